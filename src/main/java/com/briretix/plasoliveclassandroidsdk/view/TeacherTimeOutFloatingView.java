/*
 * Shows a floating tip over the host activity's content, either as a short plain message or as a
 * one-minute countdown with confirm and cancel buttons. show() attaches the inflated tip to this
 * layout and adds the layout to the activity's content. It also posts a dismiss message that
 * MyHandler delivers 2000 ms later. For the countdown, showSchule() cancels that pending dismiss
 * and starts the runnable, which updates the text every second and dismisses the tip at zero. A
 * click on either button dismisses the tip, and a click on confirm also sends a ClassDelayRequest
 * first.
 */
package com.briretix.plasoliveclassandroidsdk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briretix.server.req.control.ClassDelayRequest;

import com.briretix.plasoliveclassandroidsdk.R;

import java.lang.ref.WeakReference;

public class TeacherTimeOutFloatingView extends FrameLayout implements View.OnClickListener {

    /**
     * Countdown length in seconds. showSchule resets mDuration to this value, so each countdown
     * runs 60 ticks, displayed from 01:00 down to 00:01.
     */
    private static final int TIME_DURATION_DEFAULT = 60;
    private static final int MSG_DISMISS = 100;
    private Context mContext;
    private Activity mActivity;
    private int dialogGravity = Gravity.CENTER;
    private int x;
    private int y;
    private Handler handler;
    private View view;
    private TextView mTvTip;
    private int mDuration = TIME_DURATION_DEFAULT;
    /**
     * Writes the remaining time, then decrements it and reposts itself one second later. Because
     * the text is written before the decrement, the tick that shows 00:01 brings mDuration to 0
     * and dismisses the tip instead of rescheduling.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String timeTip = mContext.getResources().getString(R.string.upime_class_delay_tip);
            mTvTip.setText(Html.fromHtml(String.format("<font color=\"#A78989\">%s</font> <font color=\"#FF956F\">%s</font>", timeTip, durationFormat(mDuration))));
            mDuration--;
            if (mDuration > 0) {
                handler.postDelayed(runnable, 1000);
            } else {
                dismiss();
            }
        }
    };
    private ImageView mIvCancal;
    private TextView mTvConfirm;
    /**
     * Wrap-content size with horizontal centering only, so in the activity content the tip sits at
     * the top centre.
     */
    private LayoutParams mLayoutParams;

    public TeacherTimeOutFloatingView(Context context, Activity activity, int showDuration) {
        super(context);
        this.mContext = context;
        this.mActivity = activity;
        handler = new MyHandler(this);
        view = LayoutInflater.from(context).inflate(R.layout.layout_tip_msg, null);
        view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.translate_scan));
        mTvTip = view.findViewById(R.id.tv_tip);
        mIvCancal = view.findViewById(R.id.iv_cancel);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
        mIvCancal.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        init();
    }

    /**
     * Puts the host window into immersive fullscreen with the navigation bar hidden, and sets its
     * gravity. The x and y offsets are written only when nonzero, so zero leaves the window's
     * current offsets unchanged.
     */
    private void init() {
        Window window = mActivity.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(dialogWindowFlagHideSystemUI());
            window.setGravity(dialogGravity);
            WindowManager.LayoutParams lp = window.getAttributes();
            if (x != 0) {
                lp.x = x;
            }
            if (y != 0) {
                lp.y = y;
            }
            window.setAttributes(lp);
        }
    }

    /**
     * Formats seconds as zero-padded minutes and seconds. For example, 75 gives m=1 and s=15, so
     * the result is "01:15". Minutes of 100 or more print with more than two digits.
     */
    private String durationFormat(int duration) {
        int m = duration / 60;
        int s = duration % 60;
        StringBuilder sb = new StringBuilder();
        if (m < 10) sb.append("0");
        sb.append(m).append(":");
        if (s < 10) sb.append("0");
        return sb.append(s).toString();
    }


    /**
     * Empty or null text shows nothing. Both buttons are hidden, and the tip closes through the
     * 2000 ms dismiss message that show() posts.
     */
    public void showShort(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mTvConfirm.setVisibility(GONE);
        mIvCancal.setVisibility(GONE);
        mTvTip.setText(text);
        show();
    }

    /**
     * show() queues the 2000 ms auto-dismiss first. Removing MSG_DISMISS immediately afterwards
     * lets the countdown run its full length and dismiss the tip itself at zero.
     */
    public void showSchule() {
        show();
        mDuration = TIME_DURATION_DEFAULT;
        mTvTip.setVisibility(VISIBLE);
        mIvCancal.setVisibility(VISIBLE);
        handler.removeMessages(MSG_DISMISS);
        handler.post(runnable);
    }

    public void show() {
        Window window = mActivity.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        handler.removeMessages(MSG_DISMISS);
        // Removing the pending message first means repeated calls restart the 2000 ms window
        // instead of stacking several dismisses.
        handler.sendEmptyMessageDelayed(MSG_DISMISS, 2000);
        addView(view);
        mActivity.addContentView(this, mLayoutParams);
    }

    protected void onStart() {
        Window window = mActivity.getWindow();
        window.setGravity(Gravity.TOP);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            //申请延时
            ClassDelayRequest classDelayRequest = new ClassDelayRequest();
            classDelayRequest.send();
        }
        dismiss();
    }

    /**
     * Stops any pending countdown tick and detaches the tip view. This layout itself stays in the
     * activity content.
     */
    public void dismiss() {
        handler.removeCallbacks(runnable);
        removeView(view);
    }

    private int dialogWindowFlagHideSystemUI() {
        return View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
    }

    /**
     * 避免Handler内存泄漏
     */
    private static class MyHandler extends Handler {

        private WeakReference<TeacherTimeOutFloatingView> instance;

        MyHandler(TeacherTimeOutFloatingView view) {
            instance = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other message codes are ignored. If the view has already been collected, the message
            // does nothing.
            if (msg.what == MSG_DISMISS) {
                TeacherTimeOutFloatingView view = instance.get();
                if (view != null) {
                    view.dismiss();
                }
            }
        }
    }
}
