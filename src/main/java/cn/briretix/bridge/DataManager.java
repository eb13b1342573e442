/*
 * Holds the live state of one class session as a process-wide singleton: the local user, everyone
 * else split into speaker, assistant and listener lists, lookup maps by login name and uid, public
 * and private messages, the quiz, group settings and per-role camera sets. init() seeds everything
 * from Globals and must run before the ServiceCallback events, because they read `me` and the
 * lists it builds; onLoginName and onAVInfo then key the local user into the lookup maps. Each
 * callback mutates this shared state, re-sorts the affected lists and pushes the result out
 * through SubjectManager. release() empties it all, and init() calls it first so a second session
 * starts from nothing.
 */
package cn.briretix.bridge;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import cn.briretix.Globals;
import cn.briretix.cmd.AVInfo;
import cn.briretix.cmd.Conversation;
import cn.briretix.cmd.MessageInfo;
import cn.briretix.cmd.TimerInfo;
import cn.briretix.data.Group;
import cn.briretix.data.GroupSetting;
import cn.briretix.data.Quiz;
import cn.briretix.data.ScoreInfo;
import cn.briretix.data.StateTip;
import cn.briretix.data.User;
import cn.briretix.server.ServiceCallback;
import cn.briretix.server.handler.DynamicStateHandler;
import cn.briretix.server.handler.ServerStateHandler;
import cn.briretix.server.handler.StaticStateHandler;

import com.briretix.plasoliveclassandroidsdk.R;
import com.briretix.plasoliveclassandroidsdk.group.AppearScheduler;
import com.briretix.plasoliveclassandroidsdk.util.SettingHelper;
import com.briretix.plasoliveclassandroidsdk.util.ShiftScheduler;
import com.briretix.plogger.upime.UpimeLog;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 课堂数据管理
 */
public class DataManager implements ServiceCallback {
    private static final String TAG = "DataManager";

    /**
     * Bit flags of a user's status word; ALL equals the mask 7 that the tip methods use to test
     * whether any of audio, draw or video is on.
     */
    private static final int AUDIO = 0x0001; //1
    private static final int DRAW = 0x0002; //2
    private static final int VIDEO = 0x0004; //4

    private static final int MESSAGE = 0x0100; //256

    private static final int ALL = 0x0007; //AUDIO | VIDEO | DRAW;

    private GroupSetting groupSetting;  //分组信息
    private User me;    //我自己
    private List<User> users = new ArrayList<>();  //用户列表
    private List<User> assistants = new ArrayList<>();   //助教列表
    private List<User> speakers = new ArrayList<>();    //主讲老师列表
    private List<User> listeners = new ArrayList<>();   //听课学生列表

    // release 时，需要同时清理这几个集合
    private Map<String, User> usersForLookupByLoginName = new HashMap<>();
    /**
     * Filled only by onAVInfo and onStaticState, so a user is not reachable by uid until one of
     * those has run for them.
     */
    private Map<String, User> usersForLookupByUid = new HashMap<>();

    //服务端返回的状态
    private ServerStateHandler.Status serverState;

    private List<MessageInfo> messageAll = new ArrayList<>();   //所有人的消息
    private Map<String, Conversation> conversationMap = new HashMap<>();   //存放私信

    /**
     * Starts as true, so sending stays blocked until onServerState reports bit 0 set or
     * onDynamicStatus unblocks a listener.
     */
    private boolean forbiddenSendMessage = true;   //禁止发消息

    //学生出现在讲台相关的类
    private AppearScheduler appearScheduler;
    //学生轮播相关的类
    private ShiftScheduler shiftScheduler;

    /**
     * Users whose camera is currently open, one set per role, maintained only when onDynamicStatus
     * sees a status change; the getOnline*Count methods return their sizes.
     */
    private Set<User> videoEnabledSpeakers = new HashSet<>();
    private Set<User> videoEnabledAssistants = new HashSet<>();
    private Set<User> videoEnabledListeners = new HashSet<>();

    /**
     * Keyed by login name; filled from hidden users in init, and onStaticState skips these names
     * so they never enter any list.
     */
    private Map<String, User> invisibleUsers = new HashMap<>();   //不再显示的人

    /**
     * Created in init and nulled by release; onQuiz and onSubmitAnswer return early while it is
     * null.
     */
    private Quiz quiz;  //题目

    private DataManager() {
    }

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile DataManager instance = null;

    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    private boolean mIsInited = false;
    private Context context;

