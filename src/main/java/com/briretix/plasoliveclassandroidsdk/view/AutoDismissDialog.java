package com.briretix.plasoliveclassandroidsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A dialog showing a layout that closes by itself two seconds after it shows.
 */
public class AutoDismissDialog extends Dialog {
    private static final long SHOW_MILLIS = 2000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AutoDismissDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }

    @Override
    public void show() {
        super.show();
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::dismiss, SHOW_MILLIS);
    }
}
