/*
 * Vendor engines build on this base, which holds the state they share. initEngine stores the join
 * config. getVideoView caches one view per uid and builds it on first request through the
 * subclass's createLocalView or createRemoteView. releaseEngine leaves, destroys and then drops
 * the cached views. Subclasses implement every room, audio, video, role and camera operation.
 */
package cn.briretix.rtcs;

import android.content.Context;
import android.view.View;

import cn.briretix.ILeaveListener;
import cn.briretix.prtcw.EngineConfig;
import cn.briretix.prtcw.ExEngineConfig;
import cn.briretix.prtcw.IChannelListener;
import cn.briretix.prtcw.RtcEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * The operations every vendor engine offers, and what they share: the join config, the video
 * views by uid ("local" is my own) and the event handler.
 */
public abstract class BaseEngine implements RtcEngine {
    protected final String logPath;
    protected final Context context;
    /**
     * Null until initEngine stores one.
     */
    protected EngineConfig config;
    /**
     * Starts true, and isFrontCamera reports whatever it holds since.
     */
    protected boolean frontCamera = true;
    /**
     * Final, so every getEventHandler call returns the same instance for this engine's lifetime.
     */
    private final EngineEventHandler eventHandler = new EngineEventHandler();
    private final Map<String, View> videoViews = new HashMap<>();

    public BaseEngine(String logPath, Context context) {
        this.logPath = logPath;
        this.context = context;
    }

    public void initEngine(EngineConfig config) {
        this.config = config;
    }

    /**
     * Returns the cached view for uid or builds one: "local" gets my preview, any other uid a
     * remote view. A null result is not cached, so the next call tries again. bigOrSmall is not
     * part of the key, so getVideoView("u1", 0) and getVideoView("u1", 1) return the same view.
     */
    public View getVideoView(String uid, int bigOrSmall) {
        View view = videoViews.get(uid);
        if (view == null) {
            view = "local".equals(uid) ? createLocalView() : createRemoteView(uid);
            if (view != null) {
                videoViews.put(uid, view);
            }
        }
        return view;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public EngineEventHandler getEventHandler() {
        return eventHandler;
    }

    @Override
    public void releaseEngine() {
        // leave runs before destroy, and the cache is cleared last. A later getVideoView then
        // builds new views instead of returning those of the released engine.
        leave();
        destroy();
        videoViews.clear();
    }

    public abstract void rotateCamera(int orientation);

    public abstract void leaveExtRoom(String userId, int mode, ILeaveListener callback);

    /**
     * Called only by getVideoView on a cache miss for "local"; returning null leaves nothing
     * cached.
     */
    protected abstract View createLocalView();

    /**
     * Called by getVideoView on a cache miss for any uid other than "local".
     */
    protected abstract View createRemoteView(String unityId);

    public abstract void updateLocalView();

    public abstract boolean join(String serverId, String userId, String token, Map config);

    public abstract void leave();

    public abstract void destroy();

    public abstract boolean startLocalPreview();

    public abstract boolean stopLocalPreview();

    public abstract boolean setRenderMode(String uniqueId, int width, int height);

    public abstract boolean muteLocalAudio(boolean mute);

    public abstract boolean muteRemoteAudioStream(String uniqueId, boolean mute);

    public abstract boolean enableAudio(boolean enabled);

    public abstract boolean muteLocalVideoStream(boolean mute);

    public abstract boolean muteLocalVideoStreamOnly(boolean mute);

    public abstract boolean muteRemoteVideoStream(String uniqueId, boolean mute, int bigOrSmall);

    public abstract boolean muteAllRemoteVideoStream(boolean mute);

    public abstract boolean toggleMyAudio(boolean enabled);

    public abstract void setRecordClass(boolean isRecord);

    public abstract boolean setRole(int role);

    public abstract boolean setRemoteVideoStreamType(String uniqueId, int bigOrSmall);

    public abstract boolean toggleMyVideo(boolean enabled);

    public abstract boolean enableVideo(boolean enabled);

    public abstract boolean joinEx(ExEngineConfig config, IChannelListener channelListener);

    public abstract boolean toggleMyRole(int role);

    public abstract boolean switchCamera(boolean isSwitchToFront);

    public abstract boolean supportVideoBeautyEffect();

    public abstract int setBeautyEffectOptions(boolean enabled, float smoothness, float identity, float brightness);

    public abstract int setLowlightEnhanceOptions(boolean enabled);

    public abstract boolean muteAllRemoteAudioStream(boolean mute);

    public abstract boolean setMirror(String uniqueId, boolean isMirror, int bigOrSmall);
}
