/*
 * Answer payload for one question in the course-teach flow. It adds to CourseQuestionTeachEntity
 * the answer texts, the URLs of the user's answer images and the answering time in milliseconds.
 */
package com.lantara.xizhi_course.bean.submitanswer;

import java.util.ArrayList;

public class CourseQuestionTeachZeroEntity extends CourseQuestionTeachEntity {


    //答案内容(文本内容)
    private ArrayList<String> answer;

    //存储用户wb文件的url
    private ArrayList<String> user_subject_answer_images;

    //作答时长(毫秒)
    private long do_question_duration;

    public CourseQuestionTeachZeroEntity() {
    }

    /**
     * Sets only the three fields declared here; the parent's state comes from its no-argument
     * constructor, which Java calls implicitly.
     */
    public CourseQuestionTeachZeroEntity(ArrayList<String> answer, ArrayList<String> user_subject_answer_images, long do_question_duration) {
        this.answer = answer;
        this.user_subject_answer_images = user_subject_answer_images;
        this.do_question_duration = do_question_duration;
    }

    public ArrayList<String> getAnswer() {
        return answer;
    }

    public void setAnswer(ArrayList<String> answer) {
        this.answer = answer;
    }

    public long getDo_question_duration() {
        return do_question_duration;
    }

    public void setDo_question_duration(long do_question_duration) {
        this.do_question_duration = do_question_duration;
    }

    /**
     * Prints answer and do_question_duration only; the image URL list and the parent's fields do
     * not appear.
     */
    @Override
    public String toString() {
        return "CourseQuestionTeachZeroEntity{" +
                "answer=" + answer +
                ", do_question_duration=" + do_question_duration +
                '}';
    }

    public ArrayList<String> getUser_subject_answer_images() {
        return user_subject_answer_images;
    }

    public void setUser_subject_answer_images(ArrayList<String> user_subject_answer_images) {
        this.user_subject_answer_images = user_subject_answer_images;
    }

}
