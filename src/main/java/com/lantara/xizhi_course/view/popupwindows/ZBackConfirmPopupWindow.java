/*
 * A full-screen popup that asks whether to leave, reporting the outcome through one listener. A
 * call to showTop shows the popup and then calls onPause. After that, cancel calls onContinue,
 * confirm calls onExit, and the close icon only dismisses, with no further callback. All three
 * controls dismiss the popup before any callback runs. Confirm with no listener finishes the
 * activity instead.
 */
package com.lantara.xizhi_course.view.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.ibooker.zcompressviewlib.CompressView;

import com.lantara.xizhi_common.listeners.NoFastClickListener;
import com.lantara.xizhi_course.R;
import com.lantara.xizhi_course.common.views.ZPopupWindow;

/**
 * Back-confirm popup: close only dismisses; cancel pauses the course and confirm ends it, through
 * the listener.
 */
public class ZBackConfirmPopupWindow extends ZPopupWindow {
    private OnBackConfirmListener onBackConfirmListener;
    /**
     * Kept only for the no-listener branch of confirm, which casts it to Activity, so the
     * constructor must receive an Activity for that branch to work.
     */
    private Context context;

    public ZBackConfirmPopupWindow(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.XiZhiTopPushPopupWindow);
    }

    @Override
    protected View generateCustomView(Context context) {
        // The root is not stored in a field, because all wiring happens here once the layout is
        // inflated.
        View itemView = LayoutInflater.from(context).inflate(R.layout.xizhi_topic_layout_popupwindow_back_confirm, null);
        initViews(itemView);
        return itemView;
    }

    private void initViews(View itemView) {
        ImageView mIvClose = itemView.findViewById(R.id.iv_img_close);
        CompressView mBtnCancel = itemView.findViewById(R.id.compress_view_give_up_cancel);
        CompressView mBtnSure = itemView.findViewById(R.id.compress_view_give_up_sure);

        mIvClose.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                dismiss();
            }
        });

        mBtnCancel.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                dismiss();
                // pause the course: the owner closes the screen, the course can be continued later
                if (onBackConfirmListener != null) {
                    onBackConfirmListener.onContinue();
                }
            }
        });

        mBtnSure.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                dismiss();
                // The listener ends the course (and closes the screen when the server has ended
                // it); without a listener the activity is finished.
                if (onBackConfirmListener != null) {
                    onBackConfirmListener.onExit();
                } else {
                    ((Activity) context).finish();
                }
            }
        });
    }

    public void setOnBackConfirmListener(OnBackConfirmListener onBackConfirmListener) {
        this.onBackConfirmListener = onBackConfirmListener;
    }

    /** Shown: the owner pauses its timer. */
    @Override
    public void showTop() {
        // onPause runs after super.showTop() on every call, and only if a listener was set before
        // showing.
        super.showTop();
        if (onBackConfirmListener != null) {
            onBackConfirmListener.onPause();
        }
    }

    /**
     * onPause marks the popup being shown; onContinue and onExit mark the cancel and confirm
     * choices.
     */
    public interface OnBackConfirmListener {
        void onPause();

        void onContinue();

        void onExit();
    }
}
