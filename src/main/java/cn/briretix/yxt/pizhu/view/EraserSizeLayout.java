/*
 * Three size buttons, held in the same order as SIZES, share one click handler. It repaints all
 * three and reports the matching size to the activity, so sizeViews[i] pairs with SIZES[i].
 */
package cn.briretix.yxt.pizhu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.briretix.yxt.R;
import cn.briretix.yxt.pizhu.CheckHomeWorkActivity;

/**
 * The eraser's size panel: three sizes (10, 20, 30); the chosen one is marked green.
 */
public class EraserSizeLayout extends RelativeLayout implements View.OnClickListener {

    private final View[] sizeViews = new View[3];
    /**
     * Index-aligned with sizeViews: erasersize_20 at index 1 maps to 20.
     */
    private static final int[] SIZES = {10, 20, 30};
    private CheckHomeWorkActivity mActivity;

    public EraserSizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_eraser_size, this);
        sizeViews[0] = findViewById(R.id.erasersize_10);
        sizeViews[1] = findViewById(R.id.erasersize_20);
        sizeViews[2] = findViewById(R.id.erasersize_30);
        for (View view : sizeViews) {
            view.setOnClickListener(this);
        }
    }

    /**
     * This must be set before any button is tapped, since onClick calls mActivity directly.
     */
    public void setmActivity(CheckHomeWorkActivity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < sizeViews.length; i++) {
            boolean chosen = sizeViews[i] == v;
            // Every button is repainted on each click, so the previous choice turns grey and only
            // the tapped one is green.
            sizeViews[i].setBackgroundColor(chosen ? Color.rgb(0, 217, 135) : Color.rgb(223, 230, 236));
            if (chosen) {
                mActivity.setEraserSize(SIZES[i]);
            }
        }
    }
}
