/*
 * Wraps one PopupWindow whose setters return this, so a caller chains create(), setContentView(),
 * the options and apply() before showAtAnchorView(). Dimming works by lowering the host activity
 * window's alpha, so it only takes effect when setContentView() was given an Activity. apply()
 * installs the dismiss listener that puts the alpha back to 1; a popup shown with dimming but
 * never passed through apply() leaves the window dimmed after it is dismissed.
 */
package cn.briretix.yxt.pizhu.tag;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow set up in one chain (content, animation, focus, background dim) and shown beside an
 * anchor view.
 */
public class EasyPopup {

    private final PopupWindow popup = new PopupWindow();
    private Activity activity;
    /**
     * Alpha given to the activity window while the popup shows; the default 1 means no visible dim
     * until setDimValue lowers it, for example to 0.5f.
     */
    private float dimValue = 1f;
    private boolean dim;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        // Any other context leaves activity null, and setAlpha then does nothing, so dimming is
        // skipped for that popup.
        activity = context instanceof Activity ? (Activity) context : null;
        // Inflated with no parent, so the layout's root size attributes are not applied; the popup
        // instead takes wrap_content on both axes.
        popup.setContentView(LayoutInflater.from(context).inflate(layoutId, null));
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public EasyPopup setAnimationStyle(int style) {
        popup.setAnimationStyle(style);
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        popup.setFocusable(enable);
        popup.setOutsideTouchable(enable);
        // The transparent background is set whether enable is true or false.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        dim = enable;
        return this;
    }

    public EasyPopup setDimValue(float value) {
        dimValue = value;
        return this;
    }

    public EasyPopup apply() {
        popup.setOnDismissListener(() -> setAlpha(1f));
        return this;
    }

    public View getContentView() {
        return popup.getContentView();
    }

    /** Shows below (vertical 2) or above (1) the anchor, left-aligned, moved by x and y. */
    public void showAtAnchorView(View anchor, int vertical, int horizontal, int x, int y) {
        View content = popup.getContentView();
        // The content is measured unbounded before showing, because the above case needs its
        // height before it has been laid out.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Worked example: an anchor 40 px tall and content 100 px tall give an offset of -140,
        // which lifts the popup from below the anchor to just above it; any other vertical value
        // keeps it directly below.
        int above = vertical == 1 ? -(anchor.getHeight() + content.getMeasuredHeight()) : 0;
        popup.showAsDropDown(anchor, x, above + y);
        if (dim) {
            setAlpha(dimValue);
        }
    }

    public void dismiss() {
        popup.dismiss();
    }

    private void setAlpha(float alpha) {
        if (activity != null) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = alpha;
            activity.getWindow().setAttributes(params);
        }
    }
}
