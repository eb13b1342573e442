/*
 * Shows a teacher's brush picker with three stroke widths and twelve color swatches. Each click
 * records the choice, passes it to the attached CheckHomeWorkActivity and moves the highlight to
 * the tapped control. The activity must be attached with setmActivity before the first click,
 * because setColor and setSize call it without a null check. The public getters and setters only
 * read or overwrite the stored values. They never call the activity or move the highlight.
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
 * Handles every click inside the picker itself, so one onClick routes all fifteen controls by view
 * id.
 */
public class PaintColorSizeLayout_Teacher extends RelativeLayout implements View.OnClickListener {
    /**
     * Starts at the same RGB value that view4 selects, so the stored color is defined before any
     * click.
     */
    private int paint_color = Color.rgb(251, 40, 2);
    /**
     * Starts at 2, the width that rl_paintsize1 selects.
     */
    private int paint_size = 2;
    private RelativeLayout rl_paintsize1;
    private RelativeLayout rl_paintsize2;
    private RelativeLayout rl_paintsize3;
    private View view_paintsize1;
    private View view_paintsize2;
    private View view_paintsize3;
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private View view6;
    private View view7;
    private View view8;
    private View view9;
    private View view10;
    private View view11;
    private View view12;
    /**
     * Receives every width and color change; a click before setmActivity fails on this null
     * reference.
     */
    private CheckHomeWorkActivity mActivity;

    public PaintColorSizeLayout_Teacher(Context context) {
        super(context);
        initView(context);
    }

