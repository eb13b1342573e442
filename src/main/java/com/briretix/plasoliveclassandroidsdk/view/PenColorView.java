/*
 * Draws one pen-colour swatch: an inner colour dot inside an outer background that shows whether
 * it is selected. Both constructors read the NavigButton styleable first, because init needs the
 * colours it loads. The first colour fills the dot. The two drawable ids are the unchecked and
 * checked outer backgrounds, swapped by setChecked. setRes lets a theme replace the unchecked
 * background.
 */
package com.briretix.plasoliveclassandroidsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.briretix.plasoliveclassandroidsdk.R;

public class PenColorView extends LinearLayout {
    /**
     * Index 0 is the unchecked background resource and index 1 the checked one.
     */
    int[] res;
    int size;
    View view;
    View penColor;
    boolean checked;
    Context context;
    int[] resColor;


    public PenColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttrs(context.obtainStyledAttributes(attrs, R.styleable.NavigButton));
        init(context);
    }

    public PenColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAttrs(context.obtainStyledAttributes(attrs, R.styleable.NavigButton,defStyle,0));
        init(context);
    }

    public void setRes(int r){
        // Replaces only the unchecked background, then reapplies the current state so a swatch
        // that is already checked keeps its checked look.
        res[0] = r;
        view.setBackgroundResource(checked?res[1]:res[0]);
    }

    private void setAttrs(TypedArray array){
        resColor = new int[]{array.getColor(R.styleable.NavigButton_textColor,0), array.getColor(R.styleable.NavigButton_textColorP,0)};
        res = new int[]{array.getResourceId(R.styleable.NavigButton_img,0), array.getResourceId(R.styleable.NavigButton_imgP,0)};
        size = array.getDimensionPixelSize(R.styleable.NavigButton_android_textSize,10);
        // The TypedArray is recycled here, so every attribute must be read before this line.
        array.recycle();
    }


    private void init(Context context) {
        this.context = context;
        checked = false;
        view = View.inflate(context, R.layout.view_pen_color, null);
        // The -1 values are MATCH_PARENT, so the inflated layout fills this view.
        addView(view, -1, -1);
        penColor = view.findViewById(R.id.color);
        penColor.setBackgroundResource(com.briretix.plasoliveclassandroidsdk.R.drawable.bg_radius_without_color);
        // mutate() gives this swatch its own copy of the shape, so setting its colour does not
        // recolour other views that share the same drawable resource.
        GradientDrawable drawable = (GradientDrawable) penColor.getBackground().mutate();
        drawable.setColor(resColor[0]);
        setChecked(false);
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);


    }

    public void setChecked(boolean c) {
        checked = c;
        view.setBackgroundResource(checked?res[1]:res[0]);
    }


    public boolean getChecked() {
        return checked;
    }
}
