package com.lantara.xizhi_course.common.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A full-screen popup: the subclass's view over a mask, shown from the top of the Activity it was
 * made with. The view is made in the constructor, so the subclass can bind it before showing.
 */
public abstract class ZPopupWindow extends PopupWindow {
    private final Context context;
    private final FrameLayout maskView;

    public ZPopupWindow(Context context) {
        super(context);
        this.context = context;
        maskView = new FrameLayout(context);
        maskView.addView(generateCustomView(context));
        setContentView(maskView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
    }

    protected abstract View generateCustomView(Context context);

    public void setMaskViewBackColor(int color) {
        maskView.setBackgroundColor(color);
    }

    public void showTop() {
        if (context instanceof Activity) {
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
