package cn.briretix.yxt.view;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A notice: title, message and one button that closes it.
 */
public class alertDialog extends AlertDialog {

    public alertDialog(Context context, int titleRes, int messageRes, int buttonRes) {
        super(context);
        setTitle(titleRes);
        setMessage(context.getString(messageRes));
        setButton(BUTTON_POSITIVE, context.getString(buttonRes), (dialog, which) -> dismiss());
    }
}
