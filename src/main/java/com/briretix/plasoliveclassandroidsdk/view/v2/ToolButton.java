/*
 * Tool-bar button view that inflates an image with a small line under it and redraws both from its
 * enabled, checked and white/black mode state. Styled attributes fill the resource table and flags
 * before init builds the child views, and setMode and setChecked reapply the same drawing rules as
 * setEnable1. While attached, it listens for theme messages and picks white or black mode from the
 * current skin. A feature flag switches between swapping whole drawables and tinting a single
 * image with color filters plus a background.
 */
package com.briretix.plasoliveclassandroidsdk.view.v2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.briretix.bridge.msg.CtrlMessageKey;
import cn.briretix.bridge.msg.MessageCenter;
import cn.briretix.bridge.msg.MessageObserver;
import cn.briretix.bridge.msg.ThemeMessage;

import com.briretix.plasoliveclassandroidsdk.R;
import com.briretix.plasoliveclassandroidsdk.skin.SkinHelper;
import com.briretix.plasoliveclassandroidsdk.view.data.SkinBean;

public class ToolButton extends LinearLayout {
    /**
     * Resource ids in attribute order: index 0 is used when enabled and unchecked, 1 when enabled
     * and checked, 2 when disabled in white mode, 3 when disabled in black mode, and 4 is the
     * feature-mode image; in feature mode slots 0 and 1 are read as color ids and slots 2 and 3 as
     * checked backgrounds.
     */
    int[] res;
    int[] resColor;
    /**
     * Disabled line colors indexed by mode, so MODE_WHITE (0) picks the first entry and MODE_BLACK
     * (1) the second.
     */
    int[] lineColorD = new int[]{Color.parseColor("#E3E8EC"), Color.rgb(163, 166, 169)};
    int lineColor;
    boolean checked;
    boolean showSmallLine;
    boolean enable;
    ImageView img;
    View smallLine;
    View view;
    Context context;
    /**
     * When true, states are shown by tinting and backgrounds instead of by swapping drawables.
     */
    private boolean mFeature1609 = false;

    public static final int MODE_WHITE = 0;
    public static final int MODE_BLACK = 1;

    private static final int[] ClickColor = new int[]{
            0xff888888, 0xff00ff00, 0xffffffff, 0xff000000
    };

    /**
     * Used both as an index into lineColorD and to choose between res[2] and res[3].
     */
    int mode = MODE_WHITE;

    public ToolButton(Context context) {
        super(context);
        init(context);
    }

