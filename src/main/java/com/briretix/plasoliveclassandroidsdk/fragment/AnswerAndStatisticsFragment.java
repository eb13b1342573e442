/*
 * Shows a panel with two tabs, an answer page and a score-statistics page, which take turns in one
 * container as child fragments. onCreateView inflates the layout, looks up the views, routes their
 * clicks to this fragment and opens the answer page first. Tab clicks flip currentAnswerPage and
 * the enabled state of the two tab labels. Exit and hide clicks are passed on to the
 * AnswerPageEvent listener that the host sets.
 */
package com.briretix.plasoliveclassandroidsdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.briretix.plasoliveclassandroidsdk.R;
import com.briretix.plasoliveclassandroidsdk.skin.SkinManager;

public class AnswerAndStatisticsFragment extends Fragment implements View.OnClickListener {

    private Context context;
    /**
     * True while the answer page is shown. onClick uses it so that tapping the tab already on
     * screen does nothing, and it is reset to true on create and for each new view.
     */
    private boolean currentAnswerPage = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        currentAnswerPage = true;
    }

    private View view;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself. initView must run after this because it searches this view.
        view = inflater.inflate(R.layout.layout_answerpage, container, false);
        initView();
        initListener();
        // A recreated view always starts on the answer page, whatever tab was shown before, so the
        // flag is reset to match.
        currentAnswerPage = true;
        // The enabled state marks the selected tab label: answer enabled, statistics disabled.
        tv_answer.setEnabled(true);
        tv_score_statistics.setEnabled(false);
        showAnswerSet();
        return view;
    }

    private TextView tv_answer;
    private TextView tv_score_statistics;
    private LinearLayout ll_exit;
    private RelativeLayout rl_answer;
    private RelativeLayout rl_score_statistics;
    private RelativeLayout rl_hide;


    private void initView() {
        tv_answer = view.findViewById(R.id.tv_answer);
        tv_score_statistics = view.findViewById(R.id.tv_score_statistics);
        ll_exit = view.findViewById(R.id.ll_exit);
        rl_answer = view.findViewById(R.id.rl_answer);
        rl_score_statistics = view.findViewById(R.id.rl_score_statistics);
        rl_hide = view.findViewById(R.id.rl_hide);
    }

    @Override
    public void onClick(View view) {
        // One listener serves all four clickable views, told apart by id. The checks are separate
        // ifs, but an id matches at most one of them.
        int id = view.getId();
        if (id == R.id.ll_exit) {
            // The listener is optional; with none set, exit and hide clicks do nothing.
            if (answerPageEvent != null) {
                answerPageEvent.exit();
            }
        }
        if (id == R.id.rl_hide) {
            if (answerPageEvent != null) {
                answerPageEvent.hide();
            }
        }
        if (id == R.id.rl_answer) {
            //回答情况
            if (!currentAnswerPage) {
                // Reached only while statistics is showing, so the flag goes from false to true. A
                // tap on the answer tab while it is already shown skips this and never replaces a
                // fragment with itself.
                currentAnswerPage = !currentAnswerPage;
                tv_answer.setEnabled(true);
                tv_score_statistics.setEnabled(false);
                showAnswerSet();
            }
        }
        if (id == R.id.rl_score_statistics) {
            //积分统计
            if (currentAnswerPage) {
                // Mirror of the answer case: the flag goes from true to false, the statistics
                // label becomes enabled and its page replaces the answer page.
                currentAnswerPage = !currentAnswerPage;
                tv_answer.setEnabled(false);
                tv_score_statistics.setEnabled(true);
                showScoreStatistics();
            }
        }
    }

    /**
     * Created lazily on first show and then kept, so switching back reuses the same instance and
     * endQuiz can reach it.
     */
    AnswerSetFragment answerSetFragment;

    private void showAnswerSet() {
        if (answerSetFragment == null) {
            answerSetFragment = AnswerSetFragment.newInstance();
        }
        // replace removes whatever is in ll_container and adds this fragment under a fixed tag.
        // commit is asynchronous, so the swap happens on a later main-thread pass.
        getChildFragmentManager().beginTransaction().replace(R.id.ll_container, answerSetFragment, "AnswerSetFragment").commit();
    }

    ScoreStatisticsFragment scoreStatisticsFragment;

    private void showScoreStatistics() {
        if (scoreStatisticsFragment == null) {
            scoreStatisticsFragment = ScoreStatisticsFragment.newInstance();
        }
        getChildFragmentManager().beginTransaction().replace(R.id.ll_container, scoreStatisticsFragment, "ScoreStatisticsFragment").commit();
    }

    private void initListener() {
        ll_exit.setOnClickListener(this);
        rl_answer.setOnClickListener(this);
        rl_score_statistics.setOnClickListener(this);
        rl_hide.setOnClickListener(this);
    }

    /**
     * Through SkinManager, gives the selected tab the title color and the other tab the sub color;
     * true highlights the answer tab.
     */
    private void setTextColor(boolean isAnswer) {
        SkinManager.get().setTextViewColor(tv_answer, isAnswer ? R.color.text_color_title : R.color.text_color_sub);
        SkinManager.get().setTextViewColor(tv_score_statistics, isAnswer ? R.color.text_color_sub : R.color.text_color_title);
    }

    /**
     * Callbacks to the host for the exit and hide controls. The fragment only reports the click
     * and leaves the action to the implementer.
     */
    public interface AnswerPageEvent {
        void exit();

        void hide();
    }

    public AnswerPageEvent answerPageEvent;

    /**
     * Passes the end of a quiz to the answer page. If that page has never been shown, no fragment
     * exists yet and the call is dropped.
     */
    public void endQuiz() {
        if (answerSetFragment != null) {
            answerSetFragment.endQuiz();
        }
    }

    /**
     * May be called before or after the view exists, because onClick reads the field at click
     * time.
     */
    public void setAnswerPageEvent(AnswerPageEvent answerPageEvent) {
        this.answerPageEvent = answerPageEvent;
    }
}
