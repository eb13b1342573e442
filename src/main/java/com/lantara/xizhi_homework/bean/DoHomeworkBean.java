/*
 * Turns a UserHomeworkData from the server into the state the practice screen works on.
 * transferFrom copies the id, name, status, position and time spent, then converts each
 * QuestionHistoryData into a QuestionHistoryBean. The getters read those fields back, and
 * getTotalNum counts the converted questions. status has no setter, so a bean only carries one
 * when it is built through transferFrom.
 */
package com.lantara.xizhi_homework.bean;

import com.lantara.xizhi_common.bean.homework.QuestionHistoryData;
import com.lantara.xizhi_common.bean.homework.UserHomeworkData;
import com.lantara.xizhi_common.bean.homework.UserHomeworkIndex;

import java.util.ArrayList;

/** A homework being practised: its questions, where the user is (index) and the time spent so far (s). */
public class DoHomeworkBean {
    public String id;
    public String name;
    public ArrayList<QuestionHistoryBean> questionHistoryBeans = new ArrayList<>();
    public UserHomeworkIndex index;
    public int cost_duration;
    /**
     * Private and set only in transferFrom; an empty bean keeps 0.
     */
    private int status;

    /** The bean of a homework from the server; null (a row not yet bound) gives an empty bean. */
    public static DoHomeworkBean transferFrom(UserHomeworkData data) {
        DoHomeworkBean bean = new DoHomeworkBean();
        if (data == null) {
            return bean;
        }
        bean.id = data.id;
        bean.name = data.homework == null ? null : data.homework.getName();
        bean.status = data.status;
        // A missing position becomes (0, 0) rather than null, so every bean built from non-null
        // data has an index to read.
        bean.index = data.index == null ? new UserHomeworkIndex(0, 0) : data.index;
        bean.cost_duration = data.do_homework_duration;
        // A null list leaves questionHistoryBeans empty, so getTotalNum then returns 0.
        if (data.question_history_list != null) {
            for (QuestionHistoryData history : data.question_history_list) {
                QuestionHistoryBean question = new QuestionHistoryBean();
                question.setQuestionHistoryId(history.question_history_id);
                question.setDuration(history.do_question_duration);
                question.setIndex(history.index);
                question.setResult(history.result);
                question.setUserAnswers(history.answer);
                question.setPics(history.user_subject_answer_images);
                // Entries are appended in the server list's order.
                bean.questionHistoryBeans.add(question);
            }
        }
        return bean;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<QuestionHistoryBean> getQuestionHistoryBeans() {
        return questionHistoryBeans;
    }

    public UserHomeworkIndex getIndex() {
        return index;
    }

    public int getCost_duration() {
        return cost_duration;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalNum() {
        return questionHistoryBeans.size();
    }
}
