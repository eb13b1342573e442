/*
 * Keeps the tap order as a list of option positions; each tap toggles one position, and showOrder
 * repaints the items and the order row from it. Answers travel as option ids: getSimpleAnswer maps
 * positions to ids, and order maps ids back using the current options, so setOption must come
 * before setAlreadyAnswer, chkAnswer or showAnswer. Checking prefers a result given through
 * setResult over comparing the user's order with the right one. The first two children are the two
 * result rows, and the options are added after them.
 */
package com.lantara.xizhi_common.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lantara.xizhi_common.bean.question.SortOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A sorting question: the options are tapped in the order they belong, and the row above them
 * shows that order by option number. A second tap takes an option out again. Answers are option
 * ids joined by commas, e.g. "z,x".
 */
public class XizhiSortedView extends LinearLayout implements QuestionInterface {

    public interface XizhiSortedViewListener {
        void onAnswerReady(boolean readyToGo);
    }

    /**
     * Row showing the current or checked order; child 0.
     */
    private final XizhiSortedResultView mOrderView;
    /**
     * Row for the right order, hidden until showAnswer finds the user's order wrong; child 1.
     */
    private final XizhiSortedResultView mRightOrderView;
    private final List<XizhiSortedItemView> mItems = new ArrayList<>();
    private final List<SortOption> mOptions = new ArrayList<>();
    private final ArrayList<Integer> mOrder = new ArrayList<>();
    private String mUserAnswer;
    private String mRightAnswer = "";
    private Boolean mResult;
    /**
     * Items take it when setOption builds them; the rows take it at once in setStyle.
     */
    private int mStyle = 1;
    private boolean mEditable = true;
    private XizhiSortedViewListener mListener;

    public XizhiSortedView(Context context) {
        this(context, null);
    }

    public XizhiSortedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mOrderView = new XizhiSortedResultView(context);
        mRightOrderView = new XizhiSortedResultView(context);
        mRightOrderView.setVisibility(GONE);
        addView(mOrderView);
        addView(mRightOrderView);
    }

    public void setListener(XizhiSortedViewListener listener) {
        mListener = listener;
    }

    /** 0 dark, 1 light. */
    public void setStyle(int style) {
        mStyle = style;
        mOrderView.setStyle(style);
        mRightOrderView.setStyle(style);
    }

    public void clearAll() {
        // Removes only the option items after the two result rows.
        removeViews(2, getChildCount() - 2);
        mItems.clear();
        mOptions.clear();
        mOrder.clear();
        mOrderView.setAnswer(new ArrayList<>());
        mRightOrderView.setVisibility(GONE);
        mUserAnswer = null;
        mRightAnswer = "";
        mResult = null;
        mEditable = true;
    }

    /** The options can no longer be tapped. */
    public void showOnly() {
        mEditable = false;
    }

    @Override
    public void setOption(ArrayList<?> options) {
        removeViews(2, getChildCount() - 2);
        mItems.clear();
        mOptions.clear();
        mOrder.clear();
        for (int i = 0; i < options.size(); i++) {
            final int index = i;
            SortOption option = (SortOption) options.get(i);
            XizhiSortedItemView item = new XizhiSortedItemView(getContext());
            item.setOptionData(i, option, mStyle);
            item.setStatus(0);
            item.setOnClickListener(v -> onItemClick(index));
            mOptions.add(option);
            mItems.add(item);
            addView(item);
        }
        showOrder();
    }

    private void onItemClick(int index) {
        if (!mEditable) {
            return;
        }
        // Boxing makes this remove the value, not the element at that position: with order [2,0],
        // tapping 0 leaves [2]; a position not in the list is appended.
        if (!mOrder.remove(Integer.valueOf(index))) {
            mOrder.add(index);
        }
        showOrder();
        if (mListener != null) {
            // Ready only once every option has been placed; with no options it is never ready.
            mListener.onAnswerReady(!mOptions.isEmpty() && mOrder.size() == mOptions.size());
        }
    }

    private void showOrder() {
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setStatus(mOrder.contains(i) ? 1 : 0);
        }
        mOrderView.setAnswer(new ArrayList<>(mOrder));
    }

    /**
     * Ids with no matching option are skipped and each part is trimmed, so "z, x" gives the
     * positions of z then x.
     */
    private ArrayList<Integer> order(String ids) {
        ArrayList<Integer> result = new ArrayList<>();
        for (String id : ids.split(",")) {
            for (int i = 0; i < mOptions.size(); i++) {
                if (mOptions.get(i).getId().equals(id.trim())) {
                    result.add(i);
                }
            }
        }
        return result;
    }

    @Override
    public String getSimpleAnswer() {
        List<String> ids = new ArrayList<>();
        // Positions index mOptions, which setOption fills in the same order as the items.
        for (int index : mOrder) {
            ids.add(mOptions.get(index).getId());
        }
        return TextUtils.join(",", ids);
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
        mUserAnswer = TextUtils.join(",", userAnswer);
    }

    /** Puts the options in the order of an earlier answer; an empty answer orders none. */
    @Override
    public void setAlreadyAnswer(ArrayList<?> answer, ArrayList<String> imgs) {
        mOrder.clear();
        mOrder.addAll(order(TextUtils.join(",", answer)));
        showOrder();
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
        mEditable = status == 0;
    }

    /** Right when every part is right; an empty list sets nothing. */
    @Override
    public void setResult(ArrayList<Boolean> result) {
        // For example, [true, false] gives false and [true, true] gives true.
        mResult = result.isEmpty() ? null : !result.contains(false);
    }

    /** Shows the user's order marked right or wrong. */
    @Override
    public void chkAnswer() {
        mEditable = false;
        // A stored user answer wins over the taps and is shown in the order row.
        ArrayList<Integer> user = mUserAnswer == null ? mOrder : order(mUserAnswer);
        mOrderView.setAnswer(user);
        // An unset result falls back to comparing position lists, which must match in both length
        // and order.
        mOrderView.setResult(mResult != null ? mResult : user.equals(order(mRightAnswer)));
    }

    /** As chkAnswer, and a wrong order also gets the right order shown under it. */
    @Override
    public void showAnswer() {
        chkAnswer();
        ArrayList<Integer> right = order(mRightAnswer);
        // Worked out again the same way chkAnswer did, so the hidden row shows only for a wrong
        // order.
        boolean wrong = mResult != null ? !mResult : !right.equals(mUserAnswer == null ? mOrder : order(mUserAnswer));
        mRightOrderView.setAnswer(right);
        mRightOrderView.setVisibility(wrong ? VISIBLE : GONE);
    }

    @Override
    public ArrayList<String> getImages() {
        return new ArrayList<>();
    }

    @Override
    public void setAnswerType(ArrayList<Integer> type) {
    }
}
