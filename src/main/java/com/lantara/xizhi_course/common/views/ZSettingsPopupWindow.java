/*
 * A settings popup built on ZPopupWindow, whose constructor calls generateCustomView to make the
 * content. Give up reveals a confirm panel, cancel hides it again, and sure closes the popup
 * before reporting to the listener.
 */
package com.lantara.xizhi_course.common.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cc.ibooker.zcompressviewlib.CompressView;

import com.lantara.xizhi_common.listeners.NoFastClickListener;
import com.lantara.xizhi_course.R;

/**
 * The course settings: giving up the course, asked once more before it is done.
 */
public class ZSettingsPopupWindow extends ZPopupWindow {
    /**
     * The view fields are assigned inside generateCustomView, which runs during the parent
     * constructor. An initializer on them would run afterward and reset them to null.
     */
    private Listener listener;
    private View giveUpView;
    private View confirmView;

    public ZSettingsPopupWindow(Context context) {
        super(context);
        setAnimationStyle(R.style.XiZhiTopPushPopupWindow);
    }

    @Override
    protected View generateCustomView(Context context) {
        // Inflated with no parent, so the root's XML layout params are not kept; the mask frame
        // sizes it.
        View view = LayoutInflater.from(context).inflate(R.layout.xizhi_course_popupwindow_settings, null);
        giveUpView = view.findViewById(R.id.tv_give_up_course);
        confirmView = view.findViewById(R.id.layout_give_up_confirm);
        view.findViewById(R.id.iv_img_close).setOnClickListener(v -> dismiss());
        giveUpView.setOnClickListener(v -> confirmView.setVisibility(View.VISIBLE));
        CompressView cancel = view.findViewById(R.id.compress_view_give_up_cancel);
        cancel.setOnClickListener(v -> resetViews());
        CompressView sure = view.findViewById(R.id.compress_view_give_up_sure);
        // Dismiss comes before the callback, so the listener acts with the popup already closed.
        sure.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onGiveUpCourse();
                }
            }
        });
        return view;
    }

    /** Back to the first step: the give-up question hidden. */
    public void resetViews() {
        confirmView.setVisibility(View.GONE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onGiveUpCourse();
    }
}
