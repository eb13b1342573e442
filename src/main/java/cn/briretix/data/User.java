/*
 * Models one participant: identity and role, media flags, a status bitmask, classroom marks, and
 * quiz and score data. Identity is the login name alone, which is what makes Group's duplicate
 * checks and camera set work, while areContentsTheSame compares the other fields. The status bits
 * and the mic and camera booleans stay in step only through setStatus. The enable methods change
 * the bits alone. isFix is a transient LiveData, so assertUnSerializedData must run after
 * deserialization, before isFix() is used.
 */
package cn.briretix.data;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.briretix.server.handler.StaticStateHandler;

import java.io.Serializable;
import java.util.Objects;

public class User implements Serializable {

    /**
     * Private, but isListener still counts visitors as listeners.
     */
    private static final String ROLE_VISITOR = "visitor";
    public static final String ROLE_LISTENER = "listener";
    public static final String ROLE_SPEAKER = "speaker";
    public static final String ROLE_ASSISTANT = "assistant";
    public static final String ROLE_WEB_ASSISTANT = "webassistant";
    public static final String ROLE_WEB_LISTENER = "weblistener";

    public int voicevolume;
    boolean isMicroOpened;
    boolean isCameraOpened;
    boolean isMirror;

    @FlutterData
    String loginName;
    @FlutterData
    String name;
    @FlutterData
    int online = 0;
    String device;
    @FlutterData
    String role;
    @FlutterData
    String access_token;
    @FlutterData
    String env;

    String uid;
    /**
     * Bitmask read and written by the methods below: 1 voice, 2 draw, 4 video, 256 message.
     */
    int status = 0;
    long apply_time;

    /**
     * Transient, and Java deserialization skips field initializers of a Serializable class, so
     * this is null after deserialization until assertUnSerializedData recreates it.
     */
    private transient MutableLiveData<Boolean> isFix = new MutableLiveData<>();
    public boolean handsUp = false;
    public boolean isMark;
    public boolean isAppear;
    public boolean hidden = false;
    public boolean permanentlyMuted = false;
    public String groupId;
    public Quiz.QuizResult quizResult;
    public Quiz.SubmittedAnswer quizSubmittedAnswer;
    public int score;
    public String avatar;
    public StaticStateHandler.Status staticStatus;

    /**
     * The LiveData starts without a value, so a null value reads as false.
     */
    public boolean isFix() {
        Boolean aBoolean = isFix.getValue();
        return aBoolean == null ? false : aBoolean;
    }

    /**
     * postValue delivers on the main thread later, so isFix() can still return the old value right
     * after this call.
     */
    public void setFix(boolean isFix) {
        this.isFix.postValue(isFix);

    }

    public int getStarOfTest() {
        return staticStatus != null ? staticStatus.starOfTest : 0;
    }

    @Override
    public String toString() {
        return "User{" +
                "loginName='" + loginName + '\'' +
                ", name='" + name + '\'' +
                ", device='" + device + '\'' +
                ", voicevolume=" + voicevolume +
                ", isMicroOpened=" + isMicroOpened +
                ", isCameraOpened=" + isCameraOpened +
                ", role='" + role + '\'' +
                ", online=" + online +
                ", access_token='" + access_token + '\'' +
                ", status=" + status +
                ", apply_time=" + apply_time +
                ", env='" + env + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }

    /**
     * Only the login name counts, so two users whose login name is null are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof User)) return false;
        User user = (User) o;
        return Objects.equals(loginName, user.loginName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(loginName);
    }

    /**
     * Leaves out isMirror, handsUp, score, groupId, avatar and the quiz fields, so changes to
     * those alone still compare as the same.
     */
    public boolean areContentsTheSame(User user) {
        return voicevolume == user.voicevolume &&
                isMicroOpened == user.isMicroOpened &&
                isCameraOpened == user.isCameraOpened &&
                online == user.online &&
                status == user.status &&
                apply_time == user.apply_time &&
                Objects.equals(loginName, user.loginName) &&
                Objects.equals(name, user.name) &&
                Objects.equals(device, user.device) &&
                Objects.equals(role, user.role) &&
                Objects.equals(access_token, user.access_token) &&
                Objects.equals(env, user.env) &&
                Objects.equals(uid, user.uid);
    }

    public boolean isListener() {
        return TextUtils.equals(role, ROLE_LISTENER)
                || isVisitor();

    }

    public boolean isVisitor() {
        return TextUtils.equals(role, ROLE_VISITOR);
    }

    public boolean isSpeaker() {
        return TextUtils.equals(role, ROLE_SPEAKER);
    }

    public boolean isAssistant() {
        return TextUtils.equals(role, ROLE_ASSISTANT);
    }

    /**
     * Creates the result on first use. The last submitted answer's speed is added again on every
     * call, not once per answer.
     */
    public void addQuizScore(ScoreInfo.ScoreItem scoreItem) {
        assertQuizResult();
        quizResult.score += scoreItem.score;
        if (quizSubmittedAnswer != null) {
            quizResult.answerSpeed += quizSubmittedAnswer.speed;
        }
    }

