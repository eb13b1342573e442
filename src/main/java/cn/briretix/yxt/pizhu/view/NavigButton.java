/*
 * A navigation button that inflates a layout with an icon, a label and a remind marker. Its XML
 * attributes supply pairs of images and text colors, with index 0 for the normal state and index 1
 * for the checked state. setChecked switches between each pair and sets the activated state, and
 * showNews toggles the marker.
 */
package cn.briretix.yxt.pizhu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.briretix.yxt.R;

/**
 * 导航按钮
 */
@SuppressLint("NewApi")
public class NavigButton extends LinearLayout {
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }
    Context context;
    public View view;
    ImageView img,remind;
    boolean checked;
    TextView text;
    int[] res, resColor;
    int type;

    /**
     * Both attribute constructors call init before setAttrs, because setAttrs writes into the
     * views that init finds.
     */
    public NavigButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        setAttrs(context.obtainStyledAttributes(attrs, R.styleable.NavigButton, defStyle, 0));
    }

    public NavigButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setAttrs(context.obtainStyledAttributes(attrs, R.styleable.NavigButton, 0, 0));
    }

    /**
     * The default image ids are 0; the text colors come from the attributes only, so the
     * Context-only constructor leaves resColor null, and setChecked needs it.
     */
    private void setAttrs(TypedArray attrs) {
        setText(attrs.getString(R.styleable.NavigButton_text));
        setImgRes(new int[]{attrs.getResourceId(R.styleable.NavigButton_img, 0),
                attrs.getResourceId(R.styleable.NavigButton_imgP, 0)});
        resColor = new int[]{attrs.getColor(R.styleable.NavigButton_textColor, 0),
                attrs.getColor(R.styleable.NavigButton_textColorP, 0)};
        // Type defaults to 1; type 0 hides the label for an icon-only button.
        type = attrs.getInt(R.styleable.NavigButton_type, 1);
        text.setTextColor(checked ? resColor[1] : resColor[0]);

        // Without an android:textSize attribute the label uses 12 sp; a given dimension is applied
        // in raw pixels.
        float size = attrs.getDimension(R.styleable.NavigButton_android_textSize, 0);
        if (size == 0){
            text.setTextSize(12);
        }else {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        if (type == 0)
            text.setVisibility(GONE);
        // Recycled last, after every attribute has been read.
        attrs.recycle();
    }

    public NavigButton(Context context) {
        super(context);
        init(context);
    }

    /**
     * The inflated layout fills the button; view keeps it so setChecked can flag it as activated.
     */
    protected void init(Context context) {
        this.context = context;
        checked = false;
        addView(view = View.inflate(context, R.layout.view_navig_button, null), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        img = (ImageView) findViewById(R.id.img);
        remind=findViewById(R.id.remind);
        text = (TextView) findViewById(R.id.text);
    }
    public void showNews(boolean show){
        remind.setVisibility(show?VISIBLE:GONE);
    }

    public void setChecked(boolean enable) {
        checked = enable;
        // The image changes only when a nonzero checked image exists, so a button without imgP
        // keeps its normal image.
        if (res.length > 1 && res[1] != 0) {
            img.setImageResource(enable ? res[1] : res[0]);
        }
        text.setTextColor(enable ? resColor[1] : resColor[0]);
        view.setActivated(enable);
    }

    public void setText(String str) {
        text.setText(str);
    }
    public void hideText(){text.setVisibility(GONE);}

    /**
     * res needs at least two entries, since index 1 is read while checked.
     */
    public void setImgRes(int[] res) {
        this.res = res;
        img.setImageResource(checked ? res[1] : res[0]);
    }

    public boolean getChecked() {
        return checked;
    }

    public ImageView getImg() {
        return img;
    }
}
