package com.lorvora.xizhi_media;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    /** A short toast; a null context (a detached screen) shows nothing. */
    public static void shortToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
