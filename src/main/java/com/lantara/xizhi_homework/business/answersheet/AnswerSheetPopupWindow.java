/*
 * Shows a full-screen answer sheet popup with a title, the homework name, a grid of question cards
 * and a submit button. The constructor stores the listeners and data before building the views, so
 * initViews finds them set. Card taps reach the item listener through AnswerRVAdapter. Back and
 * submit taps go to OnAnswerSheetBtnsClickListener, and submitting first asks for confirmation
 * when some questions are unanswered. showBottom displays the popup over the Activity's decor
 * view.
 */
package com.lantara.xizhi_homework.business.answersheet;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.lantara.xizhi_common.views.XizhiUniversalDialog;
import com.lantara.xizhi_homework.R;

import java.util.ArrayList;

public class AnswerSheetPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View rootView;
    private RelativeLayout rlBack;
    private TextView tvHomeworkName;
    private TextView tvSubmit;
    private RecyclerView rvAnswers;
    private AnswerRVAdapter.OnAnswerItemClickListener onAnswerItemClickListener;
    private OnAnswerSheetBtnsClickListener onAnswerSheetBtnsClickListener;
    private AnswerRVAdapter answerRVAdapter;
    private String homeworkName;
    /**
     * Decides whether tapping submit opens a confirmation dialog first.
     */
    private boolean hasFinishedAllQuestion;
    /**
     * Passed to the adapter as is, so its size gives the number of cards.
     */
    private ArrayList<Boolean> isAnswered;

    public AnswerSheetPopupWindow(Context context, AnswerRVAdapter.OnAnswerItemClickListener onAnswerItemClickListener, OnAnswerSheetBtnsClickListener onAnswerSheetBtnsClickListener, String homeworkName, boolean hasFinishedAllQuestion, ArrayList<Boolean> isAnswered) {
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setBackgroundDrawable(context.getResources().getDrawable(android.R.color.white));
        setAnimationStyle(R.style.XiZhiHWRightPushPopupWindow);

        // Inflated with a null parent, so the layout's root layout params are ignored and the
        // popup's MATCH_PARENT size applies.
        rootView = LayoutInflater.from(context).inflate(R.layout.xizhi_hw_activity_answer_sheet, null);
        setContentView(rootView);

        this.onAnswerItemClickListener = onAnswerItemClickListener;
        this.onAnswerSheetBtnsClickListener = onAnswerSheetBtnsClickListener;
        this.homeworkName = homeworkName;
        this.hasFinishedAllQuestion = hasFinishedAllQuestion;
        this.isAnswered = isAnswered;

        // This call must stay last, because initViews reads homeworkName, isAnswered and the
        // listeners assigned above.
        initViews();
    }

    private void initViews() {
        View answer_sheet_title_layout = rootView.findViewById(R.id.title_layout);
        View answer_sheet_title_bottom_line = rootView.findViewById(R.id.title_bottom_line);
        answer_sheet_title_layout.setBackgroundResource(R.color.xizhi_white);
        answer_sheet_title_bottom_line.setBackgroundResource(R.color.xizhi_F4F4F4);
        View answer_sheet_tool_bar_layout = rootView.findViewById(R.id.tool_bar);
        answer_sheet_tool_bar_layout.setBackgroundResource(R.color.xizhi_white);

        rlBack = rootView.findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);

        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setText("答题卡");

        tvHomeworkName = rootView.findViewById(R.id.tv_homework_name);
        tvHomeworkName.setText(homeworkName);

        tvSubmit = rootView.findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        // Submit is always enabled whether or not every question is answered; the unanswered case
        // is handled by the dialog in onClick.
        setSubmitBtnView();

        rvAnswers = rootView.findViewById(R.id.rv_answers);
        // getAnswerRVAdapter builds the adapter only on first use and returns the same instance
        // afterwards.
        answerRVAdapter = getAnswerRVAdapter();
        answerRVAdapter.setAnswers(isAnswered);

        // The column count comes from an integer resource, so it can vary by configuration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, context.getResources().getInteger(R.integer.xizhi_hw_grid_cols));
        rvAnswers.setLayoutManager(gridLayoutManager);
        rvAnswers.setAdapter(answerRVAdapter);
        answerRVAdapter.notifyDataSetChanged();
    }

    private void setSubmitBtnView() {
        tvSubmit.setClickable(true);
        tvSubmit.setBackground(context.getResources().getDrawable(R.drawable.xizhi_hw_rectangle_10_radius_shadow15_57cac6));
    }

    private AnswerRVAdapter getAnswerRVAdapter() {
        if (answerRVAdapter == null) {
            answerRVAdapter = new AnswerRVAdapter(context, onAnswerItemClickListener);
        }
        return answerRVAdapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_submit) {
            // When questions remain unanswered, a dialog asks first. Its positive button is
            // labeled cancel and only dismisses, while its negative button confirms, submits and
            // then dismisses. Returning null satisfies the builder's callback type.
            if (!hasFinishedAllQuestion) {
                new XizhiUniversalDialog.Builder(context)
                        .setMessage("你还有未作答的题目哦，确认现在提交吗？")
                        .setPositiveButton("取消", dialog -> {
                            dialog.dismiss();
                            return null;
                        }).setNegativeButton("确定", dialog -> {
                    onAnswerSheetBtnsClickListener.onSubmitAnswerSheetBtnClick();
                    dialog.dismiss();
                    return null;
                }).show();
            } else {
                // With every question answered, submit is reported at once. Neither submit path
                // dismisses the popup; only back does.
                onAnswerSheetBtnsClickListener.onSubmitAnswerSheetBtnClick();
            }
        } else if (viewId == R.id.rl_back) {
            // The listener is told about back before the popup closes.
            onAnswerSheetBtnsClickListener.onAnswerSheetBackBtnClick();
            dismiss();
        }
        // Tracking runs after every click, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void showBottom() {
        // Nothing is shown when context is null. Otherwise context must be an Activity, since it
        // is cast to reach the decor view used as the anchor at the bottom with no offset.
        if (context != null) {
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public interface OnAnswerSheetBtnsClickListener {
        void onAnswerSheetBackBtnClick();

        void onSubmitAnswerSheetBtnClick();
    }
}
