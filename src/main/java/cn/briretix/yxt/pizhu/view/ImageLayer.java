/*
 * Touch layer over the page image that turns a tap into a mark. On release it asks the activity to
 * add text or a sign at the tap point, pulled back from the right and bottom edges. The activity,
 * canTouch and signType are set from outside; while canTouch is false, no mark is added.
 */
package cn.briretix.yxt.pizhu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.briretix.yxt.pizhu.CheckHomeWorkActivity;

public class ImageLayer extends RelativeLayout {
    public CheckHomeWorkActivity mActivity;

    public boolean canTouch = false;
    public float x;
    public float y;
    public int signType;
    /**
     * Captured from the activity on press. If it is true, the next release only clears it instead
     * of adding text.
     */
    boolean canAddTextBoxOrTag = false;

    public ImageLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageLayer(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 被按下
                // Runs even when canTouch is false, so any press hides the activity's overlays.
                if (mActivity != null) {
                    mActivity.hideAll(View.INVISIBLE);
                    mActivity.setTextLayoutGone();
                    canAddTextBoxOrTag = mActivity
                            .canAddTextBoxOrTag();
                }
                break;
            case MotionEvent.ACTION_UP:// 按下抬起
                // Release handling reads mActivity without a null check, so setActivity must come
                // before setCanTouch(true).
                if (canTouch) {
                    x = event.getX();
                    y = event.getY();
                    int currentWH[] = mActivity.getCurrentWH();
                    // Clamp example: width 1000, sign width 100 and tap x 960 give 960 + 100 >
                    // 1000, so x becomes 1000 - 50 = 950.
                    if ((x + mActivity.signLayoutWidth) > currentWH[0]) {
                        x = currentWH[0] - (mActivity.signLayoutWidth / 2);
                    }
                    if ((y + mActivity.signLayoutHeight) > currentWH[1]) {
                        y = currentWH[1] - (mActivity.signLayoutHeight / 2);
                    }
                    // Functions 2 and 6 add text; any other function adds a sign of signType.
                    if (mActivity.currentFunction == 2
                            || mActivity.currentFunction
                            == 6) {
                        if (canAddTextBoxOrTag) {
                            canAddTextBoxOrTag = false;
                        } else {
                            mActivity.addText((int) x, (int) y);
                        }
                    } else {
                        mActivity.addSign((int) x, (int) y, signType, true);
                    }

                }
                break;
        }
        // Returning false on press means this layer gets no further events of that gesture.
        if (canTouch)
            return true;
        return false;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    public void setActivity(CheckHomeWorkActivity mActivity) {
        this.mActivity = mActivity;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

}
