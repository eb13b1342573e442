/*
 * Draws one pen-width sample: a bar whose height and colours come from NavigButton attributes. The
 * android:textSize dimension becomes the bar height, with 10 px if it is absent. The two colours
 * are the bar's unchecked and checked colours. setAttrs must run before init, because init reads
 * size and setChecked reads resColor.
 */
package com.briretix.plasoliveclassandroidsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.briretix.plasoliveclassandroidsdk.R;

public class PenSizeView extends LinearLayout {
    int[] res;
    int size;
    View view;
    View pen;
    boolean checked;
    Context context;
    int[] resColor;


    public PenSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttrs(context.obtainStyledAttributes(attrs, R.styleable.NavigButton));
        init(context);
    }

    public PenSizeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAttrs(context.obtainStyledAttributes(attrs, R.styleable.NavigButton,defStyle,0));
        init(context);
    }

    private void setAttrs(TypedArray array){
        resColor = new int[]{array.getColor(R.styleable.NavigButton_textColor,0), array.getColor(R.styleable.NavigButton_textColorP,0)};
        size = array.getDimensionPixelSize(R.styleable.NavigButton_android_textSize,10);
        array.recycle();
    }


    private void init(Context context) {
        this.context = context;
        checked = false;
        view = View.inflate(context, R.layout.view_pen_size, null);
        // The -1 values are MATCH_PARENT, so the inflated layout fills this view.
        addView(view, -1, -1);
        pen = view.findViewById(R.id.pen);
        ViewGroup.LayoutParams params = pen.getLayoutParams();
        // Changes the existing layout params in place to set the bar's thickness from the size
        // attribute.
        params.height = size;
        setChecked(false);
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);


    }

    public void setChecked(boolean c) {
        checked = c;
        // Selection is shown only by recolouring the bar: resColor[1] when checked, resColor[0]
        // otherwise.
        pen.setBackgroundColor(checked?resColor[1]:resColor[0]);
    }


    public boolean getChecked() {
        return checked;
    }
}
