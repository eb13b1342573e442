/*
 * Runs one homework session: it loads the homework named by the intent's id, builds one
 * DoHomeworkFragment page per question in a ViewPager and keeps a one-second clock. The answer for
 * a question is sent when its page is left, when the activity stops, when the answer sheet is
 * opened or when a forced time limit runs out; the whole sheet is sent from the sheet popup or the
 * time-up dialog. curTimerTime is the running homework time in seconds, and inTimeList holds, for
 * each question, the value of curTimerTime when its page was last entered. The difference between
 * the two is added to that question's duration on each submit. questionHistoryBeans, inTimeList
 * and fragments are empty or null until the homework has loaded and the pager is built, and
 * submits before that change nothing.
 */
package com.lantara.xizhi_homework.business.dohomework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.lantara.xizhi_common.base.BasePresenterActivity;
import com.lantara.xizhi_common.bean.homework.QuestionHistoryData;
import com.lantara.xizhi_common.bean.homework.UserHomeworkData;
import com.lantara.xizhi_common.utils.AnalysisUtil;
import com.lantara.xizhi_homework.R;
import com.lantara.xizhi_homework.bean.AnswerCard;
import com.lantara.xizhi_homework.bean.AnswerCardBean;
import com.lantara.xizhi_homework.bean.AnswerSheetRequestData;
import com.lantara.xizhi_homework.business.answerresult.topicanswerresult.AnswerSheetResultTopicActivity;
import com.lantara.xizhi_homework.business.answersheet.AnswerRVAdapter;
import com.lantara.xizhi_homework.business.answersheet.AnswerSheetPopupWindow;
import com.lantara.xizhi_homework.enums.HomeworkStatusEnum;
import com.lantara.xizhi_homework.net.HomeworkHttpServiceManager;
import com.lantara.xizhi_homework.utils.TimeUtil;
import com.lorvora.xizhi_media.ToastUtil;
import com.lantara.xizhi_homework.xizhiview.xizhihwdraft.XiZhiHWDraftPopupWindow;
import com.lantara.xizhi_ui_lib.dialog.XizhiDialog;
import com.lorvora.xizhi_net.base.BaseObserver;
import com.lorvora.xizhi_net.dto.ErrorData;
import com.lorvora.xizhi_net.dto.ResultData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Triple;

import org.jetbrains.annotations.NotNull;

/**
 * 做作业页面
 */
