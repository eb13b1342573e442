/*
 * Shows a dialog without a title that has a spinning image and a changeable tip text. The spin
 * starts while the dialog is being built, and setTip replaces the message at any time afterwards.
 */
package cn.briretix.yxt.pizhu.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briretix.yxt.R;

public class UploadVideoDialog extends Dialog {
    Context context;
    ImageView image_upload;
    TextView tip;

    public UploadVideoDialog(Context context) {
        super(context);
        init(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    private void init(Context context) {
        // Android requires window features before content is set, so this line stays first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        setContentView(R.layout.layout_uploadvideo);
        tip = (TextView) findViewById(R.id.tv_tips);
        image_upload = (ImageView) findViewById(R.id.image_upload);
        // Runs in the constructor, so the image is already turning when the dialog is first shown.
        startRotateAnimation(image_upload, R.anim.rotate);
    }

    /**
     * Loads the animation resource with the dialog's context and forces a linear interpolator, so
     * the rotation speed stays the same through each cycle.
     */
    public void startRotateAnimation(View view, int animId) {
        Animation mRotateAnim = AnimationUtils.loadAnimation(context, animId);
        LinearInterpolator lin = new LinearInterpolator();
        mRotateAnim.setInterpolator(lin);
        if (mRotateAnim != null) {
            view.startAnimation(mRotateAnim);
        }
    }

    /**
     * Works only after the constructor, because the tip view is looked up in init.
     */
    public void setTip(String tips) {
        tip.setText(tips);
    }

}
