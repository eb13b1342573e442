package cn.briretix.yxt.pizhu.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.briretix.yxt.R;

/**
 * The marking screen's leave confirmation (same shape as DeleteDialog): ok and cancel go to its own
 * OnClickListener, which dismisses it.
 */
public class ExitOperationDialog extends Dialog implements View.OnClickListener {

    OnClickListener listener;

    public ExitOperationDialog(Context context, int content, int ok, int cancel) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_exit);
        ((TextView) findViewById(R.id.content)).setText(content);
        TextView okView = findViewById(R.id.ok);
        TextView cancelView = findViewById(R.id.cancel);
        okView.setText(ok);
        cancelView.setText(cancel);
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        //设置透明背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.ok) {
            listener.onOk(this);
        } else {
            listener.onCancel(this);
        }
    }

    public void setOnClickListener(OnClickListener l) {
        this.listener = l;
    }

    public interface OnClickListener {
        void onOk(ExitOperationDialog dialog);

        void onCancel(ExitOperationDialog dialog);
    }
}
