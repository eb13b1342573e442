/*
 * Shows a two-state answer button whose unchecked and checked looks, each a background plus an
 * image, come from the NavigButton attributes. setChecked switches between the two looks.
 * setThemeMode swaps only the unchecked background to the theme's drawable. In submit mode,
 * pressing shows the checked look until release or cancel. In normal mode, the checked state
 * changes only when the owner calls setChecked.
 */
package com.briretix.plasoliveclassandroidsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briretix.plasoliveclassandroidsdk.R;

public class UpimeAnswerButton extends LinearLayout implements View.OnClickListener {
    /**
     * Compared against mode in onTouchEvent; any value other than MODE_SUBMIT makes the button
     * behave as a normal option.
     */
    public static int MODE_SUBMIT = 0b01, MODE_NOMORL = 0b00;

    Context context;
    View view;
    ImageView img;
    /**
     * Index 0 holds the unchecked resource and index 1 the checked one.
     */
    int[] bgRes, imgRes;
    boolean checked = false;
    int mode = 0;
    int themeMode = 0;

    public UpimeAnswerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigButton, defStyle, 0);
        setAttrs(typedArray);
        init(context);
    }

    public UpimeAnswerButton(Context context) {
        super(context);
        setAttrs(context.obtainStyledAttributes(null, R.styleable.NavigButton, 0, 0));
        init(context);
    }

    public UpimeAnswerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigButton, 0, 0);
        setAttrs(typedArray);
        init(context);
    }

    /**
     * Reads bg/bgP and img/imgP, using 0 when an attribute is absent. It recycles the array, so
     * callers must not use it afterwards.
     */
    private void setAttrs(TypedArray typedArray) {
        int bg = typedArray.getResourceId(R.styleable.NavigButton_bg, 0);
        int bgP = typedArray.getResourceId(R.styleable.NavigButton_bgP, 0);
        bgRes = new int[]{bg, bgP};
        int img = typedArray.getResourceId(R.styleable.NavigButton_img, 0);
        int imgP = typedArray.getResourceId(R.styleable.NavigButton_imgP, 0);
        imgRes = new int[]{img, imgP};
        typedArray.recycle();
    }


    /**
     * Must run after setAttrs, because it reads bgRes and imgRes to paint the initial unchecked
     * look.
     */
    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.view_upime_answer_button, null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        img = view.findViewById(R.id.img);
        view.setBackgroundResource(bgRes[0]);
        img.setImageResource(imgRes[0]);
    }

    /**
     * Replaces only the unchecked background. The checked background and both images keep their
     * attribute values, and the button is repainted in its current state.
     */
    public void setThemeMode(int themeMode) {
        this.themeMode = themeMode;
        bgRes[0] = themeMode == 0 ? R.drawable.bg_upime_answer_bt : R.drawable.bg_upime_answer_bt2;
        view.setBackgroundResource(checked ? bgRes[1] : bgRes[0]);
    }

    /**
     * Repaints both the background and the image from the index that matches the new state.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        view.setBackgroundResource(checked ? bgRes[1] : bgRes[0]);
        img.setImageResource(checked ? imgRes[1] : imgRes[0]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A submit button shows its checked look as press feedback, and ACTION_UP or
                // ACTION_CANCEL clears it.
                if (mode == MODE_SUBMIT) {
                    setChecked(true);
                } else {
                    onClick(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode == MODE_SUBMIT) {
                    setChecked(false);
                }
                break;
        }
        // Passing the event to the superclass keeps its normal click handling, so the click
        // listener attached by the owner still receives the tap.
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public boolean getChecked() {
        return checked;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
