/*
 * Keeps the picked option indexes in a sorted set, updating every item's look and telling the
 * listener whether anything is picked after each tap. Stored answers arrive as comma-joined index
 * strings: setUserAnswer keeps one for marking, setAlreadyAnswer restores picks from one, and
 * setRightAnswer keeps the key. chkAnswer and showAnswer lock the view and compare the user's
 * indexes with the key to give each item its status. setOption and clearAll both reset items and
 * picks, but only clearAll also drops stored answers and unlocks.
 */
package com.lantara.xizhi_common.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lantara.xizhi_common.bean.question.Option;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * The options of a choice question, one XizhiOptionItemView each, lettered from A. Answers are
 * option indexes joined by commas, e.g. "0,2" for A and C. With a maximum of 1 a tap replaces the
 * pick, with 0 any number can be picked.
 */
public class XizhiOptionView extends LinearLayout implements QuestionInterface {

    public interface XizhiOptionViewListener {
        void onAnswerReady(boolean readyToGo);
    }

    private final List<XizhiOptionItemView> mItems = new ArrayList<>();
    /**
     * A sorted set, so the answer lists indexes in ascending order whatever the tap order: tapping
     * C then A gives "0,2".
     */
    private final TreeSet<Integer> mSelected = new TreeSet<>();
    /**
     * Null until an answer is set; markAnswer then falls back to the live picks.
     */
    private String mUserAnswer;
    private String mRightAnswer = "";
    /**
     * 1 means single choice; 0 or below means no limit; any other value caps the picks.
     */
    private int mMaxSelectCount = 1;
    private int mItemStyle = XizhiOptionItemView.LIGHT;
    private boolean mEditable = true;
    private XizhiOptionViewListener mListener;

    public XizhiOptionView(Context context) {
        this(context, null);
    }

    public XizhiOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListener(XizhiOptionViewListener listener) {
        mListener = listener;
    }

    /** 1 for a single choice, 0 for no limit. */
    public void setMaxSelectCount(int maxSelectCount) {
        mMaxSelectCount = maxSelectCount;
    }

    /** XizhiOptionItemView.DARK or LIGHT, for the options set after this call. */
    public void setItemStyle(int itemStyle) {
        mItemStyle = itemStyle;
    }

    public void clearAll() {
        removeAllViews();
        mItems.clear();
        mSelected.clear();
        mUserAnswer = null;
        mRightAnswer = "";
        mEditable = true;
    }

    /** The options can no longer be picked. */
    public void showOnly() {
        mEditable = false;
    }

    @Override
    public void setOption(ArrayList<?> options) {
        // Clears the old items and picks; stored answers and the editable flag stay as they were.
        removeAllViews();
        mItems.clear();
        mSelected.clear();
        for (int i = 0; i < options.size(); i++) {
            final int index = i;
            XizhiOptionItemView item = new XizhiOptionItemView(getContext());
            item.setOptionData(i, (Option) options.get(i), mItemStyle);
            View clickView = item.getItemClickView();
            (clickView == null ? item : clickView).setOnClickListener(v -> onItemClick(index));
            mItems.add(item);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void onItemClick(int index) {
        if (!mEditable) {
            return;
        }
        // A tap on a picked option always unpicks it, even in single choice, so the answer can
        // become empty.
        if (mSelected.contains(index)) {
            mSelected.remove(index);
        } else if (mMaxSelectCount == 1) {
            mSelected.clear();
            mSelected.add(index);
        } else if (mMaxSelectCount <= 0 || mSelected.size() < mMaxSelectCount) {
            mSelected.add(index);
        }
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setStatus(mSelected.contains(i) ? XizhiOptionItemView.SELECTING : XizhiOptionItemView.DEFAULT);
        }
        if (mListener != null) {
            // Ready means at least one pick, not that the cap is reached.
            mListener.onAnswerReady(!mSelected.isEmpty());
        }
    }

    @Override
    public String getSimpleAnswer() {
        return TextUtils.join(",", mSelected);
    }

    @Override
    public ArrayList<String> getUserAnswer() {
        return new ArrayList<>(Collections.singletonList(getSimpleAnswer()));
    }

    @Override
    public void setUserAnswer(String userAnswer) {
        mUserAnswer = userAnswer;
    }

    @Override
    public void setUserAnswer(ArrayList<String> userAnswer, ArrayList<String> img) {
        // img is not used; the list is joined into the same comma form as a single answer.
        mUserAnswer = TextUtils.join(",", userAnswer);
    }

    /** Picks the options of an earlier answer; an empty answer picks none. */
    @Override
    public void setAlreadyAnswer(ArrayList<?> answer, ArrayList<String> imgs) {
        mSelected.clear();
        // Elements are joined and then split again, so ["0","2"] and ["0,2"] give the same picks.
        mSelected.addAll(indexes(TextUtils.join(",", answer)));
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setStatus(mSelected.contains(i) ? XizhiOptionItemView.SELECTING : XizhiOptionItemView.DEFAULT);
        }
    }

    @Override
    public void setRightAnswer(String rightAnswer) {
        mRightAnswer = rightAnswer == null ? "" : rightAnswer;
    }

    @Override
    public void setRightAnswer(ArrayList<?> rightAnswer) {
        mRightAnswer = TextUtils.join(",", rightAnswer);
    }

    @Override
    public void setStatus(int status) {
        // Only status 0 allows picking; any other value locks the view.
        mEditable = status == 0;
    }

    /** Marks the user's picks right or wrong. */
    @Override
    public void chkAnswer() {
        markAnswer(false);
    }

    /** Marks the user's picks right or wrong and the right options the user missed. */
    @Override
    public void showAnswer() {
        markAnswer(true);
    }

    private void markAnswer(boolean showMissed) {
        mEditable = false;
        // A stored user answer wins over the live picks, so a restored answer can be checked
        // without tapping.
        TreeSet<Integer> user = mUserAnswer == null ? mSelected : indexes(mUserAnswer);
        TreeSet<Integer> right = indexes(mRightAnswer);
        for (int i = 0; i < mItems.size(); i++) {
            int status = XizhiOptionItemView.DEFAULT;
            if (user.contains(i)) {
                status = right.contains(i) ? XizhiOptionItemView.PERSONAL_RIGHT : XizhiOptionItemView.PERSONAL_WRONG;
            } else if (showMissed && right.contains(i)) {
                status = XizhiOptionItemView.OBJECTIVE_RIGHT;
            }
            mItems.get(i).setStatus(status);
        }
    }

    private static TreeSet<Integer> indexes(String answer) {
        TreeSet<Integer> result = new TreeSet<>();
        // Parts are trimmed and blank parts skipped, so "0, 2," gives {0, 2}; a non-numeric part
        // throws NumberFormatException.
        for (String part : answer.split(",")) {
            if (!part.trim().isEmpty()) {
                result.add(Integer.parseInt(part.trim()));
            }
        }
        return result;
    }

    /** Each option's look comes from the answers, so the per-answer results are not needed here. */
    @Override
    public void setResult(ArrayList<Boolean> result) {
    }

    @Override
    public ArrayList<String> getImages() {
        return new ArrayList<>();
    }

    @Override
    public void setAnswerType(ArrayList<Integer> type) {
    }
}
