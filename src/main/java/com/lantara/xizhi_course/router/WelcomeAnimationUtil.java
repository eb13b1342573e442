/*
 * Shows the welcome animation drawable in a view's ImageView through Glide, then calls the
 * registered listener once 3000 ms later. The listener is read when the delay ends, not when
 * loading starts. Hiding the welcome view is a separate call, so the caller decides when to hide
 * it.
 */
package com.lantara.xizhi_course.router;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lantara.xizhi_course.R;

public class WelcomeAnimationUtil {

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so the
     * delayed callback runs on that thread.
     */
    private Handler handler = new Handler();
    private OnWelcomeAnimationListener onWelcomeAnimationListener;


    public void loadWelcomeAnimation(View parentview) {
        int resourceID = R.drawable.xizhi_topic_welcome_animation;
        ImageView welcome_animation_img = (ImageView) parentview.findViewById(R.id.welcome_animation_img);
        Glide.with(parentview.getContext()).load(resourceID).into(welcome_animation_img);
        // Each call posts the runnable again, so calling this twice makes the listener fire twice.
        handler.postDelayed(runnable, 3000);
    }

    public void hideWelcomeAnimation(View localHomeView) {
        if (localHomeView != null) {
            localHomeView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing if no listener is set when the 3000 ms delay ends.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (onWelcomeAnimationListener != null) {
                onWelcomeAnimationListener.onAnimationFinished();
            }
        }
    };

    public interface OnWelcomeAnimationListener {
        public void onAnimationFinished();
    }

    public OnWelcomeAnimationListener getOnWelcomeAnimationListener() {
        return onWelcomeAnimationListener;
    }

    public void setOnWelcomeAnimationListener(OnWelcomeAnimationListener onWelcomeAnimationListener) {
        this.onWelcomeAnimationListener = onWelcomeAnimationListener;
    }

}
