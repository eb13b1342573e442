/*
 * Carries a homework analysis state between Android components: a homework name and id, a current
 * index against a total count, a finish time, an array of question history ids and an int array of
 * answer results. As a Parcelable it is written by writeToParcel and rebuilt by CREATOR through
 * the Parcel constructor, and these two must handle the fields in the same order.
 */
package com.lantara.xizhi_common.bean.wrongquestion;

import android.os.Parcel;
import android.os.Parcelable;

public class XiZhiAnalysisBean implements Parcelable {

    public String homeworkName;
    public String homeworkId;
    public int curIndex;
    public int totalNum;
    public long finishTime;
    public String[] questionHistoryIds;
    public int[] answerResult;

    public XiZhiAnalysisBean() {
    }

    /**
     * Reads two strings, two ints, the string array, the int array and finally finishTime,
     * following the order of writeToParcel rather than the field order; changing one side alone
     * would shift every later value.
     */
    public XiZhiAnalysisBean(Parcel in) {
        homeworkName = in.readString();
        homeworkId = in.readString();
        curIndex = in.readInt();
        totalNum = in.readInt();
        // When null arrays were written, createStringArray and createIntArray return null, so
        // either array field can come back null.
        questionHistoryIds = in.createStringArray();
        answerResult = in.createIntArray();
        finishTime = in.readLong();
    }

    public static final Creator<XiZhiAnalysisBean> CREATOR = new Creator<XiZhiAnalysisBean>() {
        @Override
        public XiZhiAnalysisBean createFromParcel(Parcel in) {
            return new XiZhiAnalysisBean(in);
        }

        @Override
        public XiZhiAnalysisBean[] newArray(int size) {
            return new XiZhiAnalysisBean[size];
        }
    };

    public String getHomeworkName() {
        return homeworkName;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String[] getQuestionHistoryIds() {
        return questionHistoryIds;
    }

    public void setQuestionHistoryIds(String[] questionHistoryIds) {
        this.questionHistoryIds = questionHistoryIds;
    }

    public int[] getAnswerResult() {
        return answerResult;
    }

    public void setAnswerResult(int[] answerResult) {
        this.answerResult = answerResult;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(homeworkName);
        dest.writeString(homeworkId);
        dest.writeInt(curIndex);
        dest.writeInt(totalNum);
        dest.writeStringArray(questionHistoryIds);
        dest.writeIntArray(answerResult);
        dest.writeLong(finishTime);
    }
}
