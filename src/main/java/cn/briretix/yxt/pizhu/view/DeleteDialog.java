/*
 * Shows an untitled confirmation dialog from layout_deletedialog, with a tip, a message and two
 * text buttons. Every constructor runs init to inflate the layout and bind the views before any
 * text is set, then makes the window background transparent. Clicks on the two buttons go to the
 * registered listener together with the dialog, and the dialog never dismisses itself.
 */
package cn.briretix.yxt.pizhu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.briretix.yxt.R;

public class DeleteDialog extends Dialog implements View.OnClickListener{

    TextView tip;
    TextView content;
    TextView ok;
    TextView cancel;

    /**
     * This type is the nested OnClickListener below, not DialogInterface's; while it is null,
     * button clicks do nothing.
     */
    OnClickListener listener;
    Context context;

    protected DeleteDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
        //设置透明背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public DeleteDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
        //设置透明背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public DeleteDialog(Context context) {
        super(context);
        init(context);
        //设置透明背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public DeleteDialog(Context context, String tip, String content, String ok, String cancel) {
        super(context);
        init(context);
        this.tip.setText(tip);
        this.content.setText(content);
        this.ok.setText(ok);
        this.cancel.setText(cancel);
        //设置透明背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The arguments are string resource IDs; the tip keeps whatever text the layout gives it.
     */
    public DeleteDialog(Context context, int content, int ok, int cancel) {
        super(context);
        init(context);
        this.content.setText(content);
        this.ok.setText(ok);
        this.cancel.setText(cancel);
        //设置透明背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void init(Context context) {
        // This must come before setContentView, which is why init sets up the window first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        setContentView(R.layout.layout_deletedialog);
        this.tip = findViewById(R.id.tip);
        this.content = findViewById(R.id.content);
        this.ok = findViewById(R.id.ok);
        this.cancel = findViewById(R.id.cancel);

        // Only these two buttons report to onClick, which tells them apart by ID.
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ok) {
            listener.onOk(this);
        } else if (id == R.id.cancel) {
            listener.onCancel(this);
        }
    }

    public void setOnClickListener(OnClickListener l){
        this.listener = l;
    }

    /**
     * The callbacks receive the dialog so the listener can dismiss it itself.
     */
    public interface OnClickListener {
        /**
         * 点击确定时触发
         * @param dialog
         */
        void onOk(DeleteDialog dialog);

        void onCancel(DeleteDialog dialog);
    }
}