    public int getQuizScore() {
        return quizResult != null ? quizResult.score : 0;
    }

    /**
     * Does nothing unless an answer was submitted. It adds that answer's speed, plus 1 to the
     * score when isCorrect holds, so calling it twice for one question counts that question twice.
     */
    public void calcQuizResult(Quiz.Question item) {
        if (item == null) {
            return;
        }
        if (quizSubmittedAnswer != null) {
            if (quizResult == null) {
                quizResult = new Quiz.QuizResult();
            }
            quizResult.uid = loginName;
            quizResult.answerSpeed += quizSubmittedAnswer.speed;
            quizResult.score += isCorrect(item) ? 1 : 0;
        }
    }

    private void assertQuizResult() {
        if (quizResult == null) {
            quizResult = new Quiz.QuizResult();
        }
        quizResult.uid = loginName;
    }

    /**
     * Throws NullPointerException for a null item when an answer exists.
     */
    public boolean isSubmittedAnswer(Quiz.Question item) {
        return quizSubmittedAnswer != null && quizSubmittedAnswer.questionNum == item.questionNum;
    }

    /**
     * Treats questionNum as zero-based: questionNum 4 with score 3 gives 3*100/5 = 60. Integer
     * division truncates, so 2 of 3 gives 66.
     */
    public int getAccuracy() {
        int accuracy = 0;
        if (quizSubmittedAnswer != null) {
            int totalCount = quizSubmittedAnswer.questionNum + 1;
            int rightCount = quizResult != null ? quizResult.score : 0;
            accuracy = rightCount * 100 / totalCount;
        }
        return accuracy;
    }

    /**
     * Order is ignored: a submitted [B, A] matches [A, B], because the sizes must be equal and the
     * submitted list must contain every expected answer.
     */
    public boolean isCorrect(Quiz.Question question) {
        if (!isSubmittedAnswer(question)) {
            return false;
        }
        if (quizSubmittedAnswer.answers == null
                || question.answers == null) {
            return false;
        }
        if (question.answers.size() != quizSubmittedAnswer.answers.size()) {
            return false;
        }
        return quizSubmittedAnswer.answers.containsAll(question.answers);
    }

    public void assertUnSerializedData() {
        if (isFix == null) {
            isFix = new MutableLiveData<>(false);
        }
    }

    /**
     * Sets or clears bit 8 (value 256), the bit read by hasMessagePower and isMessageEnable.
     */
    public void enableMsg(boolean enable) {
        if (enable) {
            status |= (1 << 8);
        } else {
            status &= ~(1 << 8);
        }
    }

    /**
     * Changes only the status bit; isCameraOpened is not updated, unlike in setStatus.
     */
    public void enableVideo(boolean enable) {
        if (enable) {
            status |= 4;
        } else {
            status &= ~4;
        }
    }

    public void enableVoice(boolean enable) {
        if (enable) {
            status |= 1;
        } else {
            status &= ~1;
        }
    }


    public String getAccess_token() {
        return access_token;
    }

    public long getApply_time() {
        return apply_time;
    }

    public String getDevice() {
        return device;
    }

    public String getEnv() {
        return env;
    }

    public LiveData<Boolean> getFixLiveData() {
        return isFix;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getName() {
        return name;
    }

    public int getOnline() {
        return online;
    }

    public String getRole() {
        return role;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Same test as isMessageEnable, written as a nonzero check.
     */
    public boolean hasMessagePower() {
        return (status & (1 << 8)) != 0;
    }


    public boolean isCameraOpened() {
        return isCameraOpened;
    }

    /**
     * Bit value 2: status 6 gives true, and 5 gives false.
     */
    public boolean isDrawOpened() {
        return (status & (1 << 1)) == 2;
    }

    public boolean isMessageEnable() {
        return (status & (1 << 8)) == 256;
    }

    public boolean isMicroOpened() {
        return isMicroOpened;
    }

    public boolean isMirror() {
        return isMirror;
    }

    public boolean isOnline() {
        return online == 1;
    }

    /**
     * True if any of bits 1, 2 or 4 is set: status 2 gives true, and 256 gives false.
     */
    public boolean isPlatformOn() {
        return (status & 7) != 0;
    }

    public boolean quizIsNull() {
        return quizResult == null;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setApply_time(long apply_time) {
        this.apply_time = apply_time;
    }

    public void setCameraOpened(boolean cameraOpened) {
        isCameraOpened = cameraOpened;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMicroOpened(boolean microOpened) {
        isMicroOpened = microOpened;
    }

    public void setMirror(boolean mirror) {
        isMirror = mirror;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Derives the booleans from the bits: status 5 sets mic and camera on, while status 2 turns
     * both off.
     */
    public void setStatus(int status) {
        this.isMicroOpened = (status & 1) == 1;
        this.isCameraOpened = (status & 4) == 4;
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void updateStaticStatus(StaticStateHandler.Status parse) {
        this.staticStatus = parse;
    }


}
