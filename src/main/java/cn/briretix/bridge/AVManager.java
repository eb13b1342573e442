/*
 * Connects server callbacks to a real-time audio/video engine held by a lazily created singleton.
 * init must run first: it stores the application context and registers the engine creators under
 * ids 2 and 3. On the first AV info, onAVInfo builds an engine through Engines.selectEngine and
 * configures it from the current user and the global settings. It then joins the channel with
 * local audio muted and emits true on the shared engineNotNull subject. The other public methods
 * forward to that engine when it exists, and several also require a video class; release clears it
 * so the next AV info builds a new one.
 */
package cn.briretix.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import autodispose2.ScopeProvider;

import cn.briretix.Globals;
import cn.briretix.cmd.AVInfo;
import cn.briretix.cmd.MessageInfo;
import cn.briretix.cmd.TimerInfo;
import cn.briretix.data.GroupSetting;
import cn.briretix.data.Quiz;
import cn.briretix.data.ScoreInfo;
import cn.briretix.data.User;
import cn.briretix.prtcw.EngineConfig;
import cn.briretix.prtcw.Engines;
import cn.briretix.prtcw.Resolution;
import cn.briretix.rtcs.BaseEngine;
import cn.briretix.rtcs.IEngineEventHandler2;
import cn.briretix.rtcs.agora.AgoraEngineCreater;
import cn.briretix.rtcs.trtc.TrtcEngine;
import cn.briretix.rtcs.trtc.TrtcEngineCreater;
import cn.briretix.server.ServiceCallback;
import cn.briretix.server.handler.DynamicStateHandler;
import cn.briretix.server.handler.ServerStateHandler;
import cn.briretix.server.handler.StaticStateHandler;

import com.briretix.plasoliveclassandroidsdk.util.Res;
import com.briretix.plogger.upime.UpimeLog;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.io.File;
import java.util.List;
import java.util.Map;

public class AVManager implements ServiceCallback {

    /**
     * Volatile so that double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile AVManager instance;

    private String TAG = getClass().getSimpleName();

    private AVManager() {

    }

    // 引擎创建并加入频道后通知订阅者
    private static PublishSubject<Boolean> engineNotNull;


    /**
     * Emits on the subject created in getInstance. Because it is a PublishSubject, only observers
     * already subscribed through getEngineNotNull receive the value, and nothing is replayed to
     * later subscribers.
     */
    public void setEngineNotNull(boolean engineNotNull) {
        this.engineNotNull.onNext(engineNotNull);
    }