    public ToolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setAttrs must run before init, because init reads res, enable and the feature flag that
        // setAttrs fills.
        setAttrs(context.obtainStyledAttributes(attrs, R.styleable.NavigButton, 0, 0));
        init(context);
    }

    public ToolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttrs(context.obtainStyledAttributes(attrs, R.styleable.NavigButton, defStyleAttr, 0));
        init(context);
    }

    private MessageObserver cmdObserver = (message, result) -> {
        if (message instanceof ThemeMessage) {
            setCurrentTheme();
        }
        return false;
    };

    private void setCurrentTheme() {
        SkinBean mSkinBean = SkinHelper.getCurrentSkin();
        // A missing skin falls through to black mode.
        if (mSkinBean != null && mSkinBean.isWhiteSkin()) {
            setMode(MODE_WHITE);
        } else {
            setMode(MODE_BLACK);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Redraws with the current enabled flag so that only the mode-dependent resources change.
        setEnable1(enable);
    }

    private void setAttrs(TypedArray typedArray) {
        res = new int[]{typedArray.getResourceId(R.styleable.NavigButton_img, 0),
                typedArray.getResourceId(R.styleable.NavigButton_imgP, 0),
                typedArray.getResourceId(R.styleable.NavigButton_imgD, 0),
                typedArray.getResourceId(R.styleable.NavigButton_imgD1, 0),
                typedArray.getResourceId(R.styleable.NavigButton_bg, 0)
        };
        resColor = new int[]{typedArray.getColor(R.styleable.NavigButton_textColor, 0), typedArray.getColor(R.styleable.NavigButton_textColorP, 0)};
        showSmallLine = typedArray.getBoolean(R.styleable.NavigButton_showExt, false);
        enable = typedArray.getBoolean(R.styleable.NavigButton_enable, true);
        checked = typedArray.getBoolean(R.styleable.NavigButton_checked, false);
        mFeature1609 = typedArray.getBoolean(R.styleable.NavigButton_feature1609, false);
        // The line starts in the first text color until setSmallLineColor replaces it.
        lineColor = resColor[0];
        // Recycled only after every attribute has been read, since a recycled TypedArray must not
        // be used again.
        typedArray.recycle();
    }

    /**
     * Sets clickability, recolors the small line when it is shown, and picks the image or tint for
     * the current enabled, checked and mode state.
     */
    public void setEnable1(boolean enable) {
        this.enable = enable;
        this.setClickable(enable);
        if (this.showSmallLine) {
            this.smallLine.setVisibility(View.VISIBLE);
            this.smallLine.setBackgroundColor(enable ? this.lineColor : this.lineColorD[this.mode]);
        }

        if (!mFeature1609) {
            // Example: enabled and checked gives res[1]; enabled and unchecked gives res[0];
            // disabled in mode 0 gives res[2]; disabled in mode 1 gives res[3].
            img.setImageDrawable(getResources().getDrawable(enable ? this.checked ? this.res[1] : this.res[0] : this.mode == MODE_WHITE ? this.res[2] : this.res[3], null));
        } else {
            if (enable) {
                if (this.mode == MODE_WHITE) {
                    img.setColorFilter(getResources().getColor(R.color.color_616c7a, null));
                } else {
                    img.setColorFilter(getResources().getColor(R.color.text_color_primary, null));
                }
            } else {
                if (this.mode == MODE_WHITE) {
                    img.setColorFilter(getResources().getColor(R.color.color_white, null));
                } else {
                    img.setColorFilter(0xFF000000);
                }
            }

            // Runs after the enabled tint, so a checked button's background and color-id tint
            // override the filter set just above.
            if (this.checked) {
                if (this.mode == MODE_WHITE) {
                    this.setBackgroundResource(this.res[2]);
                    img.setColorFilter(getResources().getColor(this.res[0], null));
                } else {
                    this.setBackgroundResource(this.res[3]);
                    img.setColorFilter(getResources().getColor(this.res[1], null));
                }
            }
        }
    }

    private void init(Context context) {
        this.context = context;
        // ClickColor is static, so this write is shared by every ToolButton instance.
        ClickColor[1] = context.getResources().getColor(R.color.color_green);
        this.view = View.inflate(context, R.layout.view_tool_button, null);
        // The layout is inflated without a parent and then added so that it fills this button.
        this.addView(this.view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        img = findViewById(R.id.img);
        this.smallLine = findViewById(R.id.small);

        // In feature mode, a non-zero fifth resource becomes the base image, which the color
        // filters below then tint.
        if (mFeature1609 && this.res.length >= 5 && this.res[4] != 0) {
            img.setImageDrawable(getResources().getDrawable(this.res[4], null));
        }

        this.setEnable1(this.enable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The theme is applied right after subscribing, so the view matches the current skin
        // without waiting for a message.
        MessageCenter.INSTANCE.subscribe(cmdObserver, new CtrlMessageKey(2000, ThemeMessage.class));
        setCurrentTheme();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribing stops theme updates from reaching a detached view.
        MessageCenter.INSTANCE.unsubscribe(cmdObserver);
    }

    /**
     * 设置为选中状态
     */
    public void setChecked(boolean selected) {
        this.checked = selected;
        if (res.length > 1) {
            if (!mFeature1609) {
                img.setImageDrawable(getResources().getDrawable(this.enable ? this.checked ? this.res[1] : this.res[0] : this.mode == 0 ? this.res[2] : this.res[3], null));
            } else {
                // Unchecking in feature mode leaves the background and filter as they were;
                // clearImgAndBg is the path that resets them.
                if (selected) {
                    if (this.mode == MODE_WHITE) {
                        this.setBackgroundResource(this.res[2]);
                        img.setColorFilter(getResources().getColor(this.res[0], null));
                    } else {
                        this.setBackgroundResource(this.res[3]);
                        img.setColorFilter(getResources().getColor(this.res[1], null));
                    }
                }
            }
        }
    }

    /**
     * Expects at least three components in the 0–255 range; the color is applied immediately and
     * is reused by setEnable1 whenever the button is enabled.
     */
    public void setSmallLineColor(int[] color) {
        this.lineColor = Color.rgb(color[0], color[1], color[2]);
        this.smallLine.setBackgroundColor(this.lineColor);
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * 清除ImgFilter
     */
    public void clearImgFilter() {
        // Black mode tints with the color id held in res[0], while white mode uses a fixed color.
        if( mode == MODE_BLACK) {
            img.setColorFilter(getResources().getColor(res[0], null));
        } else {
            //clear filter
            img.setColorFilter(getResources().getColor(R.color.color_616c7a, null));
        }
    }

    public void clearImgAndBg() {
        // The background and tint are reset before unchecking, since setChecked(false) in feature
        // mode draws nothing itself.
        setBackgroundResource(0);
        clearImgFilter();

        setChecked(false);
    }

    public void setImgBackgroundResId(int resId) {
        if(img != null) {
            img.setImageResource(resId);
        }
    }

    public void displaySamllLine(int visibility) {
        if(smallLine != null){
            smallLine.setVisibility(visibility);
        }
    }

    public boolean getChecked() {
        return checked;
    }
}
