package com.lantara.xizhi_homework.business.analysis;

import com.lantara.xizhi_homework.bean.AnalysisData;
import com.lantara.xizhi_homework.bean.MethodDto;
import com.lantara.xizhi_homework.bean.TopicBean;

/**
 * View contract for the analysis fragment. T is the presenter type, bound through setPresenter
 * before the presenter drives loading, content and popups.
 */
interface IAnalysisFragmentView<T> {

    /**
     * 显示加载框
     * @param resId
     */
    void showLoading(int resId);

    /**
     * 隐藏加载框
     */
    void hideLoading();

    /**
     * 绑定 presenter
     * @param presenter presenter
     */
    void setPresenter(T presenter);

    /**
     * 显示内容视图
     */
    void showContent();

    /**
     * 显示提示信息
     * @param msg
     */
    void showToast(String msg);

    /**
     * 接受解析数据并进行解析
     * @param analysisData 原始数据
     */
    void convertDataToBeanAndViewBean(AnalysisData analysisData);

    /**
     * 展示题目详情弹窗
     * @param data 数据
     */
    void showTopicPopupWindow(TopicBean data);


    /**
     * 展示方法弹窗
     * @param data 数据
     */
    void showMethodPopupWindow(MethodDto data);
}
