/*
 * Square loading dialog that shows a message with a progress bar. It is sized to one third of the
 * screen width, and its window alpha is 0.3. Cancelability is fixed at construction; it is applied
 * in onCreate and is also enforced for the back key.
 */
package com.lantara.xizhi_homework.xizhiview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantara.xizhi_homework.R;

/**
 * - @Description: 功能描述：弹窗dialog
 */

public class XiZhiHWMyLoadingDialog extends Dialog {
    private boolean mCancelable;
    private String mMessage;

    /**
     * The short form uses the loading theme and is always cancelable.
     */
    public XiZhiHWMyLoadingDialog(@NonNull Context context, String message) {
        this(context, R.style.XizhiThemeLoading, message, true);
    }

    public XiZhiHWMyLoadingDialog(@NonNull Context context, int themeResId, String message, boolean cancelable) {
        super(context, themeResId);
        this.mMessage = message;
        this.mCancelable = cancelable;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    //初始化Loading框中控件
    private void initView() {
        setContentView(R.layout.xizhi_hw_dialog_loading);

        //获取弹窗所在的窗体
        Window dialogWindow = this.getWindow();
        //获取屏幕尺寸
        int width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
        //获取窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The alpha applies to the whole dialog window, content included.
        lp.alpha = 0.3f;
        //设置窗口的大小
        lp.width = width / 3;
        // The dialog is a square; for example, a 1080 px wide screen gives a 360 × 360 px window.
        lp.height = lp.width;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);

        // setCancelable(false) already stops back from cancelling; onKeyDown below also consumes
        // the key.
        setCancelable(mCancelable);

        TextView messageTv = findViewById(R.id.tv_loading);
        ProgressBar progressBar = findViewById(R.id.pb_loading);
        messageTv.setText(mMessage);

        progressBar.measure(0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // When not cancelable, the back key is consumed here and never reaches the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !mCancelable) {
            //是否拦击返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
