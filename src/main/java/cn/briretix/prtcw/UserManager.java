/*
 * A single process-wide instance holding session state about the local user and the room: the
 * current User, media capacity, connection modes, theme, group type and per-feature avatar
 * restrictions. Setters store flags that come from elsewhere. The check methods combine those
 * flags, and some of them also post a toast command to Flutter through FlutterApi. dispose resets
 * most fields to their starting values, but leaves mEnableAvatarFreeScale, mLiveConnectEnter,
 * mIsNewScreenShare and mVideoLiveConnect as they were.
 */
package cn.briretix.prtcw;

import android.util.ArrayMap;

import cn.briretix.prtcw.cmd.ToastCmd;
import cn.briretix.prtcw.model.MediaCount;
import cn.briretix.prtcw.model.User;

import java.util.Map;

public class UserManager {
    /* avatar control permission */
    private static final String AVATAR_CONTROL_SUBTYPE_MARK = "mark";
    private static final String AVATAR_CONTROL_SUBTYPE_ZOOM = "zoom";
    private static final String AVATAR_CONTROL_SUBTYPE_DOWN = "down";
    private static final String AVATAR_CONTROL_SUBTYPE_MIC = "mic";
    private static final String AVATAR_CONTROL_SUBTYPE_CAMERA = "camera";
    private static final String AVATAR_CONTROL_SUBTYPE_DRAW = "draw";

    /**
     * Created eagerly when the class loads, and getInstance always returns this one object.
     */
    private static UserManager sInstance = new UserManager();
    private User self;
    private MediaCount mediaCount;
    private boolean mEnableAvatarFreeScale;
    private boolean mLiveConnectEnter;
    public boolean isDarkTheme = true;
    /**
     * -1 means no group type has been set, and isDiscussGroup is true only for 1.
     */
    private int mGroupType = -1;
    public boolean mIsResidentCamera = false;
    public boolean mVideoWallOpened = false;
    private boolean mSingleAudioConnect = false;
    private boolean mIsNewScreenShare = false;
    private boolean mVideoLiveConnect = false;
    private boolean mRestrictAvatarMark = false;
    private boolean mRestrictAvatarZoom = false;
    private boolean mRestrictAvatarDownInLiveConnect = false;
    private boolean mRestrictAvatarMic = false;
    private boolean mRestrictAvatarCam = false;
    private boolean mRestrictAvatarDraw = false;
    /**
     * Returned by reference from getMockMap and emptied in place by dispose.
     */
    private Map<String, Boolean> mMockMap = new ArrayMap<>();

    private UserManager() {
    }

    public void updateMediaCount(MediaCount mediaCount) {
        this.mediaCount = mediaCount;
    }

    /**
     * When a different User arrives and one is already held, only loginName, name and userType are
     * copied into the held object. References to that object therefore stay valid, and its other
     * fields are kept. The first call stores current itself. With a held self, a null current
     * throws NullPointerException on the first field copy.
     */
    public void updateReportSelfInfo(User current) {

        if (self != current) {
            if (self == null) {
                self = current;
            } else {
                self.loginName = current.loginName;
                self.name = current.name;
                self.userType = current.userType;
            }
        } else {
            self = current;
        }
    }

    /**
     * Unlike updateReportSelfInfo, this replaces the held object outright, and a null argument is
     * stored as well.
     */
    public void updateSelf(User current) {
        if (self != current) {
            self = current;
        }
    }

    /**
     * With no MediaCount yet, the media count is treated as not full.
     */
    public boolean isExceedMediaCount() {
        if (mediaCount != null) {
            return mediaCount.isFull();
        }
        return false;
    }

    public boolean isSelfManager() {
        return self != null && self.isManager();
    }

    public boolean isSelfSpeaker() {
        return self != null && self.isSpeaker();
    }

    public boolean isSelfAssistant() {
        return self != null && self.isAssistant();
    }

    /**
     * 常驻摄像头
     *
     * @return 常驻摄像头是否在使用
     */
    public boolean isResidentCamera() {
        // A manager never sees the resident camera as in use, even when the flag is set.
        return mIsResidentCamera && !isSelfManager();
    }

    public boolean getAvatarFreeScale() {
        return mEnableAvatarFreeScale;

    }

    public void setAvatarFreeScale(boolean enableAvatarFreeScale) {
        this.mEnableAvatarFreeScale = enableAvatarFreeScale;
    }

    public void setLiveConnectEnter(boolean liveConnectEnter) {
        mLiveConnectEnter = liveConnectEnter;
        // Observers are notified on every call, even when the value did not change.
        ObserverManager.getInstance().notifyLiveConnectState();
    }

    public boolean getLiveConnecting() {
        return mLiveConnectEnter;
    }

