/*
 * Pairs an id with a list of CQTPatternThoughtBean items. The getter returns the stored list
 * itself, so changes made through it show up in this bean.
 */
package com.lantara.xizhi_course.bean.coursesummary;

import com.lantara.xizhi_course.bean.pattern.CQTPatternThoughtBean;

import java.util.ArrayList;

public class SolutionBean {
    /**
     * id : xxx
     * thoughts : []
     */

    private String id;
    private ArrayList<CQTPatternThoughtBean> thoughts;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<CQTPatternThoughtBean> getThoughts() {
        return thoughts;
    }

    public void setThoughts(ArrayList<CQTPatternThoughtBean> thoughts) {
        this.thoughts = thoughts;
    }
}