    /**
     * Returns every collection and flag to its pre-init state and stops both schedulers before
     * dropping them; the bug report listener is cleared too, so it has to be registered again
     * after each init.
     */
    public void release() {
        mIsInited = false;
        me = null;

        users.clear();
        speakers.clear();
        listeners.clear();
        assistants.clear();

        usersForLookupByLoginName.clear();
        usersForLookupByUid.clear();

        serverState = null;
        groupSetting = null;

        messageAll.clear();
        conversationMap.clear();
        forbiddenSendMessage = true;

        if (appearScheduler != null) {
            appearScheduler.stop();
            appearScheduler = null;
        }

        if (shiftScheduler != null) {
            shiftScheduler.stop();
            shiftScheduler = null;
        }

        videoEnabledSpeakers.clear();
        videoEnabledAssistants.clear();
        videoEnabledListeners.clear();

        invisibleUsers.clear();

        quiz = null;

        mBugReportListener = null;
    }

    public void init(Context context) {

        // Clears the previous session first; without it the lists and maps would keep the old
        // users alongside the new ones.
        release();

        this.context = context.getApplicationContext();
        // me must be set before any addUser call, because addUser reads me's visitor and listener
        // roles to decide who is shown.
        this.me = Globals.INSTANCE.toUser();

        // A fresh list object, so a caller still holding the list from an earlier getUsers() no
        // longer sees additions.
        users = new ArrayList<>();
        quiz = new Quiz();
        //我
        addUser(me);

        //其它人
        List<User> list = Globals.INSTANCE.getUsers();
        if (list != null) {
            for (User user : list) {
                user.assertUnSerializedData();
                // Hidden users go only to invisibleUsers; the entry equal to me is not added a
                // second time, only its avatar is copied onto me.
                if (user.hidden) {
                    invisibleUsers.put(user.getLoginName(), user);
                } else if (!user.equals(me)) {
                    this.addUser(user);
                } else {
                    me.avatar = user.avatar;
                }
            }
        }

        // Both schedulers are built after the initial users are added, so during init
        // shiftScheduler is null and only users added later by onStaticState are passed to
        // addVisitor or addListener.
        appearScheduler = new AppearScheduler(listeners);
        shiftScheduler = new ShiftScheduler(listeners);

        mIsInited = true;

    }

    public LiveData<Boolean> getShiftOpenLiveData() {
        // Returns null before init and after release, when no scheduler exists.
        return shiftScheduler != null ? shiftScheduler.getOpenLiveData() : null;
    }

    /**
     * Adds the user to users and the login-name map, then to at most one role list, tested in the
     * order speaker, assistant, visitor, listener; users matching none stay only in users.
     * Visitors are hidden from a local user who is a non-visitor listener, and plain listeners are
     * hidden from a local visitor, e.g. with me a visitor, a non-visitor listener lands in users
     * but not in listeners.
     */
    private void addUser(User user) {
        users.add(user);
        if (user.getLoginName() != null) {
            usersForLookupByLoginName.put(user.getLoginName(), user);
        }

        if (user.isSpeaker()) {
            speakers.add(user);
        } else if (user.isAssistant()) {
            assistants.add(user);
        } else if (user.isVisitor()) {
            // Skips the visitor only when the local user is a listener who is not a visitor;
            // speakers, assistants and visitors do see visitors.
            if (!me.isVisitor() && me.isListener()) {
                //学生时，不显示观众.
            } else {
                listeners.add(user);
                if (shiftScheduler != null) {
                    shiftScheduler.addVisitor(user);
                }
            }
        } else if (user.isListener()) {
            if (!me.isVisitor()) {
                //观众不显示学生
                listeners.add(user);
                if (shiftScheduler != null) {
                    shiftScheduler.addListener(user);
                }
            }
        }
    }

    /**
     * 是否为视频课堂
     *
     * @return true 视频 false 音频
     */
    public boolean isVideoClass() {
        return !Globals.INSTANCE.isAudio();
    }

    /**
     * 是否为大班课堂
     *
     * @return true 大班 false 个班
     */
    public boolean isOneClass() {
        return Globals.INSTANCE.isOneClass();
    }

    public double serverVersion() {
        // Falls back to 1 while no server state has arrived.
        return serverState != null ? serverState.version : 1;
    }

    /**
     * 服务端是否支持分组功能
     *
     * @return 若服务器版本>=6.65，则支持
     */
    public boolean isServerSupportSplitGroup() {
        // False until the first server state arrives.
        return serverState == null ? false : serverState.version >= 6.65;
    }

    /**
     * 初始化本人的 Uid （该方法必须要在所有获取单个 User 对象之前被调用！）
     */
    @Override
    public void onAVInfo(AVInfo avInfo) {
        // Registers me under its uid so getUserByUid can find the local user.
        me.setUid(avInfo.getId());
        usersForLookupByUid.put(me.getUid(), me);
    }

