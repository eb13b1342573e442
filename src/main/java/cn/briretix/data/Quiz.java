package cn.briretix.data;

import java.util.List;

/**
 * A class test: its question, the answers students submit, and each student's result.
 */
public class Quiz {

    public static class Question {
        public int questionNum;
        /** The right answer items. */
        public List<Integer> answers;
    }

    public static class SubmittedAnswer {
        public int questionNum;
        public int speed;
        public List<Integer> answers;
    }

    public static class QuizResult {
        public String uid;
        public int score;
        public int answerSpeed;
    }
}
