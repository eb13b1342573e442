/*
 * Declares the events the server handlers raise, each carrying a value already read from a board
 * message. BaseService fans every call out to its registered implementations. Implementations must
 * provide all methods, since none has a default.
 */
package cn.briretix.server;

import cn.briretix.cmd.AVInfo;
import cn.briretix.cmd.MessageInfo;
import cn.briretix.cmd.TimerInfo;
import cn.briretix.data.GroupSetting;
import cn.briretix.data.Quiz;
import cn.briretix.data.ScoreInfo;
import cn.briretix.server.handler.DynamicStateHandler;
import cn.briretix.server.handler.ServerStateHandler;
import cn.briretix.server.handler.StaticStateHandler;

import java.util.List;

/**
 * What the class server tells, as the handlers read it from the board's messages.
 */
public interface ServiceCallback {
    void onVideoMark(String uid, boolean isMark);

    void onServerState(ServerStateHandler.Status status);

    void onAVInfo(AVInfo avInfo);

    void onStaticState(List<StaticStateHandler.Status> statusList);

    void onDynamicStatus(List<DynamicStateHandler.Status> statusList);

    void onTimer(TimerInfo timerInfo);

    void onQuiz(Quiz.Question question);

    void onSubmitAnswer(Quiz.SubmittedAnswer answer);

    void onQuizResult(List<Quiz.QuizResult> results);

    /**
     * BaseService ORs the results across callbacks, and EnableHandler does not use the result.
     */
    boolean onEnableAudio(boolean enable);

    boolean onEnableVideo(boolean enable);

    /**
     * For one enable or disable message, this comes before onEnableAudio and onEnableVideo; type
     * holds EnableRequest's bits.
     */
    void onEnableStatusChanged(int type, boolean enable);

    void onGroup(GroupSetting setting);

    void onLoginName(String loginName);

    void onSendBugReport(String report);

    /**
     * Gets the raw message list, code still at index 0, exactly as RedPacketHandler passes it.
     */
    void redPacketSet(List<Object> redPacketMessage);

    void onConnectState(int state);

    void onReceiveMessage(MessageInfo messageInfo);

    void onScoreInfo(ScoreInfo scoreInfo);
}
