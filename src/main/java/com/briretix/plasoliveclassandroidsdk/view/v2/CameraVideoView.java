package com.briretix.plasoliveclassandroidsdk.view.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.briretix.data.User;

/**
 * One user's camera tile: it holds the engine's video view of the user it is bound to.
 */
public class CameraVideoView extends FrameLayout {
    private User user;
    private CameraVideoViewHelper cameraVideoViewHelper;

    public CameraVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(User user) {
        this.user = user;
    }

    /**
     * A video view shows in one tile at a time, so it leaves the one it was in.
     */
    public void setVideoView(View videoView) {
        removeAllViews();
        if (videoView != null) {
            if (videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            addView(videoView);
        }
    }

    public void setCameraVideoViewHelper(CameraVideoViewHelper cameraVideoViewHelper) {
        this.cameraVideoViewHelper = cameraVideoViewHelper;
    }
}
