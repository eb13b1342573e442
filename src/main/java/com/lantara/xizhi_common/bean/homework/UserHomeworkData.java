/*
 * Carries the full state of one user's homework: the homework itself, progress, status, timing
 * values in seconds, scores, per-question answer history and class name. Every field is public.
 * Several fields (remaining_time, overtime, finished_question_num, correct_num,
 * do_homework_duration) have getters but no setters, so they change only by direct field
 * assignment. isFinished reads status alone to decide completion.
 */
package com.lantara.xizhi_common.bean.homework;

import com.lantara.xizhi_common.bean.media.ImageData;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业详情信息
 */
public class UserHomeworkData {
    public String id;//userHomeworkId
    public HomeworkData homework;//作业 信息
    public UserHomeworkIndex index;// 作业进度
    public int type;// 作业类型
    public int status;// 作业状态
    public long finish_time;// 作业完成时间
    public int duration;// 作业时长,s
    public int remaining_time;// 作业剩余时长,s
    public long start_time;// 作业开始时间

    /**
     * 作业使用时长(s)
     */
    public int do_homework_duration;

    public ArrayList<ExamDetailBean> homework_score_list;// 试卷作业得分情况
    public int overtime;// 超过结束时间时长,s
    public int finished_question_num;// 做完的题目数量
    public List<QuestionHistoryData> question_history_list;// 题目作答信息
    public int correct_num;// 正确数量
    public float homework_total_score;// 总的作业题目分数（满分）
    /**
     * Kept as a float beside homework_total_score, so a result reads as total_score out of
     * homework_total_score, for example 85.5 of 100.
     */
    public float total_score;// 作业得分
    public ImageData score;// 评分图片
    public long server_time_now;// 服务器时间戳
    public String squad_name;// 班级名称
    /**
     * Has no accessor here and, like the other public fields, is read and written directly.
     */
    public int rest_time;  //作业完成时剩余时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public HomeworkData getHomework() {
        return homework;
    }

    public void setHomework(HomeworkData homework) {
        this.homework = homework;
    }

    public UserHomeworkIndex getIndex() {
        return index;
    }

    public void setIndex(UserHomeworkIndex index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(long finish_time) {
        this.finish_time = finish_time;
    }

    public int getDo_homework_duration() {
        return do_homework_duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRemaining_time() {
        return remaining_time;
    }

    public int getOvertime() {
        return overtime;
    }

    public int getFinished_question_num() {
        return finished_question_num;
    }

    public List<QuestionHistoryData> getQuestion_history_list() {
        return question_history_list;
    }

    public int getCorrect_num() {
        return correct_num;
    }

    public String getSquad_name() {
        return squad_name;
    }

    /**
     * Treats any status of 2 or higher as finished: status 1 gives false, while 2 or 3 give true.
     * The timing and score fields play no part.
     */
    public boolean isFinished() {
        return status >= 2;
    }

    /**
     * 题目课程是否可以进入
     */
    public boolean question_course_enable;
}
