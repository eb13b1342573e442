package cn.briretix.yxt.view;

import android.content.Context;

public class progressDialog {

    /** A loading dialog showing the message msgRes; not shown yet. */
    public static LoadingDialog getMyDialog(Context context, int msgRes, boolean cancelable) {
        return new LoadingDialog.Builder(context)
                .setMessage(context.getString(msgRes))
                .setCancelable(cancelable)
                .create();
    }
}
