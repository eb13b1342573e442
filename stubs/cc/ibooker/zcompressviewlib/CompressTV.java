// Stand-in for the pressable text button (cc.ibooker.zcompressviewlib, not served): a centred text on one
// background, another while pressed, that shrinks a little while pressed and reports its clicks.
package cc.ibooker.zcompressviewlib;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

public class CompressTV extends AppCompatTextView {
    private int defaultBg;
    private int compressBg;

    public interface OnCompressClickListener {
        void onCompressClick(View v);
    }

    public CompressTV(Context context) {
        this(context, null);
    }

    public CompressTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setCompressText(String text) {
        setText(text);
    }

    public void setDefaultBg(int resId) {
        defaultBg = resId;
        updateBackground();
    }

    public void setCompressBg(int resId) {
        compressBg = resId;
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        if (compressBg != 0) {
            background.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(getContext(), compressBg));
        }
        if (defaultBg != 0) {
            background.addState(new int[0], ContextCompat.getDrawable(getContext(), defaultBg));
        }
        setBackground(background);
    }

    public void setOnCompressClickListener(OnCompressClickListener listener) {
        setOnClickListener(listener == null ? null : listener::onCompressClick);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setScaleX(pressed ? 0.95f : 1f);
        setScaleY(pressed ? 0.95f : 1f);
    }
}