    /**
     * 更改自己的状态
     *
     * @param type 1:音频,2:画笔,4:视频
     * @param enable true:表示开启, false:表示取消
     */
    public void onEnableStatusChanged(int type, boolean enable, boolean clearStatus) {
        // Sets or clears the given bits on my status, e.g. status 5 (audio and video) with type 4
        // and enable false gives 5 & ~4 = 1.
        int status = me.getStatus();

        if (enable) {
            status = status | type;
        } else {
            status = status & (~type);
        }

        // Runs before setStatus so step 2 compares the old status with the new one; for speakers
        // and assistants, or when clearStatus is false, no tip is shown.
        if (clearStatus && me.isListener()) {
            resolveListenerTipStep2(me.getStatus(), status);
        }

        me.setStatus(status);
        SubjectManager.getInstance().publishMe(me);
        //也同时推送到 User
        SubjectManager.getInstance().publishUserStatus(me);

        // Status is a sort key, so the lists are re-sorted before the full user list is published.
        sortUsers();
        SubjectManager.getInstance().publishUsers(users);
    }

    @Override
    public void onEnableStatusChanged(int type, boolean enable) {
        onEnableStatusChanged(type, enable, true);
    }

    @Override
    public boolean onEnableAudio(boolean enable) {
        // Does nothing and reports false.
        return false;
    }

    @Override
    public boolean onEnableVideo(boolean enable) {
        // Does nothing and reports false.
        return false;
    }

    @Override
    public void onTimer(TimerInfo timerInfo) {
        //拿到时间后，把事件推送出去
        SubjectManager.getInstance().publishTimerInfo(timerInfo);
    }

    @Override
    public void onGroup(GroupSetting setting) {
        // Group ids are assigned first, so the audio and video resolution for each user sees the
        // new grouping.
        updateGroupSetting(setting);

        for (User user : users) {
            AVManager.getInstance().resolveAudioAndVideo(user, me, setting);
        }

    }

    private boolean isFeedbackViewVisible;

    public void setFeedbackViewVisible(boolean visible) {
        // When the feedback view opens for a listener, every private conversation is marked read,
        // with one conversation event published per conversation.
        isFeedbackViewVisible = visible;
        if (isFeedbackViewVisible) {
            // 当前显示反馈界面时，把私信全部标为已读
            if (me != null && me.isListener()) {
                Collection<Conversation> conversationCollection = conversationMap.values();
                for (Conversation conversation : conversationCollection) {
                    setConversationMessageRead(conversation);
                }
            }
        }
    }

    private boolean isFeedbackViewVisible() {
        return isFeedbackViewVisible;
    }

    private boolean isMessageViewVisible;

    public void setMessageViewVisible(boolean visible) {
        isMessageViewVisible = visible;
    }

    private boolean isMessageViewVisible() {
        return isMessageViewVisible;
    }

    @Override
    public void onReceiveMessage(MessageInfo messageInfo) {
        // A received message is attributed to the sender named by messageInfo.id, a sent one to
        // the local user; a sender not found in the login-name map drops the message.
        User user = null;
        if (messageInfo.isReceivedMessage()) {
            user = getUserByLoginName(messageInfo.id);
        } else if (me != null){
            user = getUserByLoginName(me.getLoginName());
        }
        if (user == null) {
            return;
        }

        boolean isTip = false;
        if (messageInfo.isReceivedMessage()) {
            // The toast preference is looked up per local login name.
            if (SettingHelper.getInstance(context).isToastMessageEnabled(me.getLoginName())) {
                //判断设置中是否开启了消息提示
                isTip = true;
            }
        }

        // Group messages are filtered with the same visibility rules addUser applies to the user
        // lists.
        if (messageInfo.isGroupAll()) {
            // 群发消息
            // 如果发送者是访客，而自己是学生且不是访客，那么不接收访客的群发消息
            if (user.isVisitor() && me.isListener() && !me.isVisitor()) {
                return;
            }
            // 如果发送者是学生，而且不是访客，而且自己是访客，那么不接收学生的群发消息
            if (user.isListener() && !user.isVisitor() && me.isVisitor()) {
                return;
            }

            messageAll.add(messageInfo);
            // When the message view is open the message arrives already read and no toast is
            // shown.
            if (isMessageViewVisible()) {
                messageInfo.isRead = true;
                isTip = false;
            }
            //发布事件:所有人消息
            SubjectManager.getInstance().publishMessages(messageAll);
        } else if (!TextUtils.isEmpty(messageInfo.id)) {
            // Stored in the conversation keyed by the resolved user's login name.
            addConversation(user, messageInfo);
            // With the feedback view open the method returns here, so no toast is shown; the
            // message is marked read only for a listener.
            if (isFeedbackViewVisible()) {
                if (me != null && me.isListener()) {
                    messageInfo.isRead = true;
                }
                return;
            }
        }

        //自己的设定中是消息提示开启时，才会toast
        if (isTip) {
            //有通知信息时，推送 Tips
            SubjectManager.getInstance().publishTip(new StateTip(messageInfo.message, false, user.getName()));
        }
    }

