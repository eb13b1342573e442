/*
 * Gives BaseEngine a concrete engine in which no override does any work. Every boolean method
 * returns false, the two int-returning option setters return 0, both view factories return null,
 * and each void method returns at once. Only the constructor has an effect: it passes the log path
 * and context up to BaseEngine. Callers that test the boolean results therefore see each join,
 * preview, mute, role and camera call as not succeeding.
 */
package cn.briretix.rtcs.trtc;

import android.content.Context;
import android.view.View;

import cn.briretix.ILeaveListener;
import cn.briretix.prtcw.ExEngineConfig;
import cn.briretix.prtcw.IChannelListener;
import cn.briretix.rtcs.BaseEngine;

import java.util.Map;

public class TrtcEngine extends BaseEngine {

    /**
     * The log path and context go straight to BaseEngine; this class keeps no fields of its own.
     */
    public TrtcEngine(String logPath, Context context) {
        super(logPath, context);
    }

    @Override
    public void rotateCamera(int orientation) {

    }

    @Override
    public void leaveExtRoom(String userId, int mode, ILeaveListener callback) {

    }

    /**
     * Returns null instead of a View; createRemoteView likewise ignores the unity id and returns
     * null.
     */
    @Override
    protected View createLocalView() {
        return null;
    }

    @Override
    protected View createRemoteView(String unityId) {
        return null;
    }

    @Override
    public void updateLocalView() {

    }

    /**
     * Returns false without reading serverId, userId, token or config, so a caller checking the
     * result sees the join as not taking place.
     */
    @Override
    public boolean join(String serverId, String userId, String token, Map config) {
        return false;
    }

    @Override
    public void leave() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean startLocalPreview() {
        return false;
    }

    @Override
    public boolean stopLocalPreview() {
        return false;
    }

    @Override
    public boolean setRenderMode(String uniqueId, int width, int height) {
        return false;
    }

    @Override
    public boolean muteLocalAudio(boolean mute) {
        return false;
    }

    @Override
    public boolean muteRemoteAudioStream(String uniqueId, boolean mute) {
        return false;
    }

    @Override
    public boolean enableAudio(boolean enabled) {
        return false;
    }

    @Override
    public boolean muteLocalVideoStream(boolean mute) {
        return false;
    }

    @Override
    public boolean muteLocalVideoStreamOnly(boolean mute) {
        return false;
    }

    @Override
    public boolean muteRemoteVideoStream(String uniqueId, boolean mute, int bigOrSmall) {
        return false;
    }

    @Override
    public boolean muteAllRemoteVideoStream(boolean mute) {
        return false;
    }

    @Override
    public boolean toggleMyAudio(boolean enabled) {
        return false;
    }

    @Override
    public void setRecordClass(boolean isRecord) {

    }

    @Override
    public boolean setRole(int role) {
        return false;
    }

    @Override
    public boolean setRemoteVideoStreamType(String uniqueId, int bigOrSmall) {
        return false;
    }

    @Override
    public boolean toggleMyVideo(boolean enabled) {
        return false;
    }

    @Override
    public boolean enableVideo(boolean enabled) {
        return false;
    }

    /**
     * Neither the config nor the channel listener is used, so this class never calls the listener
     * back.
     */
    @Override
    public boolean joinEx(ExEngineConfig config, IChannelListener channelListener) {
        return false;
    }

    @Override
    public boolean toggleMyRole(int role) {
        return false;
    }

    @Override
    public boolean switchCamera(boolean isSwitchToFront) {
        return false;
    }

    /**
     * Reports no beauty support, matching setBeautyEffectOptions and setLowlightEnhanceOptions,
     * which return 0 without reading their arguments.
     */
    @Override
    public boolean supportVideoBeautyEffect() {
        return false;
    }

    @Override
    public int setBeautyEffectOptions(boolean enabled, float smoothness, float identity, float brightness) {
        return 0;
    }

    @Override
    public int setLowlightEnhanceOptions(boolean enabled) {
        return 0;
    }

    @Override
    public boolean muteAllRemoteAudioStream(boolean mute) {
        return false;
    }

    @Override
    public boolean setMirror(String uniqueId, boolean isMirror, int bigOrSmall) {
        return false;
    }
}
