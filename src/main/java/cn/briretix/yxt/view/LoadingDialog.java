/*
 * A dialog built from the dialog_loading layout. Its Builder collects the message, spinner
 * visibility and cancelability, then creates the dialog and applies them to views the constructor
 * has already inflated. The constructor must set the content view first, or create()'s lookups of
 * loading_message and loading_progress find nothing.
 */
package cn.briretix.yxt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.briretix.yxt.R;

/**
 * A centred spinner with an optional message, no background dim.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_loading);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        getWindow().getAttributes().dimAmount = 0.0f;
    }

    void setMessage(CharSequence message) {
        TextView text = findViewById(R.id.loading_message);
        text.setText(message);
        // A null or zero-length message hides the text view, leaving just the spinner.
        text.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * By default the spinner shows and the dialog can be cancelled, unless the builder setters
         * say otherwise.
         */
        private boolean showProgress = true;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context, R.style.MyDialogStyle);
            dialog.setMessage(message);
            dialog.findViewById(R.id.loading_progress).setVisibility(showProgress ? View.VISIBLE : View.GONE);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
