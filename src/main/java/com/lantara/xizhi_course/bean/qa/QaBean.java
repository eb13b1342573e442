/*
 * Describes one Q&A item: the question as plain text or rich-text pieces, choice options, answer
 * data for blanks, sorting and multiple choice, hints, images and related topics. Most fields are
 * public and some also have accessors. getBlankRightAnswers derives one expected answer per blank
 * from the nested answer lists.
 */
package com.lantara.xizhi_course.bean.qa;

import com.lantara.xizhi_common.bean.RichTextBean;
import com.lantara.xizhi_common.bean.media.ImageData;
import com.lantara.xizhi_common.bean.question.Option;
import com.lantara.xizhi_common.bean.question.SortOption;
import com.lantara.xizhi_course.bean.questionteach.CQTTopicBean;

import java.util.ArrayList;
import java.util.List;

public class QaBean {
    public String id;
    public String question;
    public ArrayList<Option> options;
    /**
     * The outer list has one entry per blank and each inner list holds that blank's answers;
     * getBlankRightAnswers reads only the first answer of each inner list.
     */
    public ArrayList<ArrayList<CQTBlankAnswerBean>> list_answers;
    public int answer_type;

    public ArrayList<String> sorted_answers;
    public ArrayList<SortOption> unsorted_options;

    public ArrayList<Integer> multi_choice_answer;

    public ArrayList<RichTextBean> question_hints;
    public ArrayList<RichTextBean> questions;

    //旧版兼容
    public String question_hint;

    //右侧重要知识点试题需要用到
    public ArrayList<CQTTopicBean> important_topics;

    //问题图片列表
    public List<ImageData> image_list;
    public int right_answer;

    public ArrayList<String> getSorted_answers() {
        return sorted_answers;
    }

    public void setSorted_answers(ArrayList<String> sorted_answers) {
        this.sorted_answers = sorted_answers;
    }

    public ArrayList<SortOption> getUnsorted_options() {
        return unsorted_options;
    }

    public void setUnsorted_options(ArrayList<SortOption> unsorted_options) {
        this.unsorted_options = unsorted_options;
    }

    public void setMulti_choice_answer(ArrayList<Integer> multi_choice_answer) {
        this.multi_choice_answer = multi_choice_answer;
    }

    public ArrayList<Integer> getMulti_choice_answer() {
        return multi_choice_answer;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    //提取每个填空的第一个答案
    public ArrayList<String> getBlankRightAnswers() {
        // Requires list_answers to be non-null and every inner list to have at least one entry: a
        // null outer list makes the loop throw NullPointerException, and an empty inner list makes
        // get(0) throw IndexOutOfBoundsException. Example: answers [["3","three"],["x"]] give
        // ["3","x"], and an empty outer list gives an empty result.
        ArrayList<String> rightAnswer = new ArrayList<>();
        for (ArrayList<CQTBlankAnswerBean> list_answer : list_answers) {
            String answer = list_answer.get(0).getAnswer();
            rightAnswer.add(answer);
        }
        return rightAnswer;
    }

    @Override
    public String toString() {
        // Only id, question, questions and options are printed; answers, hints, images and topics
        // are left out.
        return "CQTQaBean{" +
                "id='" + id + '\'' +
                ", question='" + question + '\'' +
                ", questions=" + questions +
                ", options=" + options +
                '}';
    }
}