    /**
     * The subject is created inside the same locked block as the instance, so it exists once any
     * caller has gone through getInstance.
     */
    public static AVManager getInstance() {
        if (instance == null) {
            synchronized (AVManager.class) {
                if (instance == null) {
                    instance = new AVManager();
                    engineNotNull = PublishSubject.create();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the application context set in init; onAVInfo needs it for engine selection and for
     * the fallback log directory.
     */
    private Context context;
    /**
     * Stays null until onAVInfo succeeds, and again after release; every forwarding method checks
     * it first.
     */
    private BaseEngine engine;

    @Override
    public void onVideoMark(String uid, boolean noJoin) {
    }


    /**
     * Storing the application context keeps no Activity alive. This must run before onAVInfo, or
     * the context is null and the creators for ids 2 and 3 are not registered.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        registerAllEngines();
    }

    @Override
    public void onServerState(ServerStateHandler.Status state) {

    }

    /**
     * Acts only while no engine exists, so later AV info is ignored until release clears the
     * field.
     */
    @Override
    public void onAVInfo(AVInfo avInfo) {
        try {


            if (engine == null) {
                Engines.mCurrentMode = 2;
                UpimeLog.d(TAG, "AVManager createEngine onAVInfo: " + Engines.mCurrentMode);
                engine = (BaseEngine) Engines.selectEngine(avInfo.getAppId(), avInfo.getAtype(), context);
                //是否有画面
                boolean videoClass = DataManager.getInstance().isVideoClass();

                //是否是老师
                boolean isTeacher = DataManager.getInstance().getMe().isSpeaker();

                // A teacher (speaker) gets role 0 and resolution type 0; everyone else gets 1 for
                // both.
                EngineConfig config = new EngineConfig();
                //设置直播模式role
                config.role = isTeacher ? 0 : 1;
                //设置分辨率类型
                config.resolution = isTeacher ? 0 : 1;


                int onlineMode = Globals.INSTANCE.getOnlineMode();
                String videoDimension = Globals.INSTANCE.getVideoDimension();
                // Custom sizes are used only when the ratio equals 16/9 exactly as a double. For
                // example, onlineMode 1 with dimension "30" gives 1890x1080 high and 210x120 low,
                // and any other case gives 630x360 high. Otherwise preset types are used:
                // onlineMode 1 gives high 6 for "20" or "30" and 4 otherwise, with low 3 for a
                // teacher and 2 for a student; other modes give high 4, with low 3 for a teacher
                // and 7 for a student.
                if (Globals.INSTANCE.flutterDimensionRatio() == 16.0 / 9) {
                    //设置自定义分辨率
                    if (onlineMode == 1 && TextUtils.equals(videoDimension, "20")) {
                        config.customHighResolution = getResolution(1232, 704);
                    } else if (onlineMode == 1 && TextUtils.equals(videoDimension, "30")) {
                        config.customHighResolution = getResolution(1890, 1080);
                    } else {
                        config.customHighResolution = getResolution(630, 360);
                    }
                    config.customLowResolution = getResolution(210, 120);
                } else {
                    config.customHighResolution = null;
                    config.customLowResolution = null;

                    //设置高分辨率类型
                    if (onlineMode == 1) {
                        //根据视频人数 设置分辨率
                        if (TextUtils.equals(videoDimension, "20")) {
                            config.highResolution = 6;
                        } else if (TextUtils.equals(videoDimension, "30")) {
                            config.highResolution = 6;
                        } else {
                            config.highResolution = 4;
                        }
                        //设置低分辨率类型
                        config.lowResolution = isTeacher ? 3
                                : 2;
                    } else {
                        //设置高分辨率类型
                        config.highResolution = 4;
                        //设置低分辨率类型 老师与学生不同
                        config.lowResolution = isTeacher ? 3
                                : 7;
                    }
                }
                //设置音频采样率
                config.audioQuality = 0;

                // Channel profile 3 for a video class, 2 for an audio-only class.
                config.channelProfile = videoClass ? 3 :
                        2;

                //设置引擎Log日志
                File logDir = FlutterModule.Companion.getMODULE().getSDKLogDir();
                // Prefers the SDK log directory from the Flutter module and falls back to the
                // app's external "logs" files directory; either way the file name is the formatted
                // current time.
                if (logDir != null) {
                    config.logFile = logDir.getAbsolutePath() + "/" + Res.Date2StringYMDd(System.currentTimeMillis());
                } else {
                    config.logFile = context.getExternalFilesDir("logs").getPath() + "/" +
                            Res.Date2StringYMDd(System.currentTimeMillis());
                }

                // The engine is initialised with the config before video, mute or join calls are
                // made on it.
                engine.initEngine(config);

                //没有画面直接禁用视频模块
                if (!videoClass) {
                    engine.enableVideo(false);
                }

                // Local audio starts muted; enableAudio(true) later unmutes it.
                engine.muteLocalAudio(true);
                engine.join(avInfo.getId(), avInfo.getToken(), avInfo.getChanel(), null);
                // Subscribers are told only after join has been called, so they can then call the
                // subscribe and view methods that need a non-null engine.
                setEngineNotNull(true);
            }


        } catch (Exception e) {
            // If any step throws, an engine that was already created is released, so the next AV
            // info starts over from a null engine.
            e.printStackTrace();
            UpimeLog.e(TAG, "AvManager onAvInfo exception: " + e.toString());
            if (engine != null) {
                release();
            }
        }
    }

    private Resolution getResolution(int width, int height) {
        Resolution resolution = new Resolution();
        resolution.width = width;
        resolution.height = height;
        return resolution;
    }

    @Override
    public void onStaticState(List<StaticStateHandler.Status> state) {
    }

    @Override
    public void onDynamicStatus(List<DynamicStateHandler.Status> state) {

    }

    @Override
    public void onTimer(TimerInfo timerInfo) {

    }

    @Override
    public void onQuiz(Quiz.Question question) {

    }

    @Override
    public void onSubmitAnswer(Quiz.SubmittedAnswer answer) {

    }

    @Override
    public void onQuizResult(List<Quiz.QuizResult> results) {
    }

    /**
     * Server requests to toggle audio are forwarded to enableAudio, which returns false when no
     * engine exists.
     */
    @Override
    public boolean onEnableAudio(boolean enabled) {
        return enableAudio(enabled);
    }

    @Override
    public boolean onEnableVideo(boolean enabled) {
        return enableVideo(enabled);
    }

    @Override
    public void onEnableStatusChanged(int status, boolean enabled) {

    }


    @Override
    public void onGroup(GroupSetting groupSetting) {
    }

    @Override
    public void onLoginName(String loginName) {
    }

    @Override
    public void onSendBugReport(String type) {
    }


    @Override
    public void redPacketSet(List<Object> list) {
    }

    @Override
    public void onConnectState(int state) {

    }

    @Override
    public void onReceiveMessage(MessageInfo messageInfo) {

    }

    @Override
    public void onScoreInfo(ScoreInfo scoreInfo) {

    }

    /**
     * Releases through Engines and then drops the local reference, so isTrtcEngine and the methods
     * that read Engines.engine see the same state.
     */
    public void release() {
        Engines.releaseEngine();
        engine = null;
    }

    /**
     * Engines.selectEngine later chooses among the creators registered here, keyed by 2 and 3.
     */
    public void registerAllEngines() {
        Engines.register(2, new AgoraEngineCreater());
        Engines.register(3, new TrtcEngineCreater());
    }


    /**
     * Inverts the flag: enable true calls muteLocalAudio(false).
     */
    public boolean enableAudio(boolean enable) {
        if (engine == null)
            return false;

        return engine.muteLocalAudio(!enable);
    }


    /**
     * Returns false in an audio-only class even when an engine exists; otherwise enable true calls
     * muteLocalVideoStream(false).
     */
    public boolean enableVideo(boolean enable) {
        if (engine == null || !DataManager.getInstance().isVideoClass()) {
            return false;
        }
        return engine.muteLocalVideoStream(!enable);
    }

    public boolean setMirror(String uid, boolean enable) {
        if (engine == null || !DataManager.getInstance().isVideoClass()) {
            return false;
        }
        return engine.setMirror(uid, enable, 0);
    }


    /**
     * Same as enableAudio; the microphone is the local audio stream.
     */
    public boolean enableMic(boolean enable) {
        return enableAudio(enable);
    }

    /**
     * Returns null when there is no engine or the user has no uid; stream index 0 is passed to the
     * engine.
     */
    public View getVideoView(User user) {
        if (engine == null) {
            return null;
        }
        View v = null;
        String uid = user.getUid();
        if (uid != null) {
            v = engine.getVideoView(uid, 0);
        }
        return v;
    }

    /**
     * Only positive ids are looked up, converted to a string, so 1234 becomes "1234"; zero or
     * negative ids give null.
     */
    public View getVideoView(int uid) {
        if (engine == null) {
            return null;
        }
        View v = null;
        if (uid > 0) {
            v = engine.getVideoView("" + uid, 0);
        }
        return v;
    }

    public boolean switchCamera(boolean front) {
        if (engine != null) {
            return engine.switchCamera(front);
        }
        return false;
    }

    /**
     * Reports true when no engine exists, so callers treat the camera as front by default.
     */
    public boolean isFrontCamera() {
        return engine == null || engine.isFrontCamera();
    }

    /**
     * Does nothing without an engine; a subscriber that registers before onAVInfo receives no
     * stats and can wait on getEngineNotNull first.
     */
    public void subscribeNetworkStats(ScopeProvider lifecycle, Consumer<List<String>> nextCall) {
        if (engine != null) {
            engine.getEventHandler().subscribeNetworkStats(lifecycle, nextCall);
        }
    }

    public void subscribeVolumeStats(ScopeProvider lifecycle, Consumer<Map<String, Integer>> nextCall) {
        if (engine != null) {
            engine.getEventHandler().subscribeVolumeStats(lifecycle, nextCall);
        }
    }

    /**
     * Only handlers of type IEngineEventHandler2 support unsubscribing; for others this does
     * nothing.
     */
    public void unsubscribeVolumeStats(Consumer<Map<String, Integer>> nextCall) {
        if ((engine != null) && (engine.getEventHandler() instanceof IEngineEventHandler2)) {
            ((IEngineEventHandler2) engine.getEventHandler()).unsubscribeVolumeStats(nextCall);
        }
    }

    /**
     * Mutes the outgoing stream before stopping the preview; resumePreview does the reverse order.
     */
    public void pausePreview() {
        if (engine != null && DataManager.getInstance().isVideoClass()) {
            //停止视频预览
            engine.muteLocalVideoStream(true);
            engine.stopLocalPreview();
        }
    }

    /**
     * Reloads the field from Engines.engine first, so this works with an engine created outside
     * onAVInfo, and it nulls the field if Engines holds none. Unlike pausePreview, it leaves the
     * outgoing stream unmuted.
     */
    public void pausePreviewInMobileTeach() {
        engine = (BaseEngine) Engines.engine;
        if (engine != null && DataManager.getInstance().isVideoClass()) {
            engine.stopLocalPreview();
        }
    }

    /**
     * Also reloads the field from Engines.engine, then mutes only the outgoing stream and keeps
     * the preview running.
     */
    public void muteLocalVideoStream() {
        engine = (BaseEngine) Engines.engine;
        if (engine != null && DataManager.getInstance().isVideoClass()) {
            engine.muteLocalVideoStream(true);
        }
    }

    public void resumePreview() {
        if (engine != null && DataManager.getInstance().isVideoClass()) {
            engine.startLocalPreview();
            engine.muteLocalVideoStream(false);
        }
    }


    /**
     * user must be non-null, since getUid is called before the engine check; a null uid is
     * skipped.
     */
    public void muteUserVideoStream(User user, boolean mute) {
        String uid = user.getUid();
        if (engine != null && uid != null) {
            UpimeLog.d(TAG, "muteUserVideoStream uid:" + uid + ", isVideoMuted:" + mute);
            engine.muteRemoteVideoStream(uid, mute, 1);
        }
    }

    public void muteUserAudioStream(User user, boolean mute) {
        String uid = user.getUid();
        if (engine != null && uid != null) {
            UpimeLog.d(TAG, "muteUserAudioStream uid:" + uid + ", isAudioMuted:" + mute);
            engine.muteRemoteAudioStream(uid, mute);
        }
    }


    /**
     * When both users are listeners in a split group game and their groupIds differ, both of the
     * changed user's streams are muted; TextUtils.equals counts two null groupIds as the same
     * group. Otherwise each stream follows the user's own flags: for example, camera open with mic
     * closed unmutes video and mutes audio.
     */
    public void resolveAudioAndVideo(User changeUser, User selfUser, GroupSetting game) {
        //16:9 比例时不处理
        UpimeLog.d(TAG,"resolveAudioAndVideo :"+ Globals.INSTANCE.flutterDimensionRatio());
        if(Globals.INSTANCE.flutterDimensionRatio()==16.0/9){
            return;
        }

        if (changeUser.equals(selfUser)) {
            // 自己不用处理
            return;
        }

        // 分组竞赛时，双方都是学生
        if (game != null && game.isSplit() && selfUser.isListener() && changeUser.isListener()) {
            // 学生处理
            if (!TextUtils.equals(changeUser.groupId, selfUser.groupId)) {
                // 非同组学生音频视频权限关闭
                muteUserVideoStream(changeUser, true);
                muteUserAudioStream(changeUser, true);
                return;
            }
        }

        //正常非竞赛模式 或竞赛同组 控制对应人员 音视频流权限
        muteUserVideoStream(changeUser, !changeUser.isCameraOpened());
        muteUserAudioStream(changeUser, !changeUser.isMicroOpened());
    }


    /**
     * pull true asks for stream type 0, false for type 1.
     */
    public void setRemoteBigVideoStream(String uid, boolean pull) {
        if (engine != null) {
            engine.setRemoteVideoStreamType(uid, pull ? 0 : 1);
        }
    }


    /**
     * Checks the engine held by Engines, not this class's field, so it works even before this
     * manager's field is set.
     */
    public boolean isTrtcEngine() {
        return Engines.engine != null && Engines.engine instanceof TrtcEngine;
    }

    public PublishSubject<Boolean> getEngineNotNull() {
        return engineNotNull;
    }
}
