/*
 * Shows its content as an untitled dialog with a full-screen style, placed at absolute window
 * coordinates with the system bars hidden. Callers set a position, either directly or from an
 * anchor view through one of the show overloads, and may set gravity. onStart applies these to the
 * window as the dialog starts. A ToolButton registered with setClearButton has its image and
 * background cleared when the dialog is dismissed.
 */
package com.briretix.plasoliveclassandroidsdk.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.briretix.plasoliveclassandroidsdk.R;
import com.briretix.plasoliveclassandroidsdk.util.Res;
import com.briretix.plasoliveclassandroidsdk.view.v2.BasePopupWindow;
import com.briretix.plasoliveclassandroidsdk.view.v2.ToolButton;

public class BaseDialogFragment extends DialogFragment {

    /**
     * The default gravity START|TOP makes params.x and params.y offsets from the top-left corner,
     * which the anchor-based show methods rely on.
     */
    private int    dialogGravity = Gravity.START | Gravity.TOP;
    private int    x;
    private int    y;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Override
    public void onStart() {

        final Dialog dialog = getDialog();

        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(dialogWindowFlagHideSystemUI());
                window.setGravity(dialogGravity);

                WindowManager.LayoutParams params = window.getAttributes();
                // Zero means unset: a coordinate of exactly 0 keeps whatever value the window
                // already had.
                if (x != 0) params.x = x;
                if (y != 0) params.y = y;

                // Lays the window out against the whole screen area instead of inside the
                // surrounding decorations.
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                // The window is not focusable while super.onStart shows the dialog, and the flag
                // is cleared right after. This way the hidden-system-UI flags set above are in
                // place before the dialog can take focus.
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                window.setAttributes(params);
            }
        }
        super.onStart();
        // Focus is restored so that the dialog can receive key input once it is shown.
        if(dialog!=null)  dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * 根据锚点位置设置弹窗坐标后显示
     */
    public void show(FragmentManager fragmentManager, View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Example: an anchor at (100, 300) that is 80 wide and 40 high gives x 180 and y 280. That
        // is the anchor's right edge, half its height above its top.
        location[0] = location[0] + anchor.getWidth();
        location[1] = location[1] - anchor.getHeight() / 2;
        setPosition(location[0], location[1]);
        // Tagged with the runtime class name, so each subclass gets its own tag.
        show(fragmentManager, this.getClass().getName());
    }

    /**
     * 按方向相对锚点设置弹窗坐标后显示
     */
    public void show(FragmentManager fragmentManager, View anchor, int  dpMargin, BasePopupWindow.POPUP_DIRECTION direction ,Context context ) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        if(direction == BasePopupWindow.POPUP_DIRECTION.TO_RIGHT) {
            location[0] = location[0] + anchor.getWidth();
            location[1] = location[1] - anchor.getHeight()/2;
            // TO_RIGHT ignores the anchor's own x. It places the dialog past the right edge of the
            // anchor's parent, plus dpMargin converted to pixels, and requires that parent to be a
            // ViewGroup.
            ViewGroup parent = (ViewGroup) anchor.getParent();
            int parentLocations[] = new int[2];
            parent.getLocationInWindow(parentLocations);
            //自定义相对parent 位置x轴坐标
            location[0] = parentLocations[0] + parent.getMeasuredWidth()  + Res.dp2px(context, dpMargin);
            setPosition(location[0], location[1]);
        }else if(direction == BasePopupWindow.POPUP_DIRECTION.TO_TOP) { //显示在按钮上方
            // TO_TOP keeps the anchor's x and moves up by twice the anchor height plus the margin.
            // For example, y 500, height 40 and a 10px margin give 410.
            location[1] = location[1] - anchor.getHeight() * 2;
            setPosition(location[0], location[1]  - Res.dp2px(context, dpMargin));
        }
        // For any other direction no position is set here, so the last stored position, or none,
        // is used.
        show(fragmentManager, this.getClass().getName());
    }

    private ToolButton mToolButton;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the tool button's visual state before the base dismiss logic runs.
        if(mToolButton!=null) mToolButton.clearImgAndBg();
        super.onDismiss(dialog);
    }

    /**
     * Immersive mode hides the status and navigation bars while the layout stays stable. Without
     * the sticky variant, a user swipe brings the bars back.
     */
    private int  dialogWindowFlagHideSystemUI(){
        return  (View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public void setClearButton(ToolButton clearButton){
        this.mToolButton = clearButton;
    }

    public void setDialogGravity(int gravity) {
        this.dialogGravity = gravity;
    }

    public void setPosition(int x,int y) {
        this.x = x;
        this.y = y;
    }

}
