/*
 * Plain data holder for one answered question in a course summary: a history id, two integer
 * indexes, text, a tag, a difficulty value and whether the answer was right. Each field has a
 * getter and setter and there is no other logic.
 */
package com.lantara.xizhi_course.bean.coursesummary;

public class CircleBean {

    /**
     * question_history_id : null
     * index : int
     * text : string
     * tag : string
     * difficultyValue : 0.45
     * isAnswerRight : true
     * indexI : 0
     */

    private String question_history_id;
    private int index;
    private int indexI;
    private String text;
    private String tag;
    /**
     * Stored as a double; the sample in the class comment shows a fraction such as 0.45.
     */
    private double difficultyValue;
    /**
     * Read through isAnswerRight and written through setAnswerRight, so JavaBeans-style
     * introspection names the property answerRight rather than isAnswerRight.
     */
    private boolean isAnswerRight;

    public String getQuestion_history_id() {
        return question_history_id;
    }

    public void setQuestion_history_id(String question_history_id) {
        this.question_history_id = question_history_id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndexI() {
        return indexI;
    }

    public void setIndexI(int indexI) {
        this.indexI = indexI;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public double getDifficultyValue() {
        return difficultyValue;
    }

    public void setDifficultyValue(double difficultyValue) {
        this.difficultyValue = difficultyValue;
    }

    public boolean isAnswerRight() {
        return isAnswerRight;
    }

    public void setAnswerRight(boolean answerRight) {
        isAnswerRight = answerRight;
    }
}
