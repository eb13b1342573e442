/*
 * Shows a teacher's text-style picker with three font sizes and twelve color swatches. Every click
 * records the choice and moves the highlight to the tapped control. Color changes are also passed
 * to the attached CheckHomeWorkActivity, which must be set through setmActivity before a swatch is
 * tapped. Size changes are only stored, so callers read them with getText_size.
 */
package cn.briretix.yxt.pizhu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briretix.yxt.R;
import cn.briretix.yxt.pizhu.CheckHomeWorkActivity;

public class TextColorSizeLayoutTeacher extends RelativeLayout implements View.OnClickListener {
    /**
     * Starts at the same RGB value that view4 selects, so getText_color has a value before any
     * tap.
     */
    private int text_color = Color.rgb(251, 40, 2);
    /**
     * Starts at 18, the size that the textsize18 label selects.
     */
    private int text_size = 18;
    private TextView textsize18;
    private TextView textsize24;
    private TextView textsize32;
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
     * Called from setColor without a null check, so it must be attached before a swatch is tapped.
     */
    private CheckHomeWorkActivity mActivity;

    public TextColorSizeLayoutTeacher(Context context) {
        super(context);
        initView(context);
    }

    public TextColorSizeLayoutTeacher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating into this makes the layout's views children of the picker, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_textsize_teacher, this);
        textsize18 = (TextView) findViewById(R.id.textsize18);
        textsize24 = (TextView) findViewById(R.id.textsize24);
        textsize32 = (TextView) findViewById(R.id.textsize32);
        textsize18.setOnClickListener(this);
        textsize24.setOnClickListener(this);
        textsize32.setOnClickListener(this);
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
        // Each branch stores the value, clears its group's highlight, then marks the tapped
        // control, in that order so the new mark survives the clear. Example: tapping textsize24
        // stores 24, greys all three labels, then turns textsize24 green.
        int id = v.getId();
        if (id == R.id.textsize18) {
            setTextSize(18);
            uncheckText();
            // Size labels show selection through their text color, not a background like the
            // swatches.
            textsize18.setTextColor(Color.rgb(2, 191, 115));
        } else if (id == R.id.textsize24) {
            setTextSize(24);
            uncheckText();
            textsize24.setTextColor(Color.rgb(2, 191, 115));
        } else if (id == R.id.textsize32) {
            setTextSize(32);
            uncheckText();
            textsize32.setTextColor(Color.rgb(2, 191, 115));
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
     * Keeps the local copy in step with the color the activity uses for text.
     */
    private void setColor(int color) {
        text_color = color;
        mActivity.setTextColor(color);
    }

    /**
     * Resets all three size labels to one light color, so only the label highlighted afterwards
     * stands out.
     */
    private void uncheckText() {
        textsize18.setTextColor(Color.rgb(175, 204, 229));
        textsize24.setTextColor(Color.rgb(175, 204, 229));
        textsize32.setTextColor(Color.rgb(175, 204, 229));
    }

    /**
     * Puts each swatch back on its own unselected drawable, since every swatch has a different
     * one.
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
     * Only records the size; unlike setColor it calls nothing on the activity.
     */
    private void setTextSize(int textSize) {
        text_size = textSize;
    }

    public int getText_color() {
        return text_color;
    }

    /**
     * The only way the chosen size leaves this view, returning 18, 24 or 32, or the default 18.
     */
    public int getText_size() {
        return text_size;
    }

    public void setmActivity(CheckHomeWorkActivity mActivity) {
        this.mActivity = mActivity;
    }
}
