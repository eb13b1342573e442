/*
 * Shows a dialog without a title that has a text box plus sure and cancel buttons. Cancel closes
 * the dialog. Sure only calls the registered listener, which reads edit_content and decides
 * whether to close it.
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

public class ReasonDialog extends Dialog implements View.OnClickListener {
    Context context;
    /**
     * Public so the onOk handler can read the text the user typed.
     */
    public EditText edit_content;
    TextView sure;
    TextView cancel;
    /**
     * Typed as SetTextDialog's listener, so callers register that interface and not the nested one
     * below.
     */
    SetTextDialog.OnClickListener listener;

    public ReasonDialog(Context context) {
        super(context);
        init(context);
        // A transparent window background lets only the inflated layout's own shape show.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    private void init(Context context) {
        // Android requires window features before content is set, so this must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        setContentView(R.layout.layout_reason);
        cancel = (TextView) findViewById(R.id.tv_cancel);
        sure = (TextView) findViewById(R.id.tv_sure);
        edit_content = (EditText) findViewById(R.id.enter_text);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping sure leaves the dialog open, and does nothing when no listener is set.
        if (id == R.id.tv_sure) {
            if (listener != null)
                listener.onOk();

        } else if (id == R.id.tv_cancel) {
            dismiss();
        }

    }

    public void setOnClickListener(SetTextDialog.OnClickListener listener) {
        this.listener = listener;

    }

    public interface OnClickListener {

        void onOk();
    }

}
