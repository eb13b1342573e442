package com.briretix.plasoliveclassandroidsdk.view.v2;

import cn.briretix.bridge.AVManager;
import cn.briretix.data.User;

import java.util.HashSet;
import java.util.Set;

/**
 * The users shown full screen, outside the camera tiles, and the view they show in.
 */
public class CameraVideoViewHelper {
    private final Set<User> fsUsers = new HashSet<>();
    private final CameraVideoView fullScreenView;

    public CameraVideoViewHelper(CameraVideoView fullScreenView) {
        this.fullScreenView = fullScreenView;
    }

    public Set<User> getFsUsers() {
        return fsUsers;
    }

    public void bindUser(User user) {
        fullScreenView.bind(user);
        fullScreenView.setVideoView(AVManager.getInstance().getVideoView(user));
    }
}
