/*
 * A full-screen confirmation popup showing a reminder line and two buttons whose labels and ids
 * the caller supplies. generateCustomView inflates the layout and wires the close icon. bindViews
 * then finds the reminder and buttons inside that inflated view, sets their text and attaches the
 * click handlers. itemView is assigned only in generateCustomView, so bindViews depends on it
 * having run first. Each button dismisses the popup and then passes its id to the listener, if one
 * is set.
 */
package com.lantara.xizhi_course.view.popupwindows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ibooker.zcompressviewlib.CompressView;

import com.lantara.xizhi_common.listeners.NoFastClickListener;
import com.lantara.xizhi_course.R;
import com.lantara.xizhi_course.common.views.ZPopupWindow;

public class StudyConfirmPopupWindow extends ZPopupWindow implements IStudyConfirmPopupWindow {
    private OnButtonClickListener onButtonClickListener;
    private View itemView;

    public StudyConfirmPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.XiZhiTopPushPopupWindow);
    }

    @Override
    protected View generateCustomView(Context context) {
        // The inflated root is kept in itemView because bindViews looks up the reminder and both
        // buttons inside it later.
        itemView = LayoutInflater.from(context).inflate(R.layout.xizhi_topic_layout_popup_window_study_confirm, null);
        initViews(itemView);
        return itemView;
    }

    private void initViews(View itemView) {
        ImageView mIvClose = itemView.findViewById(R.id.iv_img_close);
        mIvClose.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void bindViews(String reminder, String leftText, String rightText, int leftButtonId, int rightButtonId) {
        TextView mTvReminder = itemView.findViewById(R.id.tv_confirm_reminder);
        CompressView mBtnLeft = itemView.findViewById(R.id.compress_view_give_up_cancel);
        CompressView mBtnRight = itemView.findViewById(R.id.compress_view_give_up_sure);
        mTvReminder.setText(reminder);
        mBtnLeft.setCompressText(leftText);
        mBtnRight.setCompressText(rightText);
        mBtnLeft.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                // The popup is dismissed first, whether or not a listener is set, so a tap with no
                // listener only closes it.
                dismiss();
                if (onButtonClickListener != null) {
                    onButtonClickListener.onLeftButtonClick(leftButtonId);
                }
            }
        });
        mBtnRight.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                dismiss();
                if (onButtonClickListener != null) {
                    onButtonClickListener.onRightButtonCLick(rightButtonId);
                }
            }
        });
    }

    @Override
    public OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }

    @Override
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * Both methods receive the id the caller passed to bindViews, not the Android view id of the
     * tapped button.
     */
    public interface OnButtonClickListener {
        void onLeftButtonClick(int id);

        void onRightButtonCLick(int id);
    }
}
