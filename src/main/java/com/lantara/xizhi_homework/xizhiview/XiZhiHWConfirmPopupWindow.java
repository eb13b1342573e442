/*
 * Full-screen confirmation popup with a title image, caller-supplied styled text, a "no more
 * notifications" checkbox, and OK and cancel buttons. Both buttons pass the checkbox state to the
 * listener, but only cancel dismisses the popup itself, so the caller must dismiss after OK.
 * Showing goes through showBottom, which posts a delayed runnable. That runnable anchors the popup
 * at the bottom of the hosting activity's decor view only if it is not already showing and the
 * activity is still alive. Every click is also reported to the Sensors Data analytics helper.
 */
package com.lantara.xizhi_homework.xizhiview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.lantara.xizhi_homework.R;

/**
 * @Description: 功能描述：确认按钮的popwindow
 */
public class XiZhiHWConfirmPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;

    private View rootView;
    private ImageView imgPopupName;
    private TextView tvContent;
    private SpannableStringBuilder content;
    private CheckBox cbNoMoreNotifications;
    private Button btnOk;
    private Button btnCancel;
    private XiZhiHWConfirmPopupWindow.OnConfirmPopupWindowClickListener onBtnsClickListener;

    /**
     * The listener must be non-null because onClick calls it without a check. The context must be
     * an Activity because show casts it.
     */
    public XiZhiHWConfirmPopupWindow(Context context, SpannableStringBuilder content, XiZhiHWConfirmPopupWindow.OnConfirmPopupWindowClickListener onBtnsClickListener) {
        this.context = context;
        this.content = content;
        this.onBtnsClickListener = onBtnsClickListener;
        // MATCH_PARENT in both directions with a null background makes the popup cover the whole
        // screen.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);

        rootView = LayoutInflater.from(context).inflate(R.layout.xizhi_hw_confirm_popupwindow, null);
        setContentView(rootView);

        initViews();
    }

    private void initViews() {
        imgPopupName = rootView.findViewById(R.id.img_popup_name);

        tvContent = rootView.findViewById(R.id.tv_content);
        tvContent.setText(content);

        cbNoMoreNotifications = rootView.findViewById(R.id.cb_no_more_notifications);

        btnOk = rootView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);

        btnCancel = rootView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            // OK leaves the popup open; dismissing it is the listener's job.
            onBtnsClickListener.onOkBtnClick(cbNoMoreNotifications.isChecked());
        } else if (id == R.id.btn_cancel) {
            onBtnsClickListener.onCancelBtnClick(cbNoMoreNotifications.isChecked());
            dismiss();
        }
        // Tracking runs after the listener for every click routed here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnConfirmPopupWindowClickListener {
        void onOkBtnClick(boolean isNeverRemindState);

        void onCancelBtnClick(boolean isNeverRemindState);
    }

    /**
     * This works any time after construction, because the views are bound in the constructor.
     */
    public void setTitleImage(@DrawableRes int drawable) {
        imgPopupName.setImageResource(drawable);
    }

    public void setVisibilityOfNoMoreNotificationsCheckBox(boolean visibility) {
        cbNoMoreNotifications.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * new Handler() binds to the looper of the constructing thread, so the popup must be built on
     * a looper thread such as the main thread. Otherwise the constructor throws.
     */
    private Handler popupHandler = new Handler();

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The isShowing check keeps repeated showBottom calls within the delay from calling
            // showAtLocation twice.
            if (!isShowing()) {
                show();
            }
        }
    };

    public void showBottom() {
        // Showing is deferred by 400 ms through the handler rather than happening immediately.
        popupHandler.postDelayed(runnable, 400);
    }

    private void show() {
        // The finishing and destroyed checks skip showing on a window that is going away. A
        // non-Activity context would throw ClassCastException here.
        if (context != null && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
