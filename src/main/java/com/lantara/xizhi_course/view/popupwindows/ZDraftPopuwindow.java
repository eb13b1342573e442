/*
 * A scratch-paper popup holding a semi-transparent writing board with close, undo, redo and clear
 * buttons. Unlike the ZPopupWindow-based popups, it inflates and wires its layout in the
 * constructor, so every field is ready once it is built. Button taps go through onClick, which
 * drops fast repeats, performs the action and then calls onTouchUp. onTouchUp sets each button's
 * enabled state and icon from what the board reports it can undo, redo or clear. The board also
 * calls onTouchUp through its touch listener after each stroke. Both show methods cast context to
 * Activity and anchor to its decor view.
 */
package com.lantara.xizhi_course.view.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.lantara.xizhi_course.R;
import com.lantara.xizhi_common.utils.ClickUtil;
import com.lantara.xizhi_course.common.views.ZWritingBoardView;

/**
 * @description: 题目草稿纸弹窗
 */
public class ZDraftPopuwindow extends PopupWindow implements View.OnClickListener, ZWritingBoardView.OnTouchListener {

    private Context context;
    private View rootView;
    private ZWritingBoardView zWritingBoardView;
    private ImageButton redoImg;     //重写
    private ImageButton undoImg;     //撤销
    private ImageButton clearImg;    //清空

    public ZDraftPopuwindow(Context context) {
        this(context, null);
    }

    public ZDraftPopuwindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZDraftPopuwindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A null background leaves the inflated layout as the only visible content.
        setBackgroundDrawable(null);
        setAnimationStyle(R.style.XiZhiTopPushPopupWindow);
        rootView = LayoutInflater.from(context).inflate(R.layout.xizhi_topic_layout_popupwindow_draft, null);
        setContentView(rootView);
        init();
    }

    private void init() {
        zWritingBoardView = rootView.findViewById(R.id.z_wring_board_view_writing_board);
        // At 0.7 alpha the board is drawn partly see-through.
        zWritingBoardView.setAlpha(0.7f);
        zWritingBoardView.setOnTouchListener(this);

        ImageView mIvClose = rootView.findViewById(R.id.iv_img_close);
        mIvClose.setOnClickListener(this);

        redoImg = rootView.findViewById(R.id.ib_img_redo);
        redoImg.setOnClickListener(this);

        undoImg = rootView.findViewById(R.id.ib_img_undo);
        undoImg.setOnClickListener(this);

        clearImg = rootView.findViewById(R.id.ib_img_clear);
        clearImg.setOnClickListener(this);
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A fast repeat is still passed to the tracking helper before returning, so each tap is
        // tracked exactly once, acted on or not.
        if (ClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_img_close) {
            dismiss();
        } else if (id == R.id.ib_img_redo) {
            zWritingBoardView.redo();
            // Redo, undo and clear each change the board's history, so the button states are
            // refreshed right after.
            onTouchUp();
        } else if (id == R.id.ib_img_undo) {
            zWritingBoardView.undo();
            onTouchUp();
        } else if (id == R.id.ib_img_clear) {
            clearCanvas();
            onTouchUp();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only the end of a stroke changes what can be undone or cleared; down and move need no
     * reaction.
     */
    @Override
    public void onTouchDown() {

    }

    @Override
    public void onTouchMove() {
    }

    public void showBottom() {
        if (context != null) {
            // Unlike showTop, this method does not check isShowing before showing.
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void showTop() {
        if (context != null && !isShowing()) {
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * This does not refresh the buttons itself; onClick follows it with onTouchUp, and any other
     * caller must do the same to keep the icons in step.
     */
    public void clearCanvas() {
        zWritingBoardView.removeAllPaint();
    }

    /**
     * Each button is enabled and shown with its dark icon when the board reports the action
     * available, and disabled with the lighter icon otherwise. For example, if isCanUndo returns
     * false and isCanRedo returns true, undo is disabled with its light icon and redo is enabled
     * with its dark one.
     */
    @Override
    public void onTouchUp() {
        undoImg.setEnabled(zWritingBoardView.isCanUndo());
        if (zWritingBoardView.isCanUndo()) {
            undoImg.setImageResource(R.drawable.xizhi_topic_icon_undo_dark);
        } else {
            undoImg.setImageResource(R.drawable.xizhi_topic_draw_icon_undo);
        }

        redoImg.setEnabled(zWritingBoardView.isCanRedo());
        if (zWritingBoardView.isCanRedo()) {
            redoImg.setImageResource(R.drawable.xizhi_topic_icon_redo_dark);
        } else {
            redoImg.setImageResource(R.drawable.xizhi_topic_draw_icon_redo);
        }

        clearImg.setEnabled(zWritingBoardView.isCanClear());
        if (zWritingBoardView.isCanClear()) {
            clearImg.setImageResource(R.drawable.xizhi_topic_icon_ash_dark);
        } else {
            clearImg.setImageResource(R.drawable.xizhi_topic_draw_icon_ash);
        }
    }
}
