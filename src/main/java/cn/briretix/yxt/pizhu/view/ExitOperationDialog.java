package cn.briretix.yxt.pizhu.view;

import android.content.Context;

/**
 * The marking screen's leave confirmation: a DeleteDialog whose ok and cancel go to its own
 * OnClickListener, which dismisses it.
 */
public class ExitOperationDialog extends DeleteDialog {

    public ExitOperationDialog(Context context, int content, int ok, int cancel) {
        super(context, content, ok, cancel);
    }

    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(new DeleteDialog.OnClickListener() {
            @Override
            public void onOk(DeleteDialog dialog) {
                l.onOk(ExitOperationDialog.this);
            }

            @Override
            public void onCancel(DeleteDialog dialog) {
                l.onCancel(ExitOperationDialog.this);
            }
        });
    }

    public interface OnClickListener {
        void onOk(ExitOperationDialog dialog);

        void onCancel(ExitOperationDialog dialog);
    }
}
