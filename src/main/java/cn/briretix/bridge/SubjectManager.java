/*
 * Acts as an event bus for classroom state, with one PublishSubject per kind of event, held by a
 * lazily created singleton. Producers call the publish methods and consumers subscribe through the
 * subject methods. Each subject method returns its subject upcast to Observable, except the
 * message and conversation methods, which return it as a Subject. PublishSubject does not replay,
 * so a subscriber receives only values emitted after it subscribes.
 */
package cn.briretix.bridge;

import cn.briretix.cmd.MessageInfo;
import cn.briretix.cmd.TimerInfo;
import cn.briretix.data.GroupSetting;
import cn.briretix.data.Quiz;
import cn.briretix.data.ScoreInfo;
import cn.briretix.data.StateTip;
import cn.briretix.data.User;
import cn.briretix.server.handler.ServerStateHandler;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

import java.util.List;

public class SubjectManager {

    private static volatile SubjectManager instance;

    private SubjectManager() {
    }

    /**
     * Double-checked locking on the volatile instance; the lock taken is the DataManager class
     * monitor, so creation also waits on any other code holding that monitor.
     */
    public static SubjectManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new SubjectManager();
                }
            }
        }
        return instance;
    }


    /**
     * Payload for conversation events; the same object is emitted each time, so the emission
     * itself is the signal.
     */
    private Object obj = new Object();


    //当前用户
    private PublishSubject<User> me = PublishSubject.create();

    //领奖台用户
    private PublishSubject<User> medalUser = PublishSubject.create();

    //用户列表
    private PublishSubject<List<User>> users = PublishSubject.create();

    //消息列表
    private PublishSubject<List<MessageInfo>> messages = PublishSubject.create();

    //会话事件
    private PublishSubject<Object> conversations = PublishSubject.create();

    private PublishSubject<ScoreInfo> scoreInfo = PublishSubject.create();

    private PublishSubject<TimerInfo> timerInfo = PublishSubject.create();
    //用户状态
    private PublishSubject<User> userStatus = PublishSubject.create();

    private PublishSubject<GroupSetting> groupInfo = PublishSubject.create();

    private PublishSubject<StateTip> tip = PublishSubject.create();

    //聊天状态
    private PublishSubject<Boolean> msgSendForbidden = PublishSubject.create();

    private PublishSubject<Quiz> quiz = PublishSubject.create();

    private PublishSubject<List<Object>> redPacketMessage = PublishSubject.create();

    //上课状态
    private PublishSubject<Boolean> classStatus = PublishSubject.create();

    //红包分数
    private PublishSubject<Integer> redpacketScore = PublishSubject.create();

    //全部红包分数
    private PublishSubject<Object> redpacketAllScore = PublishSubject.create();

    //录播启动和取消
    private PublishSubject<ServerStateHandler.Status> stateSubject = PublishSubject.create();

    // 上课网络延时
    private PublishSubject<Integer> classDelay = PublishSubject.create();
    private PublishSubject<List<String>> mRemoveUsers = PublishSubject.create();
    private PublishSubject<Integer> mGroupType = PublishSubject.create();
    private PublishSubject<List<Object>> mGroupColor = PublishSubject.create();
    private PublishSubject<List<Object>> mScore = PublishSubject.create();
    private PublishSubject<List<Object>> mFixState = PublishSubject.create();

    //显示分层视频 切换 页面
    private PublishSubject<Boolean> mShowCamChange = PublishSubject.create();

    //更改镜像模式
    private PublishSubject<List<Object>> mMirrorChange = PublishSubject.create();


    /**
     * Publish methods with no modifier are package-private, so only classes in cn.briretix.bridge can
     * emit those events.
     */
    void publishUsers(List<User> list) {
        // RxJava 3 rejects null values in onNext, so each publish method here needs a non-null
        // argument.
        users.onNext(list);
    }

    void publishConversationEvent() {
        conversations.onNext(obj);
    }

    void publishScoreInfo(ScoreInfo scoreInfo) {
        this.scoreInfo.onNext(scoreInfo);
    }

    void publishTimerInfo(TimerInfo timerInfo) {
        this.timerInfo.onNext(timerInfo);
    }

    void publishMessages(List<MessageInfo> list) {
        messages.onNext(list);
    }

    void publishMe(User user) {
        me.onNext(user);
    }

    void publishMedelUser(User user) {
        medalUser.onNext(user);
    }

    /**
     * Public, unlike the package-private publish methods, so code outside this package can emit
     * user status changes.
     */
    public void publishUserStatus(User user) {
        userStatus.onNext(user);
    }

    void publishGroupInfo(GroupSetting group) {
        groupInfo.onNext(group);
    }

    void publishTip(StateTip stateTip) {
        tip.onNext(stateTip);
    }

    public void publishMsgSendForbidden(boolean forbidden) {
        msgSendForbidden.onNext(forbidden);
    }

    void publishQuiz(Quiz quiz) {
        this.quiz.onNext(quiz);
    }

    void publishRedPacketMessage(List<Object> list) {
        redPacketMessage.onNext(list);
    }

    public void publishClassStatus(boolean status) {
        classStatus.onNext(status);
    }

    /**
     * Emits one red-packet score to observers of subjectRedpacketScore.
     */
    public void publicRedpacketScore(int score) {
        redpacketScore.onNext(score);
    }

    public void publishRedpacketAllScore(Object score) {
        redpacketAllScore.onNext(score);
    }

    /**
     * The null check keeps onNext from throwing on a null status.
     */
    public void publishRecord(ServerStateHandler.Status status) {
        if (status == null) {
            return;
        }
        stateSubject.onNext(status);
    }

    public void publishClassDelay(int delay) {
        classDelay.onNext(delay);
    }

    public void publishRemoveUser(List<String> users) {
        mRemoveUsers.onNext(users);
    }

    public void publishGroupType(int status) {
        mGroupType.onNext(status);
    }

    public void publishGroupColor(List<Object> list) {
        mGroupColor.onNext(list);
    }

    public void publishScore(List<Object> scoreList) {
        mScore.onNext(scoreList);
    }

    public void publishFixState(List<Object> list) {
        mFixState.onNext(list);
    }


    /**
     * Returns the subject itself as an Observable, so every subscriber shares one hot stream of
     * removed user ids.
     */
    public Observable<List<String>> subjectRemoveUsers() {
        return mRemoveUsers;
    }

    public Observable<Integer> subjectGroupType() {
        return mGroupType;
    }

    public Observable<List<Object>> subjectGroupColor() {
        return mGroupColor;
    }

    public Observable<List<Object>> subjectScore() {
        return mScore;
    }

    public Observable<List<Object>> subjectFixState() {
        return mFixState;
    }

    public Observable<Boolean> subjectClassStatus() {
        return classStatus;
    }

    public Observable<Integer> subjectClassDelay() {
        return classDelay;
    }


    public Observable<Integer> subjectRedpacketScore() {
        return redpacketScore;
    }

    public Observable<ServerStateHandler.Status> subjectLiveStatus() {
        return stateSubject;
    }

    public Observable<List<Object>> subjectRedPacketMessage() {
        return redPacketMessage;
    }

    public Observable<ScoreInfo> subjectScoreInfo() {
        return scoreInfo;
    }

    public Observable<TimerInfo> subjectTimerInfo() {
        return timerInfo;
    }


    public Observable<GroupSetting> subjectGroupInfo() {
        return groupInfo;
    }

    public Observable<Quiz> subjectQuiz() {
        return quiz;
    }

    /**
     * Returned as a Subject, so callers can also emit messages with onNext, not only subscribe.
     */
    public Subject<List<MessageInfo>> subjectMessages() {
        return messages;
    }

    /**
     * Also returned as a Subject; each emission is the shared obj object.
     */
    public Subject<Object> subjectConversations() {
        return conversations;
    }

    public Observable<User> subjectMe() {
        return me;
    }

    public Observable<User> subjectMedalUser() {
        return medalUser;
    }


    public Observable<User> subjectUserStatus() {
        return userStatus;
    }

    public Observable<List<User>> subjectUsers() {
        return users;
    }

    public Observable<StateTip> subjectTip() {
        return tip;
    }

    public Observable<Boolean> subjectMsgSendForbidden() {
        return msgSendForbidden;
    }

    public Observable<Object> subjectRedpacketAllScore() {
        return redpacketAllScore;
    }


    /**
     * No-op Observer meant to be subclassed to override only the callbacks a caller needs; by
     * default onError ignores the error and the Disposable from onSubscribe is not kept.
     */
    public static class HelperObserver<T> implements Observer<T> {

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(T t) {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    }


    /**
     * Emits the camera-zone switch flag, named isClose here, to observers of subjectCamZoneChange.
     */
    public void publishCamZoneChange(boolean isClose) {
        mShowCamChange.onNext(isClose);
    }

    public Observable<Boolean> subjectCamZoneChange() {
        return mShowCamChange;
    }


    /**
     * Emits the mirror change payload as given, to observers of subjectMirrorChange.
     */
    public void publishMirrorChange(List<Object> obj) {
        mMirrorChange.onNext(obj);
    }

    public Observable<List<Object>> subjectMirrorChange() {
        return mMirrorChange;
    }


}
