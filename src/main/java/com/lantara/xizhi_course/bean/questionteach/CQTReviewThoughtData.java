/*
 * Holds review thought steps; getThoughts returns the list itself, null if it was never filled.
 */
package com.lantara.xizhi_course.bean.questionteach;

import java.util.ArrayList;

public class CQTReviewThoughtData {
    private ArrayList<CQTReviewThoughtBean> thoughts;

    public ArrayList<CQTReviewThoughtBean> getThoughts() {
        return thoughts;
    }
}
