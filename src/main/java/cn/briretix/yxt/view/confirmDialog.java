/*
 * A platform AlertDialog whose two buttons forward to a listener set after construction. The
 * handlers read the listener field at click time, so setting it any time before a click works.
 * With no listener set, a click reaches no callback.
 */
package cn.briretix.yxt.view;

import android.app.Activity;
import android.app.AlertDialog;

/** A dialog asking to confirm: title, message, an ok and a cancel button, told to its listener. */
public class confirmDialog extends AlertDialog {

    public interface OnClickListener {
        void onOk(confirmDialog dialog);

        void onCancel(confirmDialog dialog);
    }

    private OnClickListener listener;

    public confirmDialog(Activity activity, int title, int message, int ok, int cancel) {
        super(activity);
        setTitle(title);
        setMessage(activity.getString(message));
        setButton(BUTTON_POSITIVE, activity.getString(ok), (d, which) -> {
            if (listener != null) listener.onOk(this);
        });
        setButton(BUTTON_NEGATIVE, activity.getString(cancel), (d, which) -> {
            if (listener != null) listener.onCancel(this);
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
