/*
 * Shows a dialog without a title for entering or editing a text note. It starts with the caller's
 * text unless that text is empty or equals the click_enter_text placeholder. Cancel closes the
 * dialog. Sure hands control to the listener, which reads edit_content.
 */
package cn.briretix.yxt.pizhu.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.briretix.yxt.R;

public class SetTextDialog extends Dialog implements View.OnClickListener {
    Context context;
    public EditText edit_content;
    TextView sure;
    TextView cancel;
    OnClickListener listener;

    /**
     * text must not be null, because init calls equals on it.
     */
    public SetTextDialog(Context context, String text) {
        super(context);
        init(context, text);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    private void init(Context context, String text) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        setContentView(R.layout.layout_settext);
        cancel = (TextView) findViewById(R.id.tv_cancel);
        sure = (TextView) findViewById(R.id.tv_sure);
        edit_content = (EditText) findViewById(R.id.enter_text);
        // Prefills real text and puts the cursor at its end; for "abc" the field shows abc with
        // the cursor at position 3.
        if (!text.equals("") && !text.equals(getContext().getResources().getString(R.string.click_enter_text))) {
            edit_content.setText(text);
            edit_content.setSelection(text.length());
        } else {
            // An empty string or the placeholder string both open the dialog with a blank field.
            edit_content.setText("");
        }
        cancel.setOnClickListener(this);
        if (!text.equals("") && !text.equals(getContext().getResources().getString(R.string.click_enter_text))) {
            edit_content.setText(text);
            edit_content.setSelection(text.length());
        } else {
            edit_content.setText("");
        }
        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Sure leaves the dialog open; the listener must read edit_content and dismiss it if
        // needed.
        if (id == R.id.tv_sure) {
            if (listener != null)
                listener.onOk();

        } else if (id == R.id.tv_cancel) {
            dismiss();
        }

    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;

    }

    /**
     * onOk takes no arguments, so the handler gets the text from edit_content.
     */
    public interface OnClickListener {

        void onOk();
    }

}
