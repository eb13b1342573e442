/*
 * Groups the question histories of one course under that course's history id and its course index,
 * with only getters and setters.
 */
package com.lantara.xizhi_course.bean.coursesummary;

import java.util.ArrayList;

public class SummaryQuestionHistoriesBean {

    /**
     * homework_course_history_id : string
     * course_index : 0
     * question_histories : []
     */

    //课程答题历史编号
    private String homework_course_history_id;
    //课程的index，帮助打点
    private int course_index;
    /**
     * Has no initializer, so it stays null until set; the getter hands back the stored list rather
     * than a copy.
     */
    private ArrayList<QuestionHistoriesBean> question_histories;

    public ArrayList<QuestionHistoriesBean> getQuestion_histories() {
        return question_histories;
    }

    public void setQuestion_histories(ArrayList<QuestionHistoriesBean> question_histories) {
        this.question_histories = question_histories;
    }

    public String getHomework_course_history_id() {
        return homework_course_history_id;
    }

    public void setHomework_course_history_id(String homework_course_history_id) {
        this.homework_course_history_id = homework_course_history_id;
    }

    public int getCourse_index() {
        return course_index;
    }

    public void setCourse_index(int course_index) {
        this.course_index = course_index;
    }
}
