/*
 * Calls a course-goals screen takes: show and close loading, toasts, the buttons and teacher lines
 * to show, the goal list to draw, and a confirm popup built from three texts and an id.
 */
package com.lantara.xizhi_course.business.coursegoal;

import com.lantara.xizhi_course.bean.button.CQTButtonBean;
import com.lantara.xizhi_course.bean.corpus.CQTCorpusBean;
import com.lantara.xizhi_course.bean.coursegoal.CourseGoalBean;

import java.util.ArrayList;

public interface ICourseGoalsView {
    void showLoadingDialog();

    void closeLoadingDialog();

    void showToast(String msg);

    void showButtons(ArrayList<CQTButtonBean> buttonBeans);

    void loadCorpus(ArrayList<CQTCorpusBean> cqtCorpusBeans);

    void showStudyConfirmPopupWindow(String consideration, String toMorrow, String confirm, int id);

    void loadDataAndUpdateViews(ArrayList<CourseGoalBean> goalBeans);
}
