package com.lantara.xizhi_course.bean;

import java.util.List;

/**
 * The course server's answer around its payload: which UI parts to show (UI_actions), the
 * course's current activity, action, hash and stage, and the question history being taught.
 */
public class CourseResultWrapper<T> {
    public T data;
    public List<String> UI_actions;
    public String current_activity;
    public String action;
    public String hash;
    public String current_stage;
    public String current_question_history_id;

    public T getData() {
        return data;
    }

    public List<String> getUI_actions() {
        return UI_actions;
    }
}