    /**
     * Creates the conversation on the first message for that login name, then appends and
     * publishes a single conversation event.
     */
    private void addConversation(User user, MessageInfo messageInfo) {
        String userId = user.getLoginName();
        Conversation conversation = conversationMap.get(userId);
        if (conversation == null) {
            conversation = new Conversation(user);
            conversationMap.put(userId, conversation);
        }
        conversation.messages.add(messageInfo);

        //发布事件:新消息
        SubjectManager.getInstance().publishConversationEvent();
    }

    /**
     * Returns null for names not yet added or registered by onLoginName.
     */
    public User getUserByLoginName(String loginName) {
        return usersForLookupByLoginName.get(loginName);
    }

    public User getUserByUid(String uid) {
        return usersForLookupByUid.get(uid);
    }

    @Override
    public void onServerState(ServerStateHandler.Status status) {
        if (status == null) {
            return;
        }
        this.serverState = status;
        // Bit 0 of the status allows sending, e.g. status 3 gives 3 & 1 = 1 and allows it, status
        // 2 forbids it.
        if ((serverState.status & 1) == 1) {
            forbiddenSendMessage = false;
        } else {
            forbiddenSendMessage = true;
        }
        //发布事件:是否禁止发消息
        SubjectManager.getInstance().publishMsgSendForbidden(forbiddenSendMessage);

        //如果录像用时 < 0, 则表示不录像
        if (status.recordTime < 0) {
            return;
        }
        //发布事件:录像开关
        SubjectManager.getInstance().publishRecord(serverState);
    }

    @Override
    public void onConnectState(int val) {
    }

    /**
     * Set by step 1 when the server turns on my first audio, draw or video bit; step 2 consumes it
     * to show the online tip once.
     */
    private boolean upFlag;

    /**
     * Tips for the local listener driven by server status. Example: old 0, now 1 sets upFlag with
     * no tip yet; old 3, now 0 gives the offline tip; old 1, now 3 gives old ^ now = 2 and the
     * enable-writing tip. The XOR is over the whole word, so a change in any other bit at the same
     * time, such as MESSAGE (256), shows no writing tip.
     */
    private void resolveListenerTipStep1(int old, int now) {
        UpimeLog.d(TAG, String.format("resolveListenerTipStep1: [%d, %d]", old, now));

        StateTip tip = null;
        //上课
        if ((old & 7) == 0 && (now & 7) != 0) {
            upFlag = true;
        } else if ((old & 7) != 0 && (now & 7) == 0) {//下课
            tip = new StateTip(R.string.listener_offline);
        } else if ((old ^ now) == 2) {//画笔权限变化时，提示能不能写板书
            tip = new StateTip((now & 2) == 2 ? R.string.enable_writing : R.string.disable_writing);
        }

        if (tip != null) {
            SubjectManager.getInstance().publishTip(tip);
        }
    }

    /**
     * Tips for the local listener driven by its own toggles. No audio, draw or video bit left
     * gives the offline tip; a pending upFlag gives the online tip and is cleared; otherwise a
     * change of exactly the camera or mic bit is announced, e.g. old 1, now 5 gives diff 4 and the
     * enable-camera tip.
     */
    private void resolveListenerTipStep2(int old, int now) {
        UpimeLog.d(TAG, String.format("resolveListenerTipStep2: [%d, %d]", old, now));

        StateTip tip = null;
        if ((now & 7) == 0) { //下课
            tip = new StateTip(R.string.listener_offline);
        } else if (upFlag && (now & 7) != 0) {//上课
            upFlag = false;
            tip = new StateTip(R.string.listener_online);
        } else { //摄像头或麦克风权限变化时提示
            int diff = old ^ now;
            if (diff == 0x0004) {
                tip = new StateTip((now & 4) == 4 ? R.string.enable_camera : R.string.disable_camera);
            } else if (diff == 0x0001) {
                tip = new StateTip((now & 1) == 1 ? R.string.enable_mic : R.string.disable_mic);
            }
        }

        if (tip != null) {
            SubjectManager.getInstance().publishTip(tip);
        }
    }