    /**
     * 判断是否和抬头互斥
     * 发送学生屏幕共享  单模连麦     直播连麦状态
     *
     * @return true 表示与抬头互斥
     */
    public boolean checkConflictWithHead() {
        // The checks run in priority order and stop at the first match, so at most one toast is
        // posted. The live-connect case returns true without posting any toast.
        if (mIsNewScreenShare) {
            FlutterApi.noticeCmd(new ToastCmd(ToastCmd.TOAST_TYPE_HEAD_LIMIT_ZOOM_IN_NEW_SCREEN));
            return true;
        }
        if (mSingleAudioConnect) {
            FlutterApi.noticeCmd(new ToastCmd(ToastCmd.TOAST_TYPE_LIMITSINGLEAUDIOCONNECT));
            return true;
        }
        if (getLiveConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否和抬头冲突
     *
     * @return true 表示与抬头冲突
     */
    public boolean checkConflictDragWithHead() {
        // Uses the same order as checkConflictWithHead, and only the toast type for new screen
        // share differs.
        if (mIsNewScreenShare) {
            FlutterApi.noticeCmd(new ToastCmd(ToastCmd.TOAST_TYPE_HEAD_LIMIT_DRAG_IN_NEW_SCREEN));
            return true;
        }
        if (mSingleAudioConnect) {
            FlutterApi.noticeCmd(new ToastCmd(ToastCmd.TOAST_TYPE_LIMITSINGLEAUDIOCONNECT));
            return true;
        }
        if (getLiveConnecting()) {
            return true;
        }
        return false;
    }

    public void showFreeScaleAvatarTips() {
        FlutterApi.noticeCmd(new ToastCmd(ToastCmd.TOAST_TYPE_FREE_SCALE_AVATAR));
    }

    public void setGroupType(int type) {
        mGroupType = type;
    }

    public boolean isDiscussGroup() {
        return mGroupType == 1;
    }

    public void setSingleAudioConnect(boolean singleAudioConnect) {
        mSingleAudioConnect = singleAudioConnect;
    }

    public void setNewScreenShare(boolean newScreenShare) {
        mIsNewScreenShare = newScreenShare;
    }

    public void setVideoLiveConnect(boolean videoLiveConnect) {
        mVideoLiveConnect = videoLiveConnect;
    }

    public boolean getVideoLiveConnect() {
        return mVideoLiveConnect;
    }

    public void restrictAvatarControlPermission(Map<String, Boolean> permissionMap) {
        // A null map leaves the current restrictions unchanged. A non-null map sets each
        // restriction whose key is absent back to false, so partial maps do not keep earlier true
        // values.
        if (permissionMap == null) return;

        mRestrictAvatarMark = permissionMap.getOrDefault(AVATAR_CONTROL_SUBTYPE_MARK, false);
        mRestrictAvatarZoom = permissionMap.getOrDefault(AVATAR_CONTROL_SUBTYPE_ZOOM, false);
        mRestrictAvatarDownInLiveConnect = permissionMap.getOrDefault(AVATAR_CONTROL_SUBTYPE_DOWN, false);
        mRestrictAvatarMic = permissionMap.getOrDefault(AVATAR_CONTROL_SUBTYPE_MIC, false);
        mRestrictAvatarCam = permissionMap.getOrDefault(AVATAR_CONTROL_SUBTYPE_CAMERA, false);
        mRestrictAvatarDraw = permissionMap.getOrDefault(AVATAR_CONTROL_SUBTYPE_DRAW, false);
    }

    public boolean restrictAvatarMark() {
        return mRestrictAvatarMark;
    }

    public boolean restrictAvatarZoom() {
        return mRestrictAvatarZoom;
    }

    public boolean restrictAvatarDownInLiveConnect() {
        return mRestrictAvatarDownInLiveConnect;
    }

    public boolean restrictAvatarMic() {
        return mRestrictAvatarMic;
    }

    public boolean restrictAvatarCam() {
        return mRestrictAvatarCam;
    }

    public boolean restrictAvatarDraw() {
        return mRestrictAvatarDraw;
    }

    public void dispose() {
        self = null;
        mediaCount = null;
        isDarkTheme = true;
        mGroupType = -1;
        mIsResidentCamera = false;
        mVideoWallOpened = false;
        mSingleAudioConnect = false;
        mRestrictAvatarMark = false;
        mRestrictAvatarZoom = false;
        mRestrictAvatarDownInLiveConnect = false;
        mRestrictAvatarMic = false;
        mRestrictAvatarCam = false;
        mRestrictAvatarDraw = false;
        // Clears the map in place, so any caller still holding it from getMockMap sees it empty.
        mMockMap.clear();
    }

    public static UserManager getInstance() {
        return sInstance;
    }

    public Map<String, Boolean> getMockMap() {
        return mMockMap;
    }

    public User getSelf() {
        return self;
    }

}
