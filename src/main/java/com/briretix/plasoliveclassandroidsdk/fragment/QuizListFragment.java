/*
 * Base for the test tabs: a ListView backed by a string adapter. Its rows come from the subclass's
 * rows() applied to DataManager's current quiz. refresh() runs once when the view is made and
 * again on each quiz event, observed on the main thread and disposed with the view's lifecycle.
 */
package com.briretix.plasoliveclassandroidsdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cn.briretix.bridge.DataManager;
import cn.briretix.bridge.SubjectManager;
import cn.briretix.data.Quiz;

import com.briretix.plasoliveclassandroidsdk.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * A tab of the class test panel: one row per listener, rebuilt whenever the test changes.
 */
public abstract class QuizListFragment extends Fragment {
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), R.layout.layout_spinnner_dropdown);
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        refresh();
        // The event's own quiz value is ignored; each refresh rereads DataManager's quiz.
        SubjectManager.getInstance().subjectQuiz()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                .subscribe(quiz -> refresh());
    }

    protected void refresh() {
        // The adapter is null until onCreateView runs, so an early call such as
        // AnswerSetFragment.endQuiz does nothing.
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(rows(DataManager.getInstance().getQuiz()));
        }
    }

    protected abstract List<String> rows(Quiz quiz);
}
