// Stand-in for the math keyboard's input sheet (com.tianshaokai.mathkeyboard, JitPack only): a
// field for the LaTeX and a confirm button; closing it without confirming reports onClose.
package com.tianshaokai.mathkeyboard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog with a text field and a confirm button. Confirm clears the listener, dismisses, then
 * passes the text to onResult, so only a dismissal without confirming reaches onClose.
 */
public class KeyboardFragment extends DialogFragment {

    public interface OnLatexResult {
        void onResult(String latexStr);

        void onClose();
    }

    private OnLatexResult onLatexResult;

    public void setOnLatexResult(OnLatexResult onLatexResult) {
        this.onLatexResult = onLatexResult;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout sheet = new LinearLayout(requireContext());
        sheet.setOrientation(LinearLayout.VERTICAL);
        EditText latex = new EditText(requireContext());
        Button confirm = new Button(requireContext());
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            OnLatexResult listener = onLatexResult;
            onLatexResult = null;
            dismiss();
            if (listener != null) {
                listener.onResult(latex.getText().toString());
            }
        });
        sheet.addView(latex);
        sheet.addView(confirm);
        return sheet;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onLatexResult != null) {
            onLatexResult.onClose();
        }
    }
}