@Route(path = "/xizhiaihomework/DoHomeworkActivity")
public class DoHomeworkActivity extends BasePresenterActivity<IDoHomeworkActivityView, DoHomeworkActivityPresenter<IDoHomeworkActivityView>> implements IDoHomeworkActivityView, View.OnClickListener, AnswerRVAdapter.OnAnswerItemClickListener, AnswerSheetPopupWindow.OnAnswerSheetBtnsClickListener {
    public static final int CHANGE_CUR_QUESTION_NUM = 2;
    /**
     * Intent extra key whose string value is the homework id that initData fetches.
     */
    public static final String HOMEWORK_ID = "DoHomeworkActivity.HOMEWORK_ID";
    protected ImageView img_timer;
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Per-question records from the server, in page order; null until initData succeeds.
     */
    private List<QuestionHistoryData> questionHistoryBeans;
    /**
     * Page currently shown; kept in step by onPageSelected, toNextQuestion and
     * onAnswerSheetItemClick.
     */
    private int mCurQuestionIndex = 0;
    /**
     * One fragment per question, in the same order as questionHistoryBeans; filled only by
     * initViewPager.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Set in onStop, onBackPressed and at a forced submit; while true, ticks are neither posted
     * nor counted.
     */
    protected boolean stopTimer = false;
    /**
     * Seconds counted in this session; for type 1 it starts at 0 and is taken off the server's
     * remaining time.
     */
    protected int stepIntoTime;//做题时间
    protected TextView tvTimer;
    protected View timerLayout;
    /**
     * Created on the thread that builds the activity, so posted ticks run there and may update
     * views.
     */
    private Handler timeHandler = new Handler();
    private Timer doProblemTimer;
    /**
     * Entry mark per question: if a page was entered at curTimerTime 120 and left at 150, 30
     * seconds are added to its duration.
     */
    private int[] inTimeList;
    public static final String HOMEWORK = "DoHomeworkActivity.HOMEWORK";
    protected UserHomeworkData mUserHomeworkData;
    private XizhiDialog mExamTimeupDialog;
    private AnswerSheetPopupWindow answerSheetPopupWindow;
    protected int curTimerTime;
    /**
     * Page selected before the current one, so its answer can be sent once the pager reports the
     * new page.
     */
    private int lastIndex = 0;
    /**
     * Main-thread tick: advances both counters by one second and redraws the timer, unless the
     * clock is paused.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!stopTimer) {
                curTimerTime++;
                stepIntoTime++;
                updateTimer(curTimerTime);
            }
        }
    };

    /**
     * Creates the Timer only once, so later calls just clear stopTimer; it fires immediately and
     * then at a fixed one-second rate until onDestroy cancels it.
     */
    private void initTimer() {
        stopTimer = false;
        if (doProblemTimer == null) {
            doProblemTimer = new Timer("做题计时器");

            doProblemTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the tick is handed to the
                    // main-thread handler; checking here avoids queueing ticks while paused.
                    if (!stopTimer) {
                        timeHandler.post(timeRunnable);
                    }
                }
            }, 0, 1000);
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Route parameters are injected before super.onCreate so they are set before the base
        // class runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xizhi_hw_activity_do_homework_viewpager);

        initViews();//初始化UI控件

        DoHomeworkGuideDialog.Companion.showIfNeeded(this); //开始做作业引导弹窗

        AnalysisUtil.INSTANCE.onEvent("homework_during_load");
         initData();
    }

    /**
     * Fetches the homework by id on an io thread and handles it on the main thread; the loading
     * indicator is shown on subscribe and hidden on error or result.
     */
    private void initData() {
        String homeworkId = getIntent().getStringExtra(HOMEWORK_ID);
        HomeworkHttpServiceManager.INSTANCE.getHomeworkService()
                .getHomeworkById(homeworkId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResultData<UserHomeworkData>>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable disposable) {
                        super.onSubscribe(disposable);
                        addDisposable(disposable);
                        showLoading();
                    }

                    @Override
                    protected void onError(@NotNull ErrorData errorData) {
                        dismissLoading();
                        ToastUtils.showShort(errorData.getMsg());
                    }

                    @Override
                    public void onNext(ResultData<UserHomeworkData> result) {
                        dismissLoading();
                        mUserHomeworkData = result.getData();
                        questionHistoryBeans = mUserHomeworkData.question_history_list;
                        // Sized per question; page 0 is entered first, so its mark is the starting
                        // time, which assumes at least one question.
                        inTimeList = new int[questionHistoryBeans.size()];
                        initCurrentTime();
                        inTimeList[0] = curTimerTime;

                        int state = mUserHomeworkData.getStatus();

                        // A forced homework with no time left only shows the time-up dialog; no
                        // pager is built and no clock is started.
                        if (mUserHomeworkData.homework.force_submit && mUserHomeworkData.remaining_time <= 0) {
                            showExamTimeUpDialog();
                            return;
                        }

                        // A homework already in progress gets its pager and clock now; otherwise,
                        // for types other than 1, the presenter is asked to start it.
                        if (state == HomeworkStatusEnum.DOING.getStatus()) {
                            initViewPagerAndStartTimer();
                        } else {
                            if (mUserHomeworkData.type != 1)
                                mPresenter.startHomework(DoHomeworkActivity.this, mUserHomeworkData.getId());
                        }
                    }
                });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Returns the pager to the tracked page when the activity comes back.
        viewPager.setCurrentItem(mCurQuestionIndex);
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopTimer = false;

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the clock, sends the current answer with the time since its entry mark, then
        // moves the mark to now so those seconds are not counted again on return.
        stopTimer = true;
        submitSingleQuestionAnswer(mCurQuestionIndex, DoHomeworkActivityPresenter.SubmitSingleQuestionNextAction.PAGE_CHANGE);
        if (inTimeList != null) {
            inTimeList[mCurQuestionIndex] = curTimerTime;
        }
        AnalysisUtil.INSTANCE.onEvent("homework_during_quit");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (doProblemTimer != null) {
            // Stops the Timer thread, which would otherwise keep posting ticks.
            doProblemTimer.cancel();
        }
    }

    @Override
    protected DoHomeworkActivityPresenter<IDoHomeworkActivityView> initPresenter() {
        return new DoHomeworkActivityPresenter<>();
    }

    @Override
    public void toHomeworkList() {
        finish();
    }

    @Override
    public void showCommitFailed() {
        showToast("请检查网络");
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.shortToast(this, msg);
    }

    @Override
    public void toNextQuestion() {
        // Moves one page forward; past the last page the index is put back, e.g. with 5 pages
        // index 4 becomes 5, equals the count, and returns to 4 without a page change.
        if (++mCurQuestionIndex == viewPagerAdapter.getCount()) {
            mCurQuestionIndex--;
        } else {
            viewPager.setCurrentItem(mCurQuestionIndex);
        }

    }

    /**
     * Opens the result page with the homework id and name, then closes this one.
     */
    @Override
    public void showAnswerSheetResultActivity() {
        showToast("提交答题卡成功");
        Intent intent = new Intent(this, AnswerSheetResultTopicActivity.class);
        intent.putExtra("HOMEWORK_ID", mUserHomeworkData.getId());
        intent.putExtra("HOMEWORK_NAME", mUserHomeworkData.homework.getName());
        intent.putExtra("FROM_ACTIVITY", "DoHomeworkActivity");
        startActivity(intent);
        finish();
    }


    /**
     * Type 0 continues from the server's stored duration; type 1 resets the session counter and
     * continues only if status is above 0, else starts from 0; other types leave both values
     * unchanged.
     */
    protected void initCurrentTime() {
        if (mUserHomeworkData.type == 0) {
            curTimerTime = mUserHomeworkData.do_homework_duration;
        } else if (mUserHomeworkData.type == 1) {
            stepIntoTime = 0;
            if (mUserHomeworkData.getStatus() > 0) {
                curTimerTime = mUserHomeworkData.do_homework_duration;
            } else {
                curTimerTime = 0;
            }
        }
    }


    private void initGlobalVariables() {
        if (mUserHomeworkData != null) {
            questionHistoryBeans = mUserHomeworkData.question_history_list;
            inTimeList = new int[questionHistoryBeans.size()];
            inTimeList[0] = questionHistoryBeans.get(0).do_question_duration;
        } else {
            showToast("未收到作业数据!");
        }
    }

    private void initViews() {
        img_timer = findViewById(R.id.img_timer);
        findViewById(R.id.rl_back).setOnClickListener(this);//返回
        findViewById(R.id.ll_draft).setOnClickListener(this); //草稿纸
        findViewById(R.id.ll_answer_sheet).setOnClickListener(this); //答题卡

        timerLayout = findViewById(R.id.layout_timer);
        tvTimer = findViewById(R.id.tv_timer);
        viewPager = findViewById(R.id.viewpager);

    }

    @Override
    public void initViewPagerAndStartTimer() {
        initViewPager();
        startTimer();
    }

    /**
     * Builds a page for each question, passing its position, question history id, homework name,
     * homework id and the question count; one page on each side is kept alive.
     */
    private void initViewPager() {
        for (int i = 0; i < mUserHomeworkData.question_history_list.size(); i++) {
            DoHomeworkFragment fragment = DoHomeworkFragment.newInstance(i, questionHistoryBeans.get(i).question_history_id, mUserHomeworkData.homework.getName(), mUserHomeworkData.getId(), mUserHomeworkData.question_history_list.size());
            fragments.add(fragment);
        }

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOffscreenPageLimit(1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // True once a scroll settles or after idle; false while a drag is in progress.
            private boolean flag;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Sets the entry mark for the new page first, then sends the answer of the page
                // just left.
                mCurQuestionIndex = position;
                inTimeList[mCurQuestionIndex] = curTimerTime;
                submitSingleQuestionAnswer(lastIndex, DoHomeworkActivityPresenter.SubmitSingleQuestionNextAction.PAGE_CHANGE);
                lastIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Reaching idle straight from a drag, with no settling phase, on the last
                        // page means the user pulled past the end; that sends the current answer
                        // with the answer-sheet action.
                        if (!flag && mCurQuestionIndex >= viewPagerAdapter.getCount() - 1) {
                            submitSingleQuestionAnswer(mCurQuestionIndex, DoHomeworkActivityPresenter.SubmitSingleQuestionNextAction.LOAD_ANSWER_SHEET);
                        }
                        flag = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        flag = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        flag = true;
                        break;
                }
            }
        });

        // Runs after the listener is attached, so the jump itself reports a page change and sends
        // page 0's answer.
        jumpToLastUnfinishedHomework();

    }

    /**
     * Loads the answer card and opens the page after the last finished question, without
     * animation.
     */
    private void jumpToLastUnfinishedHomework() {
        showLoading();
        HomeworkHttpServiceManager.INSTANCE.loadAnswerSheetData(new BaseObserver<ResultData<AnswerCard>>() {
            @Override
            public void onSubscribe(@NotNull Disposable disposable) {
                super.onSubscribe(disposable);
                addDisposable(disposable);
            }

            @Override
            protected void onError(ErrorData errorData) {
                dismissLoading();
                ToastUtils.showShort(errorData.getMsg());
            }

            @Override
            public void onNext(ResultData<AnswerCard> result) {
                dismissLoading();
                ArrayList<AnswerCardBean> questionList = result.getData().getAnswer_card();
                // Local index that hides the lastIndex field; -1 means no question is finished
                // yet.
                int lastIndex = -1;
                int size = questionList.size();
                for (int i = 0; i < size; i++) {
                    if (questionList.get(i).isFinished()) {
                        lastIndex = i;
                    }
                }
                // Flags [T,T,F,T,F] give lastIndex 3 and target 4; none finished gives 0; all 5
                // finished gives min(4, 5) = 4.
                int targetIndex = Math.min(size - 1, lastIndex + 1);
                viewPager.setCurrentItem(targetIndex, false);
            }
        }, mUserHomeworkData.id);
    }


    /**
     * 提交单道题目答案
     */
    private void submitSingleQuestionAnswer(int index, DoHomeworkActivityPresenter.SubmitSingleQuestionNextAction nextAction) {
        // 作业数据尚未加载时没有可提交的答案
        if (questionHistoryBeans == null) {
            return;
        }
        // index表示即将离开的页面请求提交答案
        QuestionHistoryData data = questionHistoryBeans.get(index);
        // Adds the seconds since this page's entry mark to its stored duration, e.g. stored 40,
        // mark 100, now 130 gives 70.
        data.do_question_duration = calculationDurationPerQuestion(data.do_question_duration, curTimerTime - inTimeList[index]);
        // Before the pager is built there is no fragment, so only the duration is updated.
        if (fragments.size() > index) {
            DoHomeworkFragment fragment = (DoHomeworkFragment) fragments.get(index);
            // From the fragment's pending answer the second item holds the text answers and the
            // third the answer image paths; the first is not used here.
            Triple<Integer, ArrayList<String>, ArrayList<String>> answerInfo = fragment.getTempAnswer();
            data.user_subject_answer_images = answerInfo.getThird().toArray(new String[0]);
            data.answer = answerInfo.getSecond().toArray(new String[0]);

            if(fragment.isHistoryLoaded()) {
                //已加载
                AnswerSheetRequestData singleQuestionRequestData = getAnswerSheetDtoBy(curTimerTime, getDoneQuestions(index));
                mPresenter.submitSingleQuestionAnswer(this, mUserHomeworkData.getId(), singleQuestionRequestData, nextAction);
            }
        }
    }

    private void startTimer() {
        initTimer();
    }


    /**
     * The parameter hides the field of the same name. Type 0 shows elapsed time; type 1 shows
     * remaining time clamped at 0, e.g. 600 left at load and 30 session seconds shows 570, writing
     * only the parameter.
     */
    protected void updateTimer(int curTimerTime) {
        if (mUserHomeworkData == null) return;
        int homeworkType = mUserHomeworkData.getType();

        if (homeworkType == 0) {
            tvTimer.setText(TimeUtil.durationToClockLikeTime(curTimerTime));
            timerLayout.setBackgroundResource(R.drawable.xizhi_hw_bg_s_57cac6_c_4_a);
        } else if (homeworkType == 1) {
            curTimerTime = Math.max(mUserHomeworkData.getRemaining_time() - stepIntoTime, 0);
            tvTimer.setText(TimeUtil.durationToClockLikeTime(curTimerTime));

            img_timer.setImageResource(R.drawable.xizhi_hw_icon_clock_test_model);
            // The background colour changes once no time is left.
            if (curTimerTime == 0) {
                timerLayout.setBackgroundResource(R.drawable.xizhi_hw_bg_s_feba1a_c_4_a);
            } else {
                timerLayout.setBackgroundResource(R.drawable.xizhi_hw_bg_s_57cac6_c_4_a);
            }
            // When a forced homework hits zero, the clock is paused first so later ticks do not
            // send the answer again.
            if (mUserHomeworkData.homework.force_submit && curTimerTime == 0) {
                stopTimer = true;
                submitSingleQuestionAnswer(mCurQuestionIndex, DoHomeworkActivityPresenter.SubmitSingleQuestionNextAction.FORCE_SUBMIT_CURRENT_QUESTION_ANSWER);
            }
        }
    }


    @Override
    public void showExamTimeUpDialog() {
        // Built only once, so it can appear at most once per activity; it cannot be cancelled, and
        // its only button sends the whole sheet and then opens the result page.
        if (mExamTimeupDialog == null) {
            mExamTimeupDialog = new XizhiDialog(this)
                    .setTitleTv(R.string.examination_time_up)
                    .setLeftButton(R.string.jiaojuan, () -> submitAnswerSheet(DoHomeworkActivityPresenter.SubmitAnswerSheetNextAction.SHOW_RESULT_ACTIVITY))
                    .highlightLeft().setIsCancelable(false);
            mExamTimeupDialog.show();
        }
    }

    @Override
    public void showAnswerSheet(ArrayList<Boolean> doneFlagList) {
        // A new popup is made only when none is showing; it is marked all done when no flag is
        // false, which is also true for an empty list.
        if (answerSheetPopupWindow == null || !answerSheetPopupWindow.isShowing()) {
            answerSheetPopupWindow = new AnswerSheetPopupWindow(this, this, this, mUserHomeworkData.homework.getName(), !doneFlagList.contains(false), doneFlagList);
            answerSheetPopupWindow.showBottom();
        }
    }

    /**
     * Copies each question into a new record with its index, id, answers, duration and images;
     * answers that are all empty strings, such as ["", ""], are sent as an empty array.
     */
    private AnswerSheetRequestData getAnswerSheetDtoBy(int durationSum, List<QuestionHistoryData> questionList) {
        AnswerSheetRequestData data = new AnswerSheetRequestData();
        List<QuestionHistoryData> questionHistoryList = new ArrayList<>();
        for (int i = 0; i < questionList.size(); i++) {
            QuestionHistoryData question = questionList.get(i);
            String[] answer = question.answer;
            if (isBlank(question.answer)) {
                answer = new String[0];
            }
            questionHistoryList.add(new QuestionHistoryData(question.getIndex(), question.question_history_id, answer, question.do_question_duration, question.user_subject_answer_images));
        }
        data.setQuestion(questionHistoryList);
        data.setDo_homework_duration(durationSum);
        return data;
    }

    /**
     * Wraps one question in a list and stamps its position on the shared record as its index.
     */
    private List<QuestionHistoryData> getDoneQuestions(int index) {
        List<QuestionHistoryData> answer_card = new ArrayList<>();
        QuestionHistoryData question = questionHistoryBeans.get(index);
        question.setIndex(index);
        answer_card.add(question);
        return answer_card;
    }


    @Override
    public void onAnswerSheetItemClick(int position) {
        // If the page changes, onPageSelected sends the answer of the page left.
        mCurQuestionIndex = position;
        viewPager.setCurrentItem(mCurQuestionIndex);
        answerSheetPopupWindow.dismiss();
    }

    @Override
    public void onSubmitAnswerSheetBtnClick() {
        submitAnswerSheet(DoHomeworkActivityPresenter.SubmitAnswerSheetNextAction.SHOW_RESULT_ACTIVITY);
    }

    @Override
    public void onAnswerSheetBackBtnClick() {
        // Moves the current question's mark to now, so time spent in the sheet is not added to
        // that question.
        inTimeList[mCurQuestionIndex] = curTimerTime;
    }

    @Override
    public void submitAnswerSheet(DoHomeworkActivityPresenter.SubmitAnswerSheetNextAction nextAction) {
        // Sends every question with the whole homework time.
        mPresenter.submitAnswerSheet(this, mUserHomeworkData.getId(), getAnswerSheetDtoBy(curTimerTime, questionHistoryBeans), nextAction);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            onBackPressed();
        } else if (id == R.id.ll_draft) {
            new XiZhiHWDraftPopupWindow(this).showBottom();
        } else if (id == R.id.ll_answer_sheet) {
            // Sends the current answer with the action that leads on to the answer sheet.
            submitSingleQuestionAnswer(mCurQuestionIndex, DoHomeworkActivityPresenter.SubmitSingleQuestionNextAction.LOAD_ANSWER_SHEET);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open answer sheet; only otherwise is the clock paused and the
        // activity left.
        if (answerSheetPopupWindow != null && answerSheetPopupWindow.isShowing()) {
            answerSheetPopupWindow.dismiss();
        } else {
            stopTimer = true;
            super.onBackPressed();
        }
    }

    /**
     * True when every entry is an empty string, and also for a zero-length array.
     */
    private boolean isBlank(String[] strings) {
        for (String string : strings) {
            if (!string.equals("")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds this visit's seconds to the seconds already stored for the question.
     */
    private int calculationDurationPerQuestion(int historySumDuration, int currDuration) {
        return historySumDuration + currDuration;
    }

}
