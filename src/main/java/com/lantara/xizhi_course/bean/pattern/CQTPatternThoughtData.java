/*
 * Holds a list of thought steps; setThoughts stores the given list itself, and getThoughts returns
 * that same list.
 */
package com.lantara.xizhi_course.bean.pattern;

import java.util.ArrayList;

public class CQTPatternThoughtData {
    private ArrayList<CQTPatternThoughtBean> thoughts;

    public ArrayList<CQTPatternThoughtBean> getThoughts() {
        return thoughts;
    }

    public void setThoughts(ArrayList<CQTPatternThoughtBean> thoughts) {
        this.thoughts = thoughts;
    }
}