    @Override
    public void onStaticState(List<StaticStateHandler.Status> statusList) {

        //处理静态参数
        for (StaticStateHandler.Status ss : statusList) {
            String loginName = ss.loginName;

            //屏蔽之
            if (invisibleUsers.containsKey(loginName)) continue;
            // A user seen first here passes through addUser, which now also feeds shiftScheduler
            // because init has created it.
            User user = getUserByLoginName(loginName);
            if (user == null) {
                user = ss.buildUser();
                addUser(user);
            }

            user.setName(ss.fullname);
            user.setUid(ss.uid);
            // The uid map is updated on every pass, so a changed uid gets a new entry while the
            // old key keeps pointing at the user.
            usersForLookupByUid.put(ss.uid, user);

            user.staticStatus = ss;
            // The score is recomputed from the three server totals, e.g. 2 + 3 + 0 = 5, replacing
            // any increments applied by onScoreInfo.
            user.score = ss.starOfTest + ss.starOfReward + ss.redpacketScore;

            user.setDevice(ss.resource);

            if (TextUtils.equals(me.getLoginName(), loginName)) {
                me.score = user.score;
            }

            //加入第一个包含该用户的分组
            if (groupSetting != null) {
                // Only the first group whose hasUser matches gets the user and sets its groupId.
                for (Group group : groupSetting.getGroups()) {
                    if (group.hasUser(user)) {
                        group.addUser(user);
                        user.groupId = group.getGroupId();
                        break;
                    }
                }
            }
        }

        sortUsers();
    }

    /**
     * Orders listeners: online value descending, then status word descending (7 before 1), then
     * raised hands first, then names by Chinese collation. A Collator is fetched on every
     * comparison that reaches the name step.
     */
    private static final Comparator<User> USER_COMPARATOR = (u1, u2) -> {
        if (u1.getOnline() != u2.getOnline()) {
            return u2.getOnline() - u1.getOnline();
        }
        if (u1.getStatus() != u2.getStatus()) {
            return u2.getStatus() - u1.getStatus();
        }
        if (u1.handsUp != u2.handsUp) {
            return Boolean.compare(u2.handsUp, u1.handsUp);
        }
        Collator sCollator = Collator.getInstance(Locale.CHINA);
        return sCollator.compare(u1.getName(), u2.getName());
    };

