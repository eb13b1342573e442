/*
 * State for the left topic area: whether the view is hidden, a qaType code, the analysis bean to
 * show, a fold flag that starts false and whether a Q&A exists. isHiddenView and qaType are public
 * fields without accessors.
 */
package com.lantara.xizhi_course.bean.questionteach;

import com.lantara.xizhi_course.bean.analysis.CQTAnalysisBean;

public class TopicLeftData {
    public boolean isHiddenView;
    public int qaType;//3.非单选题&非填空题 & 暂不展示解析  2.非单选题&非填空题 & 展示解析  1.单选题&填空题  0.暂不展示qa
    public CQTAnalysisBean cqtAnalysisBean;
    public boolean fold = false;//默认展开文字
    public boolean hasQA;

    public CQTAnalysisBean getCqtAnalysisBean() {
        return cqtAnalysisBean;
    }

    public void setCqtAnalysisBean(CQTAnalysisBean cqtAnalysisBean) {
        this.cqtAnalysisBean = cqtAnalysisBean;
    }

    public boolean isFold() {
        return fold;
    }

    public void setFold(boolean fold) {
        this.fold = fold;
    }

    public boolean isHasQA() {
        return hasQA;
    }

    public void setHasQA(boolean hasQA) {
        this.hasQA = hasQA;
    }
}
