/*
 * Holds a list of topics; getTopic_list returns the field itself, null if it was never filled.
 */
package com.lantara.xizhi_course.bean.pattern;

import com.lantara.xizhi_course.bean.questionteach.CQTTopicBean;

import java.util.List;

public class CQTPatternTopicData {
    private List<CQTTopicBean> topic_list;

    public List<CQTTopicBean> getTopic_list() {
        return topic_list;
    }
}
