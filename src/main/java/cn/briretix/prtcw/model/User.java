/*
 * Models one meeting member, as filled by the member-list and self-report decoders and then
 * changed by head-state updates. Identity is the loginName alone through equals and hashCode,
 * while areContentsTheSame compares the displayed fields so lists can detect real changes. Media
 * and permission state is packed into the status1 and status2 bit fields, and camera visibility
 * also depends on session flags read from UserManager. Ordering combines a role priority table
 * with a rule that moves the local user ahead of other non-managers when the local user is not a
 * manager.
 */
package cn.briretix.prtcw.model;

import android.text.TextUtils;

import cn.briretix.prtcw.UserManager;
import cn.briretix.prtcw.cmd.UpdateHeadStateCmd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class User implements Cloneable {
    public static final String ROLE_SPEAKER = "speaker";
    public static final String ROLE_ASSISTANT = "assistant";
    private static final String ROLE_WEB_ASSISTANT = "webassistant";
    public static final String ROLE_LISTENER = "listener";
    private static final String ROLE_SUPER_LISTENER = "superlistener";
    private static final String ROLE_WEB_LISTENER = "weblistener";
    private static final String ROLE_VISITOR = "visitor";

    // 麦克风和摄像机
    public static int TYPE_MIC = 1;
    public static int TYPE_CAMERA = 2;

    public String loginName;
    public String name;
    public String userType;
    public int score;
    public int idOfMedia1;
    /**
     * Bit field: 0x01 is audio, 0x02 is whiteboard writing and 0x04 is camera. For example, 5
     * means audio and camera on and writing off. It is set whole by setStatus1 or by a
     * CMD_HEAD_POWER update.
     */
    private int status1;
    /**
     * Only bit 0x01 is read here, by getMuteValue and displayAudioOn. A CMD_HEAD_SUB_POWER update
     * replaces the whole value.
     */
    public int status2; //辅助
    public String groupColor;
    public String starNum;

    //设备异常状态
    public static int NO_ERROR_CODE = 0;//正常状态
    //举手状态
    public static int HANDING_UP = 1;//举手
    public static int HANDING_DWON = 2;//放下
    public int fixState = SHOW_NO_FIX; // 0：未钉固，1：钉固未激活，3：钉固激活
    public boolean isMarked;
    public boolean isSelf;
    /**
     * Holds the last State or mirror flag applied, and is set before the matching field changes.
     */
    private Object payload;
    public boolean isMirror; //是否镜像
    public String avatar;
    public static final int SHOW_NO_FIX = 0;
    public static final int SHOW_FIX_NO_ACTIVE = 1;
    public static final int SHOW_FIX_ACTIVE = 3;

    /**
     * A lower number sorts earlier in compareUserType, from speaker at 0 through weblistener at 6.
     * A role missing from this table makes the lookup return null, and unboxing it throws
     * NullPointerException.
     */
    private final static Map<String, Integer> userTypePriority = new HashMap<>();

    static {
        userTypePriority.put(ROLE_SPEAKER, 0);
        userTypePriority.put(ROLE_ASSISTANT, 1);
        userTypePriority.put(ROLE_WEB_ASSISTANT, 2);
        userTypePriority.put(ROLE_SUPER_LISTENER, 3);
        userTypePriority.put(ROLE_LISTENER, 4);
        userTypePriority.put(ROLE_VISITOR, 5);
        userTypePriority.put(ROLE_WEB_LISTENER, 6);
    }


    //视频预览状态
    public boolean mIsInPreview = true;

    //摄像机设备列表
    public List mCameraList = new ArrayList<>();

    //麦克风设备异常状态:默认否
    public boolean mIsMicException = false;
    public boolean mIsCamException = false;
    public boolean mIsHandingUp = false;

    public int mMicOpenTimes = 0;

    public boolean mLiveConnect = false;
    //添加禁麦解麦状态，用于ui展示
    public boolean mMicDisable = false;
    public boolean mCamDisable = false;

    public boolean mIsMocked = false;
    /**
     * Empty until a String source id is decoded, which also sets mIsMocked.
     */
    public String mSourceId = "";

    //UI显示排序key,只决定排卡片位置
    public long sortKey = -1;

    /**
     * Shared counter for sortKey. It is static and grows by one per decoded user.
     */
    public static long globalSortKey = 0;


    /**
     * 比较用户内容是不是一样
     */
    public boolean areContentsTheSame(User other) {
        // A null other is never the same. The check skips status2, mCameraList, mMicDisable,
        // mCamDisable, isSelf, mIsMocked, mSourceId and payload, so a change only in those fields
        // reports the contents as equal.
        if (other == null) {
            return false;
        }

        if (!TextUtils.equals(other.loginName, this.loginName)) {
            return false;
        }

        if (!TextUtils.equals(other.name, this.name)) {
            return false;
        }

        if (!TextUtils.equals(other.userType, this.userType)) {
            return false;
        }

        if (!TextUtils.equals(other.starNum, this.starNum)) {
            return false;
        }

        if (other.idOfMedia1 != this.idOfMedia1) {
            return false;
        }

        if (other.status1 != this.status1) {
            return false;
        }

        if (!TextUtils.equals(other.groupColor, this.groupColor)) {
            return false;
        }

        if (other.fixState != this.fixState) {
            return false;
        }

        if (other.isMarked != this.isMarked) {
            return false;
        }

        if (other.score != this.score) {
            return false;
        }

        if (!TextUtils.equals(other.avatar, this.avatar)) {
            return false;
        }

        if (other.isMirror != this.isMirror) {
            return false;
        }

        // sortKey counts as content, so the same member re-decoded with a fresh key counts as
        // changed.
        if (other.sortKey != this.sortKey) {
            return false;
        }

        if (other.mIsInPreview != this.mIsInPreview) {
            return false;
        }

        if (other.mIsMicException != this.mIsMicException) {
            return false;
        }

        if (other.mIsCamException != this.mIsCamException) {
            return false;
        }

        if (other.mIsHandingUp != this.mIsHandingUp) {
            return false;
        }

        if (other.mMicOpenTimes != this.mMicOpenTimes) {
            return false;
        }

        if (other.mLiveConnect != this.mLiveConnect) {
            return false;
        }

        return true;
    }


    /**
     * Both the media id and the audio id come from idOfMedia1 as a decimal string; for example, 12
     * becomes "12".
     */
    public String getIdOfMedia() {
        return String.valueOf(idOfMedia1);
    }

    public String getIdOfAudio() {
        return String.valueOf(idOfMedia1);
    }

    public boolean isAudioOpen() {
        //判断音频是否开启
        return (status1 & 0x01) != 0;
    }

    public boolean isWriteEnable() {
        //是否允许书写白板
        return (status1 & 0x02) != 0;
    }

    /**
     * Reads the same 0x01 bit as isAudioOpen, so the two always agree.
     */
    public boolean existAudio() {
        //获取Audio数据是否已经存在
        return ((status1 & 0x1) == 1);
    }

    public boolean existCam() {
        //获取Camera数据是否已经存在
        return ((status1 & 0x4) == 4);
    }

    public void setStatus1(int status) {
        status1 = status;
    }

    public int getStatus1() {
        return status1;
    }

    public boolean isListener() {
        if (userType == null) {
            return false;
        }
        return userType.equals(ROLE_LISTENER);
    }

    public boolean isSuperListener() {
        if (userType == null) {
            return false;
        }
        return userType.equals(ROLE_SUPER_LISTENER);
    }

    public boolean isWebListener() {
        if (userType == null) {
            return false;
        }
        return userType.equals(ROLE_WEB_LISTENER);
    }

    public boolean isSpeaker() {
        if (userType == null) {
            return false;
        }
        return userType.equals(ROLE_SPEAKER);
    }

    public boolean isAssistant() {
        if (userType == null) {
            return false;
        }
        return userType.equals(ROLE_ASSISTANT);
    }

    public boolean isVisitor() {
        if (userType == null) {
            return false;
        }
        return userType.equals(ROLE_VISITOR);
    }

    /**
     * A null userType is never any role. Managers are speaker, assistant and webassistant;
     * superlistener and the listener roles are not.
     */
    public boolean isManager() {
        if (userType == null) {
            return false;
        }
        return userType.equals(ROLE_ASSISTANT) || userType.equals(ROLE_SPEAKER) || userType.equals(ROLE_WEB_ASSISTANT);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof keeps subclasses unequal to User. Only
        // loginName matters, matching hashCode, and two users with a null loginName are equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        User user = (User) o;
        return TextUtils.equals(user.loginName, this.loginName);
    }

    @Override
    public int hashCode() {
        return loginName != null ? loginName.hashCode() : 0;
    }

    private boolean isVideoWallOpened() {
        // True only for the local user, matched by loginName, when that user is not the speaker
        // and UserManager reports the video wall open.
        User self = UserManager.getInstance().getSelf();
        String selfLoginName = null;
        if (self != null) {
            selfLoginName = self.loginName;
        }
        return UserManager.getInstance().mVideoWallOpened && self != null && (!self.isSpeaker()) && selfLoginName != null && selfLoginName.equals(loginName);
    }

    private boolean isResidentCameraOpened() {
        // Resident camera mode counts only for a user flagged isSelf.
        return UserManager.getInstance().isResidentCamera() && isSelf;
    }

    public boolean isCameraOpen() {
        // The live-connect check runs first: while connecting without video, every user reads as
        // camera off, whatever the preview state or status bits say. Otherwise resident mode
        // defers to the preview state, and the video wall counts a previewing self user as on.
        // Every other case reads bit 0x04, so status1 of 6 gives false and 4 gives true.
        if (UserManager.getInstance().getLiveConnecting()) {//直播连接中且不是视频连接时，摄像头视为关闭
            if (!UserManager.getInstance().getVideoLiveConnect()) {
                return false;
            }
        }

        if (isResidentCameraOpened()) {
            //常开模式下，取当前用户的预览状态
            return mIsInPreview;
        } else {
            //视频墙开启且处于预览中视为开启，否则看status1的摄像头位
            if (isVideoWallOpened() && mIsInPreview) {
                return mIsInPreview;
            } else {
                return (status1 & 0x4) != 0;
            }
        }
    }

    /**
     * Returns the fixed bit 0x01. getMuteValue returns status2 masked to that same bit, so a
     * result of 1 from both means the audio bit is set.
     */
    public int getDisMuteValue() {
        return 0x01;
    }

    public int getMuteValue() {
        return status2 & 0x01;
    }

    public boolean displayAudioOn() {
        //麦克风浅色表示有声音,深色表示无声音
        return (status2 & 0x1) != 0;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    /**
     * Object.clone makes a shallow copy, so mCameraList and payload are shared with the original.
     */
    @Override
    public User clone() throws CloneNotSupportedException {
        return (User) super.clone();
    }

    /**
     * 按用户类型比较排序
     *
     * @param user b
     * @return 负数表示当前用户排在前面，正数表示排在后面，0表示不变
     */

    public int compareUserType(User user) {
        // When the local user is not a manager, self goes before any non-manager, and a
        // non-manager goes after self. Example: a listener self against a visitor returns -1
        // without reaching the table. Self against a manager falls through to the table.
        if (!UserManager.getInstance().isSelfManager()) {
            if (isSelf) {
                //self is not a manager: put self in front of non-managers
                if (!user.isManager()) {
                    return -1;
                }
            } else {
                if (user.isSelf) {
                    //当前用户不是管理者时，自己排在其前面
                    if (!isManager()) {
                        return 1;
                    }
                }
            }
        }
        // normal
        if (userType.equals(user.userType)) {
            return 0;
        } else {
            // Reached only for differing roles. Both roles must be keys of userTypePriority or
            // unboxing null throws, and this userType must be non-null for the equality test.
            // Example: speaker 0 against listener 4 gives -4, so the result is -1 and the speaker
            // sorts first.
            int priorityA = userTypePriority.get(userType);
            int priorityB = userTypePriority.get(user.userType);

            int comparisonResult = priorityA - priorityB;
            if (comparisonResult < 0) {
                return -1; // userA 优先级高，排在 userB 之前
            } else if (comparisonResult > 0) {
                return 1; // userB 优先级高，排在 userA 之前
            } else {
                return 0; // 优先级相同，不改变顺序
            }
        }
    }

    public void updateHeadState(UpdateHeadStateCmd.State state) {
        // The payload is set before the switch, so even an unhandled type such as 2 records the
        // state while no field changes.
        setPayload(state);

        // Each case casts value to the type its field needs. A mismatched value throws
        // ClassCastException after payload is already replaced, and a null value throws on
        // unboxing.
        switch (state.type) {
            case UpdateHeadStateCmd.CMD_HEAD_STAR:
                //1
                this.score = (int) state.value;
                break;
            case UpdateHeadStateCmd.CMD_HEAD_HAND_UP:
                this.mIsHandingUp = (int) state.value == HANDING_UP;
                break;
            case UpdateHeadStateCmd.CMD_IS_MARK:
                //5
                this.isMarked = (boolean) state.value;
                break;
            case UpdateHeadStateCmd.CMD_HEAD_POWER:
                //3
                this.status1 = (int) state.value;
                break;
            case UpdateHeadStateCmd.CMD_HEAD_SUB_POWER:
                //7
                this.status2 = (int) state.value;
                break;
            case UpdateHeadStateCmd.CMD_HEAD_IN_PREVIEW:
                this.mIsInPreview = (boolean) state.value;
                break;
            case UpdateHeadStateCmd.CMD_HEAD_IN_DEVICE_MIC:
                // Any code other than NO_ERROR_CODE 0 marks the device as failing; for example, 3
                // gives true.
                this.mIsMicException = (int) state.value != NO_ERROR_CODE;
                break;
            case UpdateHeadStateCmd.CMD_HEAD_IN_DEVICE_CAMERA:
                this.mIsCamException = (int) state.value != NO_ERROR_CODE;
                break;
            case UpdateHeadStateCmd.CMD_HEAD_FIXED:
                //4
                this.fixState = (int) state.value;
                break;
            case UpdateHeadStateCmd.CMD_HEAD_COLOR:
                //6
                this.groupColor = (String) state.value;
                break;
            case UpdateHeadStateCmd.CMD_HEAD_MIC_OPEN_TIMES:
                this.mMicOpenTimes = (int) state.value;
                break;
            case UpdateHeadStateCmd.CMD_HEAD_LIVE_CONNECT:
                //13
                this.mLiveConnect = (boolean) state.value;
                break;
            default:
                break;
        }
    }

    public void updateMirror(boolean isMirror) {
        // A Boolean is stored as the payload here, while head updates store a State.
        setPayload(isMirror);
        this.isMirror = isMirror;
    }
}
