/*
 * Builds one text row per listener from DataManager for the QuizListFragment list. Each row holds
 * the name, then the chosen options as letters. A tick or cross is added only when the question's
 * state is ended.
 */
package com.briretix.plasoliveclassandroidsdk.fragment;

import cn.briretix.bridge.DataManager;
import cn.briretix.data.Quiz;
import cn.briretix.data.User;

import com.briretix.plasoliveclassandroidsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each listener's answer to the current question ("A,C"); once it has ended, whether it was right.
 */
public class AnswerSetFragment extends QuizListFragment {

    public static AnswerSetFragment newInstance() {
        return new AnswerSetFragment();
    }

    /**
     * The question has ended: the rows show who was right.
     */
    public void endQuiz() {
        refresh();
    }

    @Override
    protected List<String> rows(Quiz quiz) {
        List<String> rows = new ArrayList<>();
        // A null quiz leaves question null, so every listener shows the no-answer text.
        Quiz.Question question = quiz == null ? null : quiz.question;
        for (User listener : DataManager.getInstance().getListeners()) {
            String answer = getString(R.string.quiz_no_answer);
            if (question != null && listener.isSubmittedAnswer(question)) {
                StringBuilder letters = new StringBuilder();
                for (Integer option : listener.quizSubmittedAnswer.answers) {
                    // Options are zero-based indexes turned into letters: 0 gives A and 2 gives C,
                    // so [0, 2] becomes "A,C".
                    letters.append(letters.length() == 0 ? "" : ",").append((char) ('A' + option));
                }
                answer = letters + (question.state == Quiz.STATE_ENDED ? (listener.isCorrect(question) ? " ✓" : " ✗") : "");
            }
            rows.add(listener.getName() + "  " + answer);
        }
        return rows;
    }
}
