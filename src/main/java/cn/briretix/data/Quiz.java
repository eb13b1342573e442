package cn.briretix.data;

import cn.briretix.bridge.DataManager;

import java.io.Serializable;
import java.util.List;

/**
 * The class test: the current question and the answers handed in for it.
 */
public class Quiz {
    public static final int STATE_STARTED = 1;
    public static final int STATE_ENDED = 2;

    public Question question;
    public boolean hasSubmittedAnswer;

    /**
     * Answers count only for the running question.
     */
    public boolean isReceiveSubmittedAnswer(SubmittedAnswer answer) {
        return question != null && question.state == STATE_STARTED && answer.questionNum == question.questionNum;
    }

    /**
     * The question has ended: every listener's result takes in their answer to it.
     */
    public void questionEndcalc() {
        for (User listener : DataManager.getInstance().getListeners()) {
            listener.calcQuizResult(question);
        }
    }

    public static class Question implements Serializable {
        public int state;
        public int questionNum;
        public int answerItemCount;
        public List<Integer> answers;
    }

    public static class SubmittedAnswer implements Serializable {
        public String uid;
        public int questionNum;
        public int speed;
        public List<Integer> answers;
    }

    public static class QuizResult implements Serializable {
        public String uid;
        public int score;
        public int answerSpeed;
    }
}
