/*
 * A TextView that reads a style code and five effect flags from its XML attributes. For style 0 it
 * loads a font from the app's assets, and it scales every size passed to setTextSize(int, float)
 * by TEXT_SCALE. Optional effects sit on top of normal TextView drawing: a marquee kept running by
 * always reporting focus, a horizontal gradient shader built in onSizeChanged and shifted on a 250
 * ms redraw loop for neon text, manual line wrapping in onDraw through autoSplit, and JumpingSpan
 * characters whose baselines rise and fall on staggered animators.
 */
package cn.briretix.yxt.pizhu.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.SuperscriptSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import cn.briretix.yxt.R;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 自定义字体的TextView
 */
public class CustomFontTextView extends AppCompatTextView {

    /**
     * 特殊的自体放大倍数
     */
    public static final float TEXT_SCALE = 1.15f;

    /**
     * 0 selects the happyfont asset typeface; any other value keeps the inherited one.
     */
    private int textStyle = 0;
    // 是否需要自适应换行
    private boolean needAdaptNewLine = false;

    /**
     * 是否使用跑马灯焦点
     */
    private boolean useLoopScroll;

    /**
     * 是否使用彩色的字体
     */
    private boolean useColorfulText;

    /**
     * 是否使用霓虹字效果
     */
    private boolean useNeonText;

    /**
     * 是否使用有跳动动态效果的字
     */
    private boolean useWaving;


    public CustomFontTextView(Context context) {
        this(context, null);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Any value not given falls back to the default passed here: style 0 with every effect
        // off.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        if (ta != null) {
            textStyle = ta.getInt(R.styleable.CustomFontTextView_text_Style, 0);
            needAdaptNewLine = ta.getBoolean(R.styleable.CustomFontTextView_text_adaptNewLine, false);
            useColorfulText = ta.getBoolean(R.styleable.CustomFontTextView_text_useColorfulText, false);
            useNeonText = ta.getBoolean(R.styleable.CustomFontTextView_text_useNeonText, false);
            useLoopScroll = ta.getBoolean(R.styleable.CustomFontTextView_text_useLoopScroll, false);
            useWaving = ta.getBoolean(R.styleable.CustomFontTextView_text_useWaving, false);
            ta.recycle();
        }

        if (useLoopScroll) {
            // 初始化跑马灯属性
            setLoopScrollAttr();
        }

        // Spans are built from the text present now, so text set later carries no JumpingSpan.
        if (useWaving) {
            // 初始化跳动字体属性
            setWavingAttr();
        }

