package cn.briretix.yxt.collection;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briretix.yxt.R;

/**
 * The collection screens' search bar. With a click listener (recent and folder screens) the whole
 * bar is one button that opens the search screen; otherwise its text field reports each change,
 * and the clear icon empties it.
 */
public class searchView extends RelativeLayout {

    public interface Listener {
        void onTextChanged(String text);
    }

    private final EditText editText;
    private Listener listener;

    public searchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_search, this);
        editText = findViewById(R.id.et_search);
        findViewById(R.id.del).setOnClickListener(v -> editText.setText(""));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onTextChanged(s.toString());
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return hasOnClickListeners();
    }
}