    /**
     * Ranks by role only when the role strings differ: speaker, then assistant, then listener,
     * then others, e.g. speaker against assistant gives -1. Users with equal roles fall through to
     * online value, status word and collated name.
     */
    public static final Comparator<User> SPEAKER_COMPARATOR = (u1, u2) -> {
        if (!TextUtils.equals(u1.getRole(), u2.getRole())) {
            if (u1.isSpeaker()) {
                return -1;
            } else if (u1.isAssistant()) {
                if (u2.isSpeaker()) {
                    return 1;
                } else {
                    return -1;
                }
            } else {
                // A listener goes before any user who is neither speaker nor assistant; every
                // other pairing puts u1 second.
                if (u1.isListener() && !u2.isSpeaker() && !u2.isAssistant()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        }

        if (u1.getOnline() != u2.getOnline()) {
            return u2.getOnline() - u1.getOnline();
        }
        if (u1.getStatus() != u2.getStatus()) {
            return u2.getStatus() - u1.getStatus();
        }

        Collator sCollator = Collator.getInstance(Locale.CHINA);
        return sCollator.compare(u1.getName(), u2.getName());
    };


    /**
     * Same role ranking and online ordering as SPEAKER_COMPARATOR but with no status step, so
     * status bit changes do not reorder the camera list.
     */
    public static final Comparator<User> SPEAKER_COMPARATOR2 = (u1, u2) -> {
        if (!TextUtils.equals(u1.getRole(), u2.getRole())) {
            if (u1.isSpeaker()) {
                return -1;
            } else if (u1.isAssistant()) {
                if (u2.isSpeaker()) {
                    return 1;
                } else {
                    return -1;
                }
            } else {
                if (u1.isListener() && !u2.isSpeaker() && !u2.isAssistant()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        }

        if (u1.getOnline() != u2.getOnline()) {
            return u2.getOnline() - u1.getOnline();
        }

        Collator sCollator = Collator.getInstance(Locale.CHINA);
        return sCollator.compare(u1.getName(), u2.getName());
    };

    /**
     * Only listeners and speakers are kept sorted; users is sorted when read through getUsers or
     * getUsersForCamList, and assistants are never sorted.
     */
    private void sortUsers() {
        Collections.sort(listeners, USER_COMPARATOR);
        Collections.sort(speakers, SPEAKER_COMPARATOR);
    }

    @Override
    public void onDynamicStatus(List<DynamicStateHandler.Status> statusList) {
        boolean singleSend = statusList.size() <= 1;
        for (DynamicStateHandler.Status ds : statusList) {
            User user = getUserByLoginName(ds.loginName);
            if (user != null) {
                if (!me.isListener() && user.isListener()) {
                    //判断设置中是否开启了上下线提示
                    if (SettingHelper.getInstance(context).isOnlineTipsEnabled(me.getLoginName())) {
                        // Speakers and assistants get an offline tip for each offline entry, even
                        // for a listener already offline, but an online tip only on a real
                        // transition in a batch of exactly one.
                        if (!ds.isOnline()) {
                            SubjectManager.getInstance().publishTip(new StateTip(R.string.offline, false, user.getName()));
                        } else if (!user.isOnline() && ds.isOnline() && statusList.size() == 1) {
                            SubjectManager.getInstance().publishTip(new StateTip(R.string.online, false, user.getName()));
                        }
                    }
                } else if (me.isListener() && me.equals(user) && singleSend) {
                    // Compares my status before this update with the incoming one.
                    resolveListenerTipStep1(me.getStatus(), ds.status1);
                }

                // Only a real status change re-resolves audio and video, updates the camera sets
                // by role and refreshes the user's group entry.
                if (ds.status1 != user.getStatus()) {
                    user.setStatus(ds.status1);
                    AVManager.getInstance().resolveAudioAndVideo(user, me, groupSetting);
                    if (user.isCameraOpened()) {   //是否打开摄像头
                        if (user.isListener()) {
                            videoEnabledListeners.add(user);
                        } else if (user.isAssistant()) {
                            videoEnabledAssistants.add(user);
                        } else if (user.isSpeaker()) {
                            videoEnabledSpeakers.add(user);
                        }
                    } else {
                        if (user.isListener()) {
                            videoEnabledListeners.remove(user);
                        } else if (user.isAssistant()) {
                            videoEnabledAssistants.remove(user);
                        } else if (user.isSpeaker()) {
                            videoEnabledSpeakers.remove(user);
                        }
                    }

                    if (groupSetting != null && user.groupId != null) {
                        Group group = groupSetting.findGroupById(user.groupId);
                        if (group != null) {
                            //更新分组用户的状态
                            group.updateOnlineUser(user);
                        }
                    }
                }

                if (ds.online != user.getOnline()) {
                    user.setOnline(ds.online);
                }

                boolean handsUp = ds.hansUp();
                if (handsUp != user.handsUp) {
                    user.handsUp = handsUp;
                }
                //发布事件:用户状态变化
                SubjectManager.getInstance().publishUserStatus(user);
            }

            // Runs even when the user lookup above failed; after the status update, a local
            // listener's send permission follows its message-enabled flag.
            if (TextUtils.equals(me.getLoginName(), ds.loginName)) {
                if (me.isListener()) {
                    getInstance().setForbiddenSendMessage(!me.isMessageEnable());
                }
                SubjectManager.getInstance().publishMe(me);
            }
        }
        sortUsers();
        //发布事件:用户状态变化
        SubjectManager.getInstance().publishUsers(users);
    }

    @Override
    public void onSubmitAnswer(Quiz.SubmittedAnswer ans) {
        // Only answers the quiz accepts are kept; the answer's uid is looked up as a login name,
        // and unknown users are ignored.
        if (quiz == null) return;
        if (quiz.isReceiveSubmittedAnswer(ans)) {
            User user = getUserByLoginName(ans.uid);
            if (null != user) {
                user.quizSubmittedAnswer = ans;
                quiz.hasSubmittedAnswer = true;
                SubjectManager.getInstance().publishQuiz(quiz);
            }
        }
    }

    @Override
    public void onQuiz(Quiz.Question question) {
        if (quiz == null) return;
        // State 1 replaces the question and resets hasSubmittedAnswer; any other state copies
        // state and number onto the existing question, or adopts the incoming one when none
        // exists. State 2 additionally calls questionEndcalc.
        if (question.state != 1) {
            if (quiz != null && quiz.question != null) {
                quiz.question.state = question.state;
                quiz.question.questionNum = question.questionNum;
            } else {
                quiz.question = question;
            }
        } else {
            quiz.question = question;
        }

        if (question.state == 1) {
            quiz.hasSubmittedAnswer = false;
        }

        if (question.state == 2) {
            quiz.questionEndcalc();
        }
        SubjectManager.getInstance().publishQuiz(quiz);
    }

    @Override
    public void onQuizResult(List<Quiz.QuizResult> quizResults) {
        // Results whose uid matches no login name are dropped; the quiz is published once after
        // the loop.
        for (Quiz.QuizResult qr : quizResults) {
            User user = getUserByLoginName(qr.uid);
            if (null != user) {
                user.quizResult = qr;
            }
        }
        SubjectManager.getInstance().publishQuiz(quiz);
    }

    @Override
    public void onScoreInfo(ScoreInfo scoreInfo) {
        // Group items add to the matching group's score, personal items add only to online users;
        // scoreInfo is published even when it is null or empty.
        if (scoreInfo != null && scoreInfo.scoreItemList != null && !scoreInfo.scoreItemList.isEmpty()) {
            for (ScoreInfo.ScoreItem item : scoreInfo.scoreItemList) {
                if (item.isGroup()) {
                    if (groupSetting != null) {
                        Group group = groupSetting.findGroupById(item.id);
                        if (group != null) {
                            group.addScore(item.score);
                        }
                    }
                } else if (item.isPersonal()) {
                    User user = getUserByLoginName(item.id);
                    if (user != null && user.isOnline()) {
                        // These increments last until the next onStaticState recomputes the score.
                        user.score += item.score;
                    }
                }
            }
        }

        SubjectManager.getInstance().publishScoreInfo(scoreInfo);
    }

    public User getSpeaker() {
        // The first speaker in sorted order, or null when there are none.
        return speakers == null || speakers.isEmpty() ? null : speakers.get(0);
    }

    /**
     * 听课人员排序
     *
     * @return 完整人员列表
     */
    public List<User> getUsers() {
        // Sorts the shared list in place and returns it, so this and getUsersForCamList reorder
        // the same list for every holder.
        Collections.sort(users, SPEAKER_COMPARATOR);
        return users;
    }

    /**
     * 摄像头界面用人员排序
     *
     * @return 完整人员列表
     */
    public List<User> getUsersForCamList() {
        Collections.sort(users, SPEAKER_COMPARATOR2);
        return users;
    }

    public GroupSetting getGroupSetting() {
        return groupSetting;
    }

    public void updateGroupSetting(GroupSetting newGroupSetting) {
        // Clears every user's groupId and reassigns it from the group lists; for non-listeners it
        // then starts or stops the appear scheduler. Needs init to have run, since me and
        // appearScheduler are used, and newGroupSetting must not be null.
        this.groupSetting = newGroupSetting;

        //先清除所有人的分组信息
        for (User user : users) {
            user.groupId = null;
        }

        //重新设置分组信息
        if (newGroupSetting.hasGroup()) {
            for (Group group : newGroupSetting.getGroups()) {
                List<User> list = group.getList();
                for (User user : list) {
                    user.groupId = group.getGroupId();
                }
            }
        }

        //如果不是学生，需要处理学生上台
        if (!me.isListener()) {
            //如果已分组且有分组
            if (newGroupSetting.isSplit() && newGroupSetting.hasGroup()) {
                //下台的学生全部都上台
                for (User listener : listeners) {
                    listener.isAppear = true;
                }
                //启动出现
                appearScheduler.start();

                //停止轮播
                stopShift();
            } else {
                //停止出现
                appearScheduler.stop();
            }
        }

        SubjectManager.getInstance().publishGroupInfo(newGroupSetting);
    }

    /**
     * 上台与下台的学生有变化时调用
     */
    public void listenerAppearStateChanged() {
        SubjectManager.getInstance().publishUsers(users);
    }

    public int getAppearingUserCount() {
        // Counts listeners that have both an open camera and isAppear set.
        int count = 0;
        for (User listener : listeners) {
            if (listener.isCameraOpened() && listener.isAppear) {
                count++;
            }
        }
        return count;
    }

    public boolean isAppearingListenersFull() {
        // Full once that count reaches the scheduler's threshold; needs init, since
        // appearScheduler is used directly.
        return getAppearingUserCount() >= appearScheduler.getMinPlatformOnListenerCountForShift();
    }

    //开始轮播
    public void startShift() {
        if (shiftScheduler != null) {
            shiftScheduler.start();
        }
    }

    //停止轮播
    public void stopShift() {
        if (shiftScheduler != null) {
            shiftScheduler.stop();
        }
    }

    public void updateShiftInterval(int shiftInterval) {
        if (shiftScheduler != null) {
            shiftScheduler.updateShiftInterval(shiftInterval);
        }
    }

    public boolean isShiftOpen() {
        if (shiftScheduler != null) {
            return shiftScheduler.isOpen();
        }
        return false;
    }

    public long getShiftInterval() {
        if (shiftScheduler != null) {
            return shiftScheduler.getShiftInterval();
        }
        // Fixed default returned when no scheduler exists.
        return 30000L;
    }

    public boolean isForbiddenSendMessage() {
        return forbiddenSendMessage;
    }

    /**
     * Only stores the flag; nothing is published, unlike onServerState.
     */
    public void setForbiddenSendMessage(boolean forbiddenSendMessage) {
        this.forbiddenSendMessage = forbiddenSendMessage;
    }

    public List<User> getAssistants() {
        // Returns the live list, so callers see later additions and sorts.
        return assistants;
    }

    public List<User> getSpeakers() {
        return speakers;
    }

    public Quiz getQuiz() {
        return quiz;
    }

    public List<MessageInfo> getMessages() {
        return messageAll;
    }

    public Map<String, Conversation> getConversations() {
        return conversationMap;
    }

    public List<User> getListeners() {
        return listeners;
    }

    public User getMe() {
        return me;
    }

    public boolean hasInit() {
        return mIsInited;
    }

    public int getHandsUpCount() {
        int count = 0;
        for (User listener : listeners) {
            if (listener.handsUp) {
                count++;
            }
        }
        return count;
    }

    public int getOnlineListenerCount() {
        // Counts open cameras in the set, not the users' online values.
        return videoEnabledListeners.size();
    }

    public int getOnlineAssistantCount() {
        return videoEnabledAssistants.size();
    }

    public int getOnlineSpeakerCount() {
        return videoEnabledSpeakers.size();
    }

    @Override
    public void redPacketSet(List<Object> redPacketMessage) {
        SubjectManager.getInstance().publishRedPacketMessage(redPacketMessage);
    }

    /**
     * Unread group messages plus unread private messages, e.g. 2 + 3 = 5.
     */
    public int getUnreadMessageCount() {
        //获取所有人消息未读
        int unreadCount = 0;
        for (MessageInfo messageInfo : messageAll) {
            if (!messageInfo.isRead) {
                unreadCount++;
            }
        }

        //加上私信消息
        unreadCount += getUnreadMessageCountOfConversations();

        return unreadCount;
    }

    public int getUnreadMessageCountOfConversations() {
        int unreadCount = 0;
        Set<Map.Entry<String, Conversation>> entries = conversationMap.entrySet();
        for (Map.Entry<String, Conversation> entry : entries) {
            unreadCount += entry.getValue().getUnreadMessageCount();
        }

        return unreadCount;
    }

    /**
     * Marks only the group messages read and publishes once; conversations keep their own read
     * state.
     */
    public void setAllMessagesRead() {
        for (MessageInfo messageInfo : messageAll) {
            if (!messageInfo.isRead) {
                messageInfo.isRead = true;
            }
        }

        //发布事件:消息状态变化(全部已读)
        SubjectManager.getInstance().publishMessages(messageAll);
    }

    public void setConversationMessageRead(Conversation conversation) {
        conversation.setAllMessagesRead();

        //发布事件:消息状态变化(全部已读)
        SubjectManager.getInstance().publishConversationEvent();
    }

    @Override
    public void onLoginName(String loginName) {
        // Registers me under the new name; an earlier key, if any, stays in the map.
        if (me != null) {
            me.setLoginName(loginName);
            usersForLookupByLoginName.put(loginName, me);
        }
    }

    @Override
    public void onVideoMark(String uid, boolean isMark) {
        UpimeLog.d(TAG, "onVideoMark: userId：" + uid + ", isMark:" + isMark);
        User user;
        // The uid "local" stands for the local user; any other uid goes through the uid map, and
        // unknown ones are ignored.
        if (TextUtils.equals("local", uid)) {
            user = me;
        } else {
            user = getUserByUid(uid);
        }

        if (user != null) {
            user.isMark = isMark;
            //发布事件:标记
            SubjectManager.getInstance().publishUserStatus(user);
            SubjectManager.getInstance().publishUsers(users);
        }
    }

    private IBugReportListener mBugReportListener;

    /**
     * Holds one listener at a time, replacing the previous one; release clears it.
     */
    public void addBugReportListener(IBugReportListener listener){
        mBugReportListener = listener;
    }

    @Override
    public void onSendBugReport(String m_xml) {
        // Reports are dropped while no listener is registered.
        if (mBugReportListener != null) {
            mBugReportListener.onSendBugReport(m_xml);
        }
    }
}