        setCustomFont(context);
    }

    /**
     * @brief Description: 初始化字体的跳动动态效果
     */
    private void setWavingAttr() {
        // Each character gets its own span in this spanned copy, and its animator starts the first
        // time the copy is measured or drawn.
        final SpannableStringBuilder span = new SpannableStringBuilder(getText());
        buildWavingSpans(span, CustomFontTextView.this);
        setText(span);
    }

    /**
     * @brief Description: 初始化跑马灯属性
     */
    private void setLoopScrollAttr() {
        // A marquee needs a single line, MARQUEE ellipsizing and focusability; a repeat limit of
        // -1 repeats forever.
        setSingleLine(true);
        setMarqueeRepeatLimit(-1);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean isFocused() {
        // TextView only scrolls a marquee while the view reports focus, so with the flag on the
        // view always claims it.
        if (useLoopScroll) {
            return true;
        } else {
            return super.isFocused();
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // With the marquee on, focus losses are swallowed so scrolling does not stop when another
        // view takes focus; gains still pass through.
        if (useLoopScroll) {
            if (focused) {
                super.onFocusChanged(focused, direction, previouslyFocusedRect);
            }
        } else {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }

    }

    @Override
    public void setTextSize(int unit, float size) {
        // Every size set this way grows by 15%, so 20 sp becomes 23 sp; passing an already scaled
        // value back in scales it again.
        super.setTextSize(unit, size * TEXT_SCALE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Same rule for the window: losing window focus is not passed on while the marquee runs.
        if (useLoopScroll) {
            if (hasWindowFocus) {
                super.onWindowFocusChanged(hasWindowFocus);
            }
        } else {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    /**
     * @brief Description: 设置统一的字体风格
     */
    private void setCustomFont(Context context) {
        // 设置英文字返回的大小写标识
        setAllCaps(false);
        // Only style 0 loads the asset font; other values leave the typeface from XML or the
        // theme.
        if (textStyle == 0) {
            String customFont = "happyfont" + File.separator + "happyfont.ttf";
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), customFont);
            setTypeface(typeface);
        }
    }

    /**
     * The parameter shadows the field, so the stored textStyle stays unchanged, and a non-zero
     * value does not undo a font already set.
     */
    public void setTextStyle(int textStyle) {
        // 设置英文字返回的大小写标识
        setAllCaps(false);
        if (textStyle == 0) {
            String customFont = "happyfont" + File.separator + "happyfont.ttf";
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), customFont);
            setTypeface(typeface);
        }
    }

    /**
     * 颜色渲染
     */
    private LinearGradient mLinearGradient;
    private Matrix mMatrix;
    /**
     * Stays zero until a size change with a positive measured width; the gradient is built only
     * while it is zero.
     */
    private int mViewWidth;
    /**
     * Current horizontal shift of the gradient in pixels, advanced on each neon draw.
     */
    private int mTranslate = 0;
    private int mLineY;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (!useColorfulText && !useNeonText) return;

        // Built only once, so later size changes keep the first width and the gradient keeps
        // spanning it.
        if (mViewWidth == 0) {
            mViewWidth = getMeasuredWidth();
            if (mViewWidth > 0) {
                Paint paint = getPaint();
                // 水平方向的线性渐变
                mLinearGradient = new LinearGradient(0, 0, mViewWidth, 0,
                        new int[]{0xFF0000FF, 0xFFFFFF00,
                                0xFFFF0000, 0xFF00FF00, 0xFFFF00FF, 0xFF00FFFF},
                        null, Shader.TileMode.REPEAT);
                // The shader goes on the view's own paint, so all text drawn with it takes the
                // gradient; REPEAT tiles it beyond the first width as the neon shift moves it.
                paint.setShader(mLinearGradient);
            }
            // The matrix is created even when the width is still zero, and that is what the neon
            // check in onDraw tests.
            mMatrix = new Matrix();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // 使用霓虹文字效果
        if (useNeonText && mMatrix != null) {
            // Each draw moves the gradient a tenth of the width and wraps it to minus half the
            // width after it passes the right edge: for 500 px the shifts go 50, 100 … 500, then
            // -250, -200 and so on.
            mTranslate += mViewWidth / 10;
            if (mTranslate > mViewWidth) {
                mTranslate = -mViewWidth / 2;
            }
            //重新关联,左右移动Matrix
            mMatrix.setTranslate(mTranslate, 0);
            mLinearGradient.setLocalMatrix(mMatrix);
            // Schedules the next frame, so the gradient moves about four times a second for as
            // long as the view keeps drawing.
            postInvalidateDelayed(250);
        }

        if (!needAdaptNewLine) {
            // 不需要自适应换行
            super.onDraw(canvas);
        } else {

            // 设置需要自适应换行
            TextPaint paint = getPaint();
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative, so descent minus ascent gives the full line height.
            float textHeight = fm.descent - fm.ascent;

            // The layout params must be MarginLayoutParams. Only the right margin and right
            // padding are taken off the width, and lines are drawn from x 0.
            ViewGroup.MarginLayoutParams lps = (ViewGroup.MarginLayoutParams) getLayoutParams();
            float textWidth = getWidth() - lps.rightMargin - getPaddingRight();
            // super.onDraw is not called in this branch, so this loop is the only thing that
            // paints the text.
            String[] linesStr = autoSplit(getText().toString(), paint, textWidth);

            // The first baseline sits one text height down, and each later one adds leading plus
            // that height.
            float currY = textHeight;
            int length = linesStr.length;
            for (int i = 0; i < length; i++) {
                String text = linesStr[i];
                // Empty entries are skipped without moving the baseline.
                if (TextUtils.isEmpty(text)) {
                    continue;
                }
                canvas.drawText(text, 0, currY, paint);
                currY += fm.leading + textHeight;
            }
        }
    }

    /**
     * 自适应文字是否需要自动换行
     *
     * @param content   textview 的內容
     * @param p         画笔对象
     * @param maxWidth  textview 的宽度
     */
    private String[] autoSplit(String content, Paint p, float maxWidth) {
        int length = content.length();
        float textWidth = p.measureText(content);
        // Text that fits comes back as one line.
        if (textWidth <= maxWidth) {
            return new String[] {content};
        }
        // Otherwise end grows one character at a time; once start..end is wider than maxWidth,
        // that range becomes a line and the next line begins at end.
        int start = 0, end = 1, i = 0;
        // The slot count is the total width over the line width, rounded up, so 250 px of text in
        // 100 px gives 3.
        int lines = (int) Math.ceil(textWidth / maxWidth); // 计算行数
        String[] lineTexts = new String[lines];
        while (start < length) {
            if (p.measureText(content, start, end) > maxWidth) { // 文本宽度超出控件宽度时
                lineTexts[i++] = (String) content.subSequence(start, end);
                start = end;
            }
            // When end reaches the last character, whatever follows the last cut becomes the final
            // line.
            if (end == length) { // 不足一行的文本
                lineTexts[i] = (String) content.subSequence(start, end);
                break;
            }
            end += 1;
        }
        return lineTexts;
    }

    /**
     * @brief Description: 创建文本跳动的动态span
     */
    private JumpingSpan[] buildWavingSpans(SpannableStringBuilder spannableStringBuilder, TextView textView) {
        // The defaults give a one-second loop in which each character jumps during the first 65%.
        return buildWavingSpans(spannableStringBuilder,textView, 1000, 0.65f);
    }

    private JumpingSpan[] buildWavingSpans(SpannableStringBuilder spannableStringBuilder, TextView textView,
                                             int loopDuration, float animatedRange) {
        // Start delays spread over a third of the cycle: 1000 / (5 × 3) = 66 ms for 5 characters,
        // giving delays 0, 66 … 264. The length comes from the TextView, so the builder must hold
        // the same text. Empty text builds no spans.
        int length = textView.getText().length();
        int groupsSize = 3;
        int groupOffset = loopDuration / (Math.max(length, 1) * groupsSize);

        // One span per character covers [i, i+1), and index i gets a start delay of i ×
        // groupOffset.
        JumpingSpan[] spans = new JumpingSpan[length];
        for (int i = 0; i < length; i++) {
            JumpingSpan span = new JumpingSpan(textView, loopDuration, i, groupOffset, animatedRange);
            spannableStringBuilder.setSpan(span, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans[i] = span;
        }
        return spans;
    }

    /**
     * A superscript span whose baseline shift is driven by its own repeating animator, created
     * lazily on the first measure or draw.
     */
    public class JumpingSpan extends SuperscriptSpan implements ValueAnimator.AnimatorUpdateListener {

        /**
         * Held weakly so a running animator does not keep the TextView alive.
         */
        private final WeakReference<TextView> textView;
        private final float animatedRange;
        private final int delay;
        private final int loopDuration;
        private ValueAnimator jumpAnimator;
        /**
         * Current baseline shift in pixels; the animator writes it and every measure or draw
         * applies it.
         */
        private int shift;

        public JumpingSpan(TextView textView, int loopDuration, int id, int groupOffset, float animatedRange) {
            this.textView = new WeakReference<>(textView);
            this.delay = groupOffset * id;
            this.loopDuration = loopDuration;
            this.animatedRange = animatedRange;
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            // super adds the superscript shift, and the assignment below replaces it with the
            // animated value.
            super.updateDrawState(textPaint);
            initIfNecessary(textPaint.ascent());
            textPaint.baselineShift = shift;
        }

        @Override
        public void updateMeasureState(TextPaint textPaint) {
            super.updateMeasureState(textPaint);
            initIfNecessary(textPaint.ascent());
            textPaint.baselineShift = shift;
        }

        private void initIfNecessary(float ascent) {
            if (jumpAnimator != null) return;
            shift = 0;
            // Ascent is negative, so the value runs from 0 to minus half its size, and a negative
            // baselineShift lifts the glyph: with ascent -40 the peak shift is -20.
            jumpAnimator = ValueAnimator.ofInt(0, (int) ascent / 2);
            // The start delay applies only to the first cycle and RESTART adds none afterwards, so
            // the stagger between characters persists.
            jumpAnimator.setDuration(loopDuration).setStartDelay(delay);
            jumpAnimator.setInterpolator(new JumpInterpolator(animatedRange));
            jumpAnimator.setRepeatCount(ValueAnimator.INFINITE);
            jumpAnimator.setRepeatMode(ValueAnimator.RESTART);
            jumpAnimator.addUpdateListener(this);
            jumpAnimator.start();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            TextView textView = this.textView.get();
            // The span still belongs to the view only if the view's current text is spanned and
            // contains this span.
            if (textView != null && isAttachedToHierarchy(textView) && textView.getText() instanceof Spanned
                    && ((Spanned) textView.getText()).getSpanStart(this) >= 0) {
                updateAnimationFor(animation, textView);
            } else {
                // Gone, detached or showing other text: the animator stops, and the span's next
                // draw starts it again.
                animation.cancel();
                jumpAnimator = null;
            }
        }

        private void updateAnimationFor(ValueAnimator animation, TextView textView) {
            if (isAttachedToHierarchy(textView)) {
                // invalidate redraws the text, which runs updateDrawState and applies the new
                // shift.
                shift = (int) animation.getAnimatedValue();
                textView.invalidate();
            }
        }

        private boolean isAttachedToHierarchy(View textView) {
            return textView.isAttachedToWindow();
        }

        private class JumpInterpolator implements TimeInterpolator {
            private final float animRange;

            public JumpInterpolator(float animatedRange) {
                this.animRange = Math.abs(animatedRange);
            }

            @Override
            public float getInterpolation(float input) {
                // Past the range the character rests. Before it, the sine of input/range × π rises
                // from 0 to 1 and back, so with 0.65 the peak comes at 0.325 and 0.65 to 1 is the
                // pause.
                if (input > animRange) return 0;
                return (float) Math.sin(input / animRange * Math.PI);
            }
        }
    }

}