    public PaintColorSizeLayout_Teacher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the parent attaches the layout's views as children, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.layout_paintsize_teacher, this);
        rl_paintsize1 = (RelativeLayout) findViewById(R.id.rl_paintsize1);
        rl_paintsize2 = (RelativeLayout) findViewById(R.id.rl_paintsize2);
        rl_paintsize3 = (RelativeLayout) findViewById(R.id.rl_paintsize3);
        view_paintsize1 = (View) findViewById(R.id.paintsize1);
        view_paintsize2 = (View) findViewById(R.id.paintsize2);
        view_paintsize3 = (View) findViewById(R.id.paintsize3);
        // Listeners go on the three containers, not the inner views, so a tap anywhere in a
        // container matches an rl_paintsize id in onClick; the inner views only show the
        // highlight.
        rl_paintsize1.setOnClickListener(this);
        rl_paintsize2.setOnClickListener(this);
        rl_paintsize3.setOnClickListener(this);
        view1 = (View) findViewById(R.id.view1);
        view2 = (View) findViewById(R.id.view2);
        view3 = (View) findViewById(R.id.view3);
        view4 = (View) findViewById(R.id.view4);
        view5 = (View) findViewById(R.id.view5);
        view6 = (View) findViewById(R.id.view6);
        view7 = (View) findViewById(R.id.view7);
        view8 = (View) findViewById(R.id.view8);
        view9 = (View) findViewById(R.id.view9);
        view10 = (View) findViewById(R.id.view10);
        view11 = (View) findViewById(R.id.view11);
        view12 = (View) findViewById(R.id.view12);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);
        view4.setOnClickListener(this);
        view5.setOnClickListener(this);
        view6.setOnClickListener(this);
        view7.setOnClickListener(this);
        view8.setOnClickListener(this);
        view9.setOnClickListener(this);
        view10.setOnClickListener(this);
        view11.setOnClickListener(this);
        view12.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch stores and forwards the value, clears every highlight in its group, then
        // highlights the tapped control; swapping the last two steps would erase the new
        // highlight. Example: tapping rl_paintsize2 sets the width to 4, greys all three inner
        // views, then paints view_paintsize2 green. An id that matches no branch does nothing.
        int id = v.getId();
        if (id == R.id.rl_paintsize1) {
            setSize(2);
            uncheckPaint();
            view_paintsize1.setBackgroundColor(Color.rgb(0, 217, 135));
        } else if (id == R.id.rl_paintsize2) {
            setSize(4);
            uncheckPaint();
            view_paintsize2.setBackgroundColor(Color.rgb(0, 217, 135));
        } else if (id == R.id.rl_paintsize3) {
            setSize(8);
            uncheckPaint();
            view_paintsize3.setBackgroundColor(Color.rgb(0, 217, 135));
        } else if (id == R.id.view1) {
            setColor(Color.rgb(255, 255, 255));
            uncheckColorView();
            view1.setBackgroundResource(R.drawable.color_bg1_green);
        } else if (id == R.id.view2) {
            setColor(Color.rgb(171, 204, 199));
            uncheckColorView();
            view2.setBackgroundResource(R.drawable.color_bg2_selected);
        } else if (id == R.id.view3) {
            setColor(Color.rgb(30, 31, 34));
            uncheckColorView();
            view3.setBackgroundResource(R.drawable.color_bg3_selected);
        } else if (id == R.id.view4) {
            setColor(Color.rgb(251, 40, 2));
            uncheckColorView();
            view4.setBackgroundResource(R.drawable.color_bg4_selected);
        } else if (id == R.id.view5) {
            setColor(Color.rgb(255, 88, 0));
            uncheckColorView();
            view5.setBackgroundResource(R.drawable.color_bg5_selected);
        } else if (id == R.id.view6) {
            setColor(Color.rgb(253, 213, 6));
            uncheckColorView();
            view6.setBackgroundResource(R.drawable.color_bg6_selected);
        } else if (id == R.id.view7) {
            setColor(Color.rgb(150, 205, 59));
            uncheckColorView();
            view7.setBackgroundResource(R.drawable.color_bg7_selected);
        } else if (id == R.id.view8) {
            setColor(Color.rgb(42, 215, 208));
            uncheckColorView();
            view8.setBackgroundResource(R.drawable.color_bg8_selected);
        } else if (id == R.id.view9) {
            setColor(Color.rgb(22, 149, 243));
            uncheckColorView();
            view9.setBackgroundResource(R.drawable.color_bg9_selected);
        } else if (id == R.id.view10) {
            setColor(Color.rgb(82, 146, 191));
            uncheckColorView();
            view10.setBackgroundResource(R.drawable.color_bg10_selected);
        } else if (id == R.id.view11) {
            setColor(Color.rgb(178, 90, 205));
            uncheckColorView();
            view11.setBackgroundResource(R.drawable.color_bg11_selected);
        } else if (id == R.id.view12) {
            setColor(Color.rgb(251, 153, 155));
            uncheckColorView();
            view12.setBackgroundResource(R.drawable.color_bg12_selected);
        }
    }

    /**
     * Keeps the local copy in step with what the activity draws with, so getPaint_color returns
     * the last color the user tapped.
     */
    private void setColor(int color) {
        paint_color = color;
        mActivity.setPaintColor(color);
    }

    /**
     * Same pattern as setColor, for the stroke width that the activity receives through
     * setPaintWidth.
     */
    private void setSize(int size) {
        paint_size = size;
        mActivity.setPaintWidth(size);
    }

    /**
     * Resets all three width markers to one grey, so at most one marker stays green after the
     * caller highlights its pick.
     */
    private void uncheckPaint() {
        view_paintsize1.setBackgroundColor(Color.rgb(223, 230, 236));
        view_paintsize2.setBackgroundColor(Color.rgb(223, 230, 236));
        view_paintsize3.setBackgroundColor(Color.rgb(223, 230, 236));
    }

    /**
     * Puts each swatch back on its own unselected drawable, because every swatch has a different
     * drawable and one shared reset value would not work.
     */
    private void uncheckColorView() {
        view1.setBackgroundResource(R.drawable.color_bg1_white);
        view2.setBackgroundResource(R.drawable.color_bg2_normal);
        view3.setBackgroundResource(R.drawable.color_bg3_normal);
        view4.setBackgroundResource(R.drawable.color_bg4_normal);
        view5.setBackgroundResource(R.drawable.color_bg5_normal);
        view6.setBackgroundResource(R.drawable.color_bg6_normal);
        view7.setBackgroundResource(R.drawable.color_bg7_normal);
        view8.setBackgroundResource(R.drawable.color_bg8_normal);
        view9.setBackgroundResource(R.drawable.color_bg9_normal);
        view10.setBackgroundResource(R.drawable.color_bg10_normal);
        view11.setBackgroundResource(R.drawable.color_bg11_normal);
        view12.setBackgroundResource(R.drawable.color_bg12_normal);
    }

    /**
     * Returns the last color from a click or from setPaint_color, whichever came later.
     */
    public int getPaint_color() {
        return paint_color;
    }

    public int getPaint_size() {
        return paint_size;
    }

    /**
     * Changes only the stored field; the activity and the swatch highlight keep their old state.
     */
    public void setPaint_color(int paint_color) {
        this.paint_color = paint_color;
    }

    /**
     * Like setPaint_color, this leaves the activity's width and the green marker as they are.
     */
    public void setPaint_size(int paint_size) {
        this.paint_size = paint_size;
    }

    /**
     * Must be called before the picker can take clicks.
     */
    public void setmActivity(CheckHomeWorkActivity mActivity) {
        this.mActivity = mActivity;
    }

}
