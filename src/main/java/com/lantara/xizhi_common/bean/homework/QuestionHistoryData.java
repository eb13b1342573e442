/*
 * Holds one answered question in a homework record: its position, history id, the answers and
 * answer images the user gave, time spent in seconds, a result code and whether the record is
 * still unsubmitted. Both constructors fill every field except result, which stays 0 until
 * setResult is called. The five-argument form marks the record as submitted.
 */
package com.lantara.xizhi_common.bean.homework;

public class QuestionHistoryData {
    public String question_history_id;//题目历史记录id
    public int index;//题目序号
    /**
     * Neither constructor sets this, so a new record reads 0 here until setResult assigns a value.
     */
    public int result;//答题结果
    public String[] answer;//用户答案
    public int do_question_duration;//题目作答时长(s)
    public String[] user_subject_answer_images;//用户答题图片（多张）
    public boolean do_not_submit;//是否未提交（true:未提交的记录 false:已提交的做题记录）

    /**
     * Takes index before question_history_id, the reverse of the field order. The arrays are
     * stored as passed, so later changes to them show through this object.
     */
    public QuestionHistoryData(int index,String question_history_id, String[] answer, int do_question_duration, String[] user_subject_answer_images,boolean do_not_submit) {
        this.question_history_id = question_history_id;
        this.index = index;
        this.answer = answer;
        this.do_question_duration = do_question_duration;
        this.user_subject_answer_images = user_subject_answer_images;
        this.do_not_submit = do_not_submit;
    }

    /**
     * Works like the six-argument constructor with do_not_submit forced to false, that is, an
     * already submitted record.
     */
    public QuestionHistoryData(int index, String question_history_id, String[] answer, int do_question_duration, String[] user_subject_answer_images) {
        this.question_history_id = question_history_id;
        this.index = index;
        this.answer = answer;
        this.do_question_duration = do_question_duration;
        this.user_subject_answer_images = user_subject_answer_images;
        this.do_not_submit = false;
    }

    public String getQuestion_history_id() {
        return question_history_id;
    }

    public void setQuestion_history_id(String question_history_id) {
        this.question_history_id = question_history_id;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getDo_question_duration() {
        return do_question_duration;
    }

    public void setDo_question_duration(int do_question_duration) {
        this.do_question_duration = do_question_duration;
    }

    public String[] getAnswer() {
        return answer;
    }

    public void setAnswer(String[] answer) {
        this.answer = answer;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String[] getUser_subject_answer_images() {
        return user_subject_answer_images;
    }

    public void setUser_subject_answer_images(String[] user_subject_answer_images) {
        this.user_subject_answer_images = user_subject_answer_images;
    }

    public boolean getDo_not_submit() {
        return do_not_submit;
    }

    public void setDo_not_submit(boolean do_not_submit) {
        this.do_not_submit = do_not_submit;
    }
}
