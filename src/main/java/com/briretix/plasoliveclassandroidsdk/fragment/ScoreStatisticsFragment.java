/*
 * Rows for the score tab, ranked by sorting a copy of DataManager's listeners, so the shared list
 * keeps its own order.
 */
package com.briretix.plasoliveclassandroidsdk.fragment;

import cn.briretix.bridge.DataManager;
import cn.briretix.data.Quiz;
import cn.briretix.data.User;

import com.briretix.plasoliveclassandroidsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners by their test score, highest first, with the share of questions they got right.
 */
public class ScoreStatisticsFragment extends QuizListFragment {

    public static ScoreStatisticsFragment newInstance() {
        return new ScoreStatisticsFragment();
    }

    @Override
    protected List<String> rows(Quiz quiz) {
        List<User> listeners = new ArrayList<>(DataManager.getInstance().getListeners());
        // Subtracting a's score from b's orders highest first: with scores 3 and 7, the 7 comes
        // first. Equal scores keep their earlier order, since List.sort is stable.
        listeners.sort((a, b) -> b.getQuizScore() - a.getQuizScore());
        List<String> rows = new ArrayList<>();
        for (User listener : listeners) {
            rows.add(getString(R.string.quiz_score, listener.getName(), listener.getQuizScore(), listener.getAccuracy()));
        }
        return rows;
    }
}
