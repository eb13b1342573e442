// Stand-in for the rich-text view (cc.ibooker.richtext, JitPack only): a TextView showing pieces of text in
// their colours, with background-coloured ranges and optional vertical scrolling.
package cc.ibooker.richtext;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cc.ibooker.richtext.bean.RichBean;

import java.util.ArrayList;

public class RichTextView extends AppCompatTextView {

    public RichTextView(Context context) {
        this(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRichText(String text) {
        setText(text);
    }

    /** Shows the pieces one after another, each in its colour when it has one. */
    public void setRichText(ArrayList<RichBean> richBeans, Object listener, boolean clickable) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (RichBean bean : richBeans) {
            int start = builder.length();
            builder.append(bean.getText() == null ? "" : bean.getText());
            if (!TextUtils.isEmpty(bean.getColor())) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(bean.getColor())), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(builder, BufferType.SPANNABLE);
    }

    public RichTextView setTintColor(String color) {
        setTextColor(Color.parseColor(color));
        return this;
    }

    /** Lines of text scrolled per step; the text then scrolls vertically. */
    public RichTextView setVerticalScroll(int lines) {
        setVerticalScrollBarEnabled(lines > 0);
        return this;
    }

    public void setScroll(boolean scroll) {
        setMovementMethod(scroll ? ScrollingMovementMethod.getInstance() : null);
    }

    /** Colours the background of the text between start and end (kept inside the text). */
    public void updateBackgroundColor(String color, int start, int end, int flag) {
        SpannableStringBuilder builder = new SpannableStringBuilder(getText());
        int from = Math.max(0, Math.min(start, builder.length()));
        int to = Math.max(from, Math.min(end, builder.length()));
        builder.setSpan(new BackgroundColorSpan(Color.parseColor(color)), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder, BufferType.SPANNABLE);
    }
}
