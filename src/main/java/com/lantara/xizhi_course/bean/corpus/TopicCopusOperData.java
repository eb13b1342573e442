/*
 * Holds one step through corpus content: an int position, the CQTCorpusBean at that step and a
 * boolean end flag. The three-argument constructor sets all of them at once, or each can be set
 * through its own setter.
 */
package com.lantara.xizhi_course.bean.corpus;

public class TopicCopusOperData {
    private int currentPosition;
    private CQTCorpusBean data;
    /**
     * The getter is isCurrentEnd and the setter is setCurrentEnd, so bean tools that derive
     * property names from accessors see this as currentEnd.
     */
    private boolean isCurrentEnd;


    public TopicCopusOperData() {
    }

    public TopicCopusOperData(int currentPosition, CQTCorpusBean cqtCorpusBean, boolean isCurrentEnd) {
        this.currentPosition = currentPosition;
        this.data = cqtCorpusBean;
        this.isCurrentEnd = isCurrentEnd;

    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public CQTCorpusBean getData() {
        return data;
    }

    public void setData(CQTCorpusBean data) {
        this.data = data;
    }

    public boolean isCurrentEnd() {
        return isCurrentEnd;
    }

    public void setCurrentEnd(boolean currentEnd) {
        isCurrentEnd = currentEnd;
    }

    @Override
    public String toString() {
        return "TopicCopusOperData{" +
                "currentPosition=" + currentPosition +
                ", data=" + data +
                ", isCurrentEnd=" + isCurrentEnd +
                '}';
    }
}
