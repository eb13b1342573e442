/*
 * Drives a one-question-at-a-time practice screen. It gets a DoHomeworkBean either built locally
 * from question-history ids passed by the router (wrong-question mode) or fetched over the
 * network, and hands it to the presenter. DoHomeworkFragment and AnalysisFragment are then swapped
 * into one container as the learner answers, submits and moves on. The presenter holds the shared
 * state: current question index, question beans, the per-question entry-time array and the
 * elapsed-time bookkeeping that a java.util.Timer thread updates once per second and posts back to
 * the UI through a main-thread Handler. Each submit sends only the current question, while
 * pressing the result button on the last question submits the whole sheet, and
 * showSubmitAnswerSheetSuccessfully then opens the result screen.
 */
package com.lantara.xizhi_homework.business.dohomework.exercisemodel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.lantara.xizhi_common.base.BasePresenterActivity;
import com.lantara.xizhi_common.bean.homework.QuestionHistoryData;
import com.lantara.xizhi_common.bean.homework.UserHomeworkData;
import com.lantara.xizhi_common.bean.homework.UserHomeworkIndex;
import com.lantara.xizhi_common.listeners.NoFastClickListener;
import com.lantara.xizhi_homework.R;
import com.lantara.xizhi_homework.base.XiZhiHWBaseFragment;
import com.lantara.xizhi_homework.bean.AnswerSheetRequestData;
import com.lantara.xizhi_homework.bean.DoHomeworkBean;
import com.lantara.xizhi_homework.bean.QuestionHistoryBean;
import com.lantara.xizhi_homework.business.analysis.AnalysisFragment;
import com.lantara.xizhi_homework.business.answerresult.AnswerSheetResultActivity;
import com.lantara.xizhi_homework.business.answerresult.topicanswerresult.AnswerSheetResultTopicActivity;
import com.lantara.xizhi_homework.business.answersheet.AnswerRVAdapter;
import com.lantara.xizhi_homework.business.dohomework.DoHomeworkFragment;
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
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

@Route(path = "/xizhiaihomework/DoHomeworkPracticeModeActivity")
public class DoHomeworkPracticeModeActivity
        extends BasePresenterActivity<IDoHomeworkPracticeModelView, DoHomeworkPracticeModelPresenter<IDoHomeworkPracticeModelView>>
        implements IDoHomeworkPracticeModelView, DoHomeworkFragment.OnQuestionFirstLoadListener, DoHomeworkFragment.OnQuestionLoadListener, AnalysisFragment.OnAnalysisContentShowListener, AnswerRVAdapter.OnAnswerItemClickListener {
    /**
     * Intent extra key read in initIntent for the homework id in normal mode; loadData also uses
     * the same literal as a fragment argument key.
     */
    public static final String HOMEWORK_ID = "HOMEWORK_ID";

    // 是否是做错题模式
    @Autowired
    boolean mIsWrongQuestionMode = false;
    /**
     * Filled by ARouter in injectARouter; only the wrong-question bean copies it into
     * DoHomeworkBean.id, while normal mode reads its id from the intent extra instead.
     */
    @Autowired
    String homeworkId;
    /**
     * Question-history ids injected by ARouter and used only in wrong-question mode, one
     * QuestionHistoryBean per entry in list order; initIntent calls size() on it in that mode, so
     * that mode needs it supplied.
     */
    @Autowired
    ArrayList<String> questionHistoryList;
    /** 做题计时器 */
    private Timer doProblemTimer;
    /** Guards costTimes between the main thread and the timer thread. */
    private final Object costTimesLock = new Object();
    /**
     * Pads each clock field to two digits, so 5 minutes 7 seconds shows as 05:07; it is used from
     * the timer thread.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("00");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection must come before initIntent, because initIntent branches on
        // mIsWrongQuestionMode and reads questionHistoryList, both set by ARouter; initViews must
        // also come first, since the loaded bean is written into showTimerTv and the fragments.
        super.onCreate(savedInstanceState);
        injectARouter();
        setContentView(R.layout.xizhi_hw_activity_do_homework_emodel);
        initViews();
        initIntent();
    }

    private void onHomeworkBeanReady() {
        // Runs once the presenter holds a bean. Setting resumeHomework to true lets the first
        // initTimer call in normal mode reset the cost-time list, and the stored cost_duration is
        // shown on the clock until the timer thread starts overwriting it.
        mPresenter.setResumeHomework(true);

        // 加载开始前未完成记录
        DoHomeworkBean doHomeworkBean = mPresenter.getDoHomeworkBean();
        updateHomeworkStatus(doHomeworkBean);

        showTimerTv.setText(TimeUtil.durationToClockLikeTime(doHomeworkBean.getCost_duration()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moves the clock's reference timestamp to now, so time spent away from the screen is not
        // counted.
        onTimerResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Freezes the elapsed time into costTimes before the activity leaves the foreground.
        onTimerPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeDraftPopupWindow();
        hideLoading();
        // The Timer is created lazily in timer(), so it is still null if no question or analysis
        // was ever shown; cancelling stops further ticks.
        if (doProblemTimer != null) {
            doProblemTimer.cancel();
        }
    }

    @Override
    protected DoHomeworkPracticeModelPresenter<IDoHomeworkPracticeModelView> initPresenter() {
        return new DoHomeworkPracticeModelPresenter<IDoHomeworkPracticeModelView>();
    }

    protected void injectARouter() {
        // Populates the @Autowired fields from the route that launched this activity.
        ARouter.getInstance().inject(this);
    }

    private TextView showTimerTv;
    // 草稿
    private XiZhiHWDraftPopupWindow draftPopupWindow;

    private TextView btnSubmitTv;
    private View notDoHomeworkLayout;
    private TextView btnNextOrSeeResultTv;
    private View listenTopicLayout;
    private AnalysisFragment analysisFragment;
    private RelativeLayout rlBackLayout;

    private void initViews() {
        initTopViews();
        initBodyViews();
        initBottomViews();
    }

    /**
     * Two back-area handlers are swapped onto rlBackLayout: this one (plain finish) is installed
     * when the analysis is showing, the next one (save then finish) while a question is being
     * answered.
     */
    private NoFastClickListener finishClickListener;
    private NoFastClickListener saveAndFinishClickListener;
    private DoHomeworkFragment doHomeworkFragment;

    private void initTopViews() {
        showTimerTv = findViewById(R.id.tv_timer);
        rlBackLayout = findViewById(R.id.rl_back);
        LinearLayout llDraftLayout = findViewById(R.id.ll_draft);

        finishClickListener = new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // In wrong-question mode both back handlers defer to the quit dialog instead.
                if (mIsWrongQuestionMode) {
                    showQuitDialog();
                } else {
                    onBackClick();
                }
            }
        };
        saveAndFinishClickListener = new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                if (mIsWrongQuestionMode) {
                    showQuitDialog();
                } else {
                    onRlBackClick();
                }
            }
        };
        llDraftLayout.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                showDraftPopupWindow();
            }
        });
    }

    private void initBodyViews() {
        // Both fragments are created once and reused for every question; loadData rewrites their
        // arguments and swaps them into the same container.
        doHomeworkFragment = new DoHomeworkFragment();
        analysisFragment = new AnalysisFragment();
        doHomeworkFragment.setOnQuestionLoadListener(this);
        doHomeworkFragment.setOnQuestionFirstLoadListener(this);
        analysisFragment.setOnAnalysisContentShowListener(this);
        doHomeworkFragment.setListener(new DoHomeworkFragment.DoHomeworkFragmentListener() {
            @Override
            public void onAnswerReady(boolean ready) {
                // getTempAnswer returns a triple whose first part is the question index, second
                // the answer strings and third the picture paths; each readiness change copies
                // them into the matching bean, so a later submit or save sends the latest draft.
                setSubmitButtonEnabled(ready);
                // 同步暂存的作答到对应题目
                QuestionHistoryBean questionHistoryBean = mPresenter.getQuestionHistoryBeans()
                        .get((Integer) doHomeworkFragment.getTempAnswer().getFirst());
                questionHistoryBean.setUserAnswers((String[]) doHomeworkFragment.getTempAnswer().getSecond().toArray(new String[0]));
                questionHistoryBean.setPics((String[]) doHomeworkFragment.getTempAnswer().getThird().toArray(new String[0]));
            }
        });
    }

    private void initBottomViews() {
        btnSubmitTv = findViewById(R.id.btn_submit);
        notDoHomeworkLayout = findViewById(R.id.layout_not_do_homework);
        btnNextOrSeeResultTv = findViewById(R.id.btn_next_or_see_result);
        View layoutSeeAnalysis = findViewById(R.id.layout_see_analysis);
        listenTopicLayout = findViewById(R.id.layout_listen_topic);
        // Submit starts disabled and greyed until DoHomeworkFragment reports an answer through
        // onAnswerReady.
        btnSubmitTv.setEnabled(false);
        btnSubmitTv.setClickable(false);
        btnSubmitTv.setBackgroundResource(R.drawable.xizhi_hw_bg_s_d5d5d5_h_e3e3e3_c_4_a);

        btnSubmitTv.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                int curQuestionIndex = mPresenter.getCurQuestionIndex();

                QuestionHistoryBean curQuestionHistory = mPresenter.getQuestionHistoryBeans().get(curQuestionIndex);
                // needStore false separates this submit from the save-on-exit path in
                // onRlBackClick, which passes true.
                submitSingleProblemAnswer(curQuestionIndex, false);
            }
        });

        btnNextOrSeeResultTv.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // On the last question this button submits the whole sheet; otherwise it advances
                // to the next question.
                boolean isJumpAnswerSheetResult = isJumpAnswerSheetResult();
                onBtnNextOrSeeResultClick(isJumpAnswerSheetResult);
            }
        });
        layoutSeeAnalysis.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // Reveals the analysis text that onAnalysisContentShow hides by default.
                analysisFragment.setAnalysisVisibility(View.VISIBLE);
            }
        });
        listenTopicLayout.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                if (analysisFragment != null) {
                    analysisFragment.launchSingleQuestionTeachCoursePage();
                }
            }
        });
    }

    protected void initIntent() {
        // Both branches end in onHomeworkBeanReady; normal mode gets there asynchronously, after
        // the network result is delivered on the main thread, with the loading indicator shown
        // meanwhile.
        if (mIsWrongQuestionMode) {
            DoHomeworkBean doHomeworkBean = createWrongQuestionDoHomeworkBeanFromQuestionHistoryList(questionHistoryList);
            mPresenter.setDoHomeworkData(doHomeworkBean);
            onHomeworkBeanReady();
        } else {
            showLoading();
            // The id comes from the HOMEWORK_ID intent extra, and this local hides the injected
            // field of the same name.
            String homeworkId = getIntent().getStringExtra(HOMEWORK_ID);
            HomeworkHttpServiceManager.INSTANCE.getHomeworkService().getHomeworkById(homeworkId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ResultData<UserHomeworkData>>() {
                        @Override
                        protected void onError(@NotNull ErrorData e) {
                            // On failure the loading is dismissed and the server message toasted;
                            // no bean is set, so no fragment is loaded.
                            dismissLoading();
                            ToastUtils.showShort(e.getMsg());
                        }

                        @Override
                        public void onNext(ResultData<UserHomeworkData> baseDataClass) {
                            dismissLoading();
                            DoHomeworkBean doHomeworkBean = DoHomeworkBean.transferFrom(baseDataClass.getData());
                            mPresenter.setDoHomeworkData(doHomeworkBean);
                            onHomeworkBeanReady();
                        }
                    });
        }
    }

    private DoHomeworkBean createWrongQuestionDoHomeworkBeanFromQuestionHistoryList(ArrayList<String> questionHistoryList) {
        // Builds a homework locally for wrong-question mode: bean i gets id list[i], index i, zero
        // duration, result 2 and no answers, and the homework starts at UserHomeworkIndex(0, 0)
        // with zero cost. For a list of three ids this yields beans indexed 0, 1 and 2 in list
        // order.
        int size = questionHistoryList.size();
        ArrayList<QuestionHistoryBean> questionHistoryBeans = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            QuestionHistoryBean questionHistoryBean = new QuestionHistoryBean();
            questionHistoryBeans.add(questionHistoryBean);
            questionHistoryBean.setQuestionHistoryId(questionHistoryList.get(i));
            questionHistoryBean.setDuration(0);
            questionHistoryBean.setIndex(i);
            questionHistoryBean.setResult(2);
            questionHistoryBean.setUserAnswers(null);
        }

        DoHomeworkBean doHomeworkBean = new DoHomeworkBean();
        doHomeworkBean.id = homeworkId;
        doHomeworkBean.questionHistoryBeans = questionHistoryBeans;
        doHomeworkBean.index = new UserHomeworkIndex(0, 0);
        doHomeworkBean.cost_duration = 0;
        doHomeworkBean.name = getString(R.string.xizhi_hw_wrong_question);

        return doHomeworkBean;
    }

    @Override
    public void onBtnSubmitClick() {
        // Shows the analysis page for the presenter's current index; the index is not advanced
        // here, so the analysis belongs to the question just answered.
        if(analysisFragment != null) {
            loadData(analysisFragment);
        }
    }

    private void onBtnNextOrSeeResultClick(boolean isJumpAnswerSheetResult) {
        // Advancing greys out submit again so it waits for a fresh onAnswerReady; toNextQuestion
        // must run before loadData, because loadData reads the current index from the presenter.
        if (!isJumpAnswerSheetResult) {
            btnSubmitTv.setEnabled(false);
            btnSubmitTv.setClickable(false);
            btnSubmitTv.setBackgroundResource(R.drawable.xizhi_hw_bg_s_d5d5d5_h_e3e3e3_c_4_a);
            if (doHomeworkFragment != null) {
                toNextQuestion(mPresenter.getCurQuestionIndex());
                loadData(doHomeworkFragment);
            }
        } else {
            showSubmitAnswerSheetResult();
        }

    }

    private boolean isJumpAnswerSheetResult() {
        // True when the current index is the last one by getTotalNum; with 5 questions that is
        // index 4.
        return mPresenter.getCurQuestionIndex() == mPresenter.getDoHomeworkBean().getTotalNum() - 1;
    }

    private void updateHomeworkStatus(DoHomeworkBean doHomeworkBean) {
        // A homework whose status is not DOING is first started through the presenter with this
        // activity as the view; one already in progress goes straight to loadData.
        if (doHomeworkBean.getStatus() != HomeworkStatusEnum.DOING.getStatus()) {
            // 作业未开始；先初始化作业首次进入时间
            mPresenter.startHomework(this, doHomeworkBean.getId());
        } else {
            loadData();
        }
    }

    @Override
    public void loadData() {
        // Chooses the first page: with zero questions done the answering fragment, otherwise the
        // analysis fragment, both for the presenter's current index.
        int doneNum = mPresenter.getIndex().getDone();
        if (doneNum == 0) {
            loadData(doHomeworkFragment);
        } else {
            loadData(analysisFragment);
        }
    }

    private void loadData(XiZhiHWBaseFragment xizhiHWBaseFragment) {
        // Reuses the fragment's existing argument bundle when present and overwrites the keys for
        // the current question. DoHomeworkFragment gets CUR_QUESTION_INDEX, CUR_QUESTION_ID and
        // TOTAL_QUESTION_NUM; AnalysisFragment gets CUR_ANALYSIS_INDEX, TOTAL_NUM,
        // QUESTION_HISTORY_ID and IS_RIGHT fixed at 1; both get the homework name and id.
        Bundle bundle = xizhiHWBaseFragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }

        int curIndex = mPresenter.getCurQuestionIndex();
        DoHomeworkBean doHomeworkBean = mPresenter.getDoHomeworkBean();
        if (xizhiHWBaseFragment instanceof DoHomeworkFragment) {
            bundle.putInt("CUR_QUESTION_INDEX", curIndex);
            bundle.putString("CUR_QUESTION_ID", mPresenter.getQuestionHistoryBeans().get(curIndex).getQuestionHistoryId());
            bundle.putString("HOMEWORK_NAME", doHomeworkBean.getName());
            bundle.putString("HOMEWORK_ID", doHomeworkBean.getId());
            bundle.putInt("TOTAL_QUESTION_NUM", mPresenter.getDoHomeworkBean().getQuestionHistoryBeans().size());
            xizhiHWBaseFragment.setArguments(bundle);
        } else if (xizhiHWBaseFragment instanceof AnalysisFragment) {
            QuestionHistoryBean curQuestion = mPresenter.getQuestionHistoryBeans().get(curIndex);
            bundle.putInt("CUR_ANALYSIS_INDEX", curIndex);
            bundle.putString("HOMEWORK_NAME", doHomeworkBean.getName());
            bundle.putString("HOMEWORK_ID", doHomeworkBean.getId());
            bundle.putInt("TOTAL_NUM", mPresenter.getDoHomeworkBean().getQuestionHistoryBeans().size());
            bundle.putString("QUESTION_HISTORY_ID", curQuestion.getQuestionHistoryId());
            bundle.putInt("IS_RIGHT", 1);
            analysisFragment.setArguments(bundle);
        }

        // Marks the fragment visible and as a first load before it is swapped in.
        xizhiHWBaseFragment.setUserVisibleHint(true);
        xizhiHWBaseFragment.setFirst(true);
        replaceFragment(xizhiHWBaseFragment);
    }

    private void replaceFragment(XiZhiHWBaseFragment xizhiHWBaseFragment) {
        // Replaces whatever fragment currently sits in the shared container; a null fragment is
        // ignored.
        if (xizhiHWBaseFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.replace(R.id.layout_problems_analysis, xizhiHWBaseFragment);
            beginTransaction.commit();
        }
    }

    private void initCostTimes() {
        showTimerTv.setVisibility(View.VISIBLE);
        // Clearing the list and adding the new baseline in timer() happen under the same lock, so
        // the timer thread never reads the list while it is empty.
        synchronized (costTimesLock) {
            mPresenter.getCostTimes().clear();
            timer();
        }
    }

    private void timer() {
        // costTimes holds cumulative elapsed milliseconds, its last entry being the baseline for
        // the running stretch, and costTime is the wall-clock start of that stretch. This pushes
        // curTimerTime*1000 as the baseline, so 65 seconds becomes 65000 ms. The Timer is created
        // only once; later calls just reset the baseline.
        mPresenter.setCostTime(System.currentTimeMillis());
        mPresenter.getCostTimes().add(mPresenter.getCurTimerTime() * 1000L);

        if (doProblemTimer == null) {
            doProblemTimer = new Timer("做题计时器");

            // 0表示没有等待时间，后面参数表示每隔多长时间后执行
            doProblemTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {

                    if (!mPresenter.isPaused()) {
                        int allTimerTime;
                        synchronized (costTimesLock) {
                        List<Long> costTimes = mPresenter.getCostTimes();
                        int cntTimes = costTimes.size();
                        // Elapsed seconds = (now − stretch start + baseline) / 1000, truncated;
                        // with a baseline of 65000 and 3500 ms since the start this gives 68.
                        allTimerTime = (int) ((System.currentTimeMillis()
                                - mPresenter.getCostTime() + costTimes.get(cntTimes - 1)) / 1000);
                        }

                        mPresenter.setCurTimerTime(allTimerTime);

                        // 68 seconds formats as 01:08 with the hour left out; 3725 seconds has a
                        // whole hour and formats as 01:02:05.
                        String hourStr = decimalFormat.format(allTimerTime / 3600);
                        String minStr = decimalFormat.format(allTimerTime % 3600 / 60);
                        String secStr = decimalFormat.format(allTimerTime % 60);
                        String str;
                        if (allTimerTime / 3600 == 0) {
                            str = minStr + ":" + secStr;
                        } else {
                            str = hourStr + ":" + minStr + ":" + secStr;
                        }
                        mPresenter.setTimeStr(str);
                        // The text view must be touched on the main thread, so the string is
                        // parked in the presenter and the shared runnable is posted to
                        // startTimeHandler.
                        startTimeHandler.post(runnable);
                    }
                }
            }, 0, 1000);
        }
    }

    /**
     * Created during field initialisation, so it binds to the looper of the thread constructing
     * the activity, the main thread.
     */
    private Handler startTimeHandler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (showTimerTv != null) {
                showTimerTv.setText(mPresenter.getTimeStr());
            }
        }
    };

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    public void onTimerResume() {
        // 作答计时器保持继续
        mPresenter.setCostTime(System.currentTimeMillis());
        if (mPresenter.isPaused()) {
            mPresenter.setCostTime(System.currentTimeMillis());
        }
        mPresenter.setPaused(false);
    }

    private void onTimerPause() {
        // 记录当前做题耗时
        mPresenter.setPaused(true);
        synchronized (costTimesLock) {
            List<Long> costTimes = mPresenter.getCostTimes();
            int cntTimes = costTimes.size();
            if (cntTimes > 0) {
                costTimes.add(System.currentTimeMillis() - mPresenter.getCostTime() + costTimes.get(cntTimes - 1));
            } else {
                costTimes.add(System.currentTimeMillis() - mPresenter.getCostTime());
            }
        }
    }

    public void initTimer() {
        // Called from onQuestionFirstLoad and onAnalysisContentShow. Wrong-question mode resets
        // the clock on each call; normal mode resets it only on the first call after
        // onHomeworkBeanReady and then clears the flag, so later loads keep the clock running.
        if (mIsWrongQuestionMode) {
            initCostTimes();
        } else {
            if (mPresenter.isResumeHomework()) {
                initCostTimes();
            }
            mPresenter.setResumeHomework(false);
        }
    }

    /**
     * 展示草稿列表
     */
    private void showDraftPopupWindow() {
        // Created lazily and reused; showing it again while it is visible is skipped.
        if (draftPopupWindow == null) {
            draftPopupWindow = new XiZhiHWDraftPopupWindow(this);
        }
        if (!draftPopupWindow.isShowing()) {
            draftPopupWindow.showTop();
        }
    }

    /**
     * 关闭草稿列表
     */
    private void closeDraftPopupWindow() {
        if (draftPopupWindow != null && draftPopupWindow.isShowing()) {
            draftPopupWindow.dismiss();
        }
    }

    public void onRlBackClick() {
        // Pauses the clock, then saves the current question with needStore true; this method
        // itself does not finish the activity.
        onTimerPause();
        submitSingleProblemAnswer(mPresenter.getCurQuestionIndex(), true);
    }


    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void showCommitFailed() {
        showToast("请检查网络");
    }

    @Override
    public void showToast(String text) {
        ToastUtil.shortToast(this, text);
    }

    @Override
    public void onAnswerSheetItemClick(int position) {
        // 答题卡按钮点击时间，做题模式屏蔽
    }

    /**
     * 离开当前题，跳转到下一题
     *
     * @param curQuestionIndex 当前题号
     * @return 下一题号
     */
    private int toNextQuestion(int curQuestionIndex) {
        // Stays on the last index instead of moving past the list; with 5 questions, index 4 stays
        // 4.
        if (curQuestionIndex < mPresenter.getDoHomeworkBean().questionHistoryBeans.size() - 1) {
            mPresenter.setCurQuestionIndex(curQuestionIndex + 1);
        }
        return mPresenter.getCurQuestionIndex();
    }

    public void showSubmitAnswerSheetResult() {
        // Submits the whole sheet, every question bean, with the latest timer seconds as the
        // homework duration and needStore false.
        mPresenter.submitAnswerSheet(this, mPresenter.getDoHomeworkBean().getId(),
                getAnswerSheetDtoBy(mPresenter.getCurTimerTime(), mPresenter.getQuestionHistoryBeans(), false));
    }

    public void jumpAnswerSheetActivity() {
        DoHomeworkBean doHomeworkBean = mPresenter.getDoHomeworkBean();
        // Wrong-question mode opens AnswerSheetResultActivity and normal mode the topic result
        // screen; this activity then finishes, so it is removed from the back stack.
        Intent intent = new Intent(this, mIsWrongQuestionMode ? AnswerSheetResultActivity.class :
                AnswerSheetResultTopicActivity.class);
        intent.putExtra("HOMEWORK_ID", doHomeworkBean.getId());
        intent.putExtra("HOMEWORK_NAME", doHomeworkBean.getName());
        intent.putExtra("FROM_ACTIVITY", "DoHomeworkActivity");
        startActivity(intent);
        finish();
    }


    @Override
    public void showSubmitAnswerSheetSuccessfully() {
        jumpAnswerSheetActivity();
    }

    private void setSubmitButtonEnabled(Boolean enable) {
        // Keeps enabled, clickable and background in step; the grey drawable matches the initial
        // state set in initBottomViews.
        btnSubmitTv.setEnabled(enable);
        btnSubmitTv.setClickable(enable);
        if (enable) {
            btnSubmitTv.setBackgroundResource(R.drawable.xizhi_hw_bg_s_57cac6_h_e3e3e3_c_4_a);
        } else {
            btnSubmitTv.setBackgroundResource(R.drawable.xizhi_hw_bg_s_d5d5d5_h_e3e3e3_c_4_a);
        }
    }

    /**
     * 提交单题目答案
     *
     * @param index
     * @param needStore 是否需要存储选项
     */
    private void submitSingleProblemAnswer(int index, boolean needStore) {
        // Copies the latest draft answers into the bean, adds the time spent on this visit to the
        // question's duration, then sends a request holding only the current question.
        int curTimerTime = mPresenter.getCurTimerTime();
        int[] timeList = mPresenter.getInTimeList();
        ArrayList<QuestionHistoryBean> questionHistoryBeans = mPresenter.getQuestionHistoryBeans();

        QuestionHistoryBean questionHistoryBean = questionHistoryBeans.get(index);
        questionHistoryBean.setUserAnswers((String[]) doHomeworkFragment.getTempAnswer().getSecond().toArray(new String[0]));
        questionHistoryBean.setPics((String[]) doHomeworkFragment.getTempAnswer().getThird().toArray(new String[0]));
        // Visit time = current timer seconds − the seconds recorded in onQuestionLoad; entering at
        // 40, submitting at 95 with a previous duration of 10 gives 10 + 55 = 65.
        int newDuration = calculationDurationPerQuestion(questionHistoryBeans.get(index).getDuration(), curTimerTime - timeList[index]);
        questionHistoryBean.setDuration(newDuration);
        // getDoneQuestions is given the presenter's current index rather than the index argument;
        // both callers pass that same current index.
        AnswerSheetRequestData params = getAnswerSheetDtoBy(curTimerTime, getDoneQuestions(mPresenter.getCurQuestionIndex()),
                needStore);
        mPresenter.submitAnswers(this, mPresenter.getDoHomeworkBean().getId(), params, needStore);
    }

    private List<QuestionHistoryBean> getDoneQuestions(int curIndex) {
        // Wraps the single current bean in a list after stamping its index field with its
        // position, so the request carries the list position as the question index.
        List<QuestionHistoryBean> beans = new ArrayList<>();
        QuestionHistoryBean historyBean = mPresenter.getQuestionHistoryBeans().get(curIndex);
        historyBean.setIndex(curIndex);
        beans.add(historyBean);
        return beans;
    }

    private int calculationDurationPerQuestion(int duration) {
        return duration;
    }

    /**
     * Accumulates a question's duration across visits.
     */
    private int calculationDurationPerQuestion(int oldDuration, int newDuration) {
        return oldDuration + newDuration;
    }

    private AnswerSheetRequestData getAnswerSheetDtoBy(int homeworkDuration, List<QuestionHistoryBean> bodyQuestionHistory, boolean needStore) {
        // Maps each bean to QuestionHistoryData with its index, id, answers, duration, pictures
        // and the store flag, and sets the overall homework duration. Answers made only of empty
        // strings, or with no entries, are sent as a fresh empty array.
        int size;
        AnswerSheetRequestData answerSheetRequestData = new AnswerSheetRequestData();
        List<QuestionHistoryData> questionHistoryData = new ArrayList<>();

        size = bodyQuestionHistory.size();
        for (int i = 0; i < size; i++) {
            QuestionHistoryBean questionHistoryBean = bodyQuestionHistory.get(i);
            String[] answers = questionHistoryBean.getUserAnswers();
            if (isBlank(answers)) {
                answers = new String[0];
            }

            QuestionHistoryData data = new QuestionHistoryData(questionHistoryBean.getIndex(),
                    questionHistoryBean.getQuestionHistoryId(),
                    answers, questionHistoryBean.getDuration(), questionHistoryBean.getPics(), needStore);
            questionHistoryData.add(data);
        }

        answerSheetRequestData.setQuestion(questionHistoryData);
        answerSheetRequestData.setDo_homework_duration(homeworkDuration);

        return answerSheetRequestData;
    }

    private boolean isBlank(String[] userAnswers) {
        // True for an empty array or one whose every entry equals the empty string; the first
        // non-empty entry returns false.
        for (String answer : userAnswers) {
            if (!answer.equals("")) {
                return false;
            }
        }
        return true;
    }

    /**
     * 答案解析内容加载完成回调
     *
     * @param hasCourse 是否加载精讲
     */
    @Override
    public void onAnalysisContentShow(boolean hasCourse) {
        // Switches the bottom bar to post-answer mode: submit is hidden, the next/result row is
        // shown, the course row appears only when hasCourse is true, and the label reads result on
        // the last question and next otherwise. The back area then gets the plain finish handler.
        initTimer();
        analysisFragment.setAnalysisVisibility(View.GONE);
        btnSubmitTv.setVisibility(View.GONE);
        notDoHomeworkLayout.setVisibility(View.VISIBLE);
        if (analysisFragment != null) {
            analysisFragment.showXiaoXiDialog(View.GONE);
        }
        if (hasCourse) {
            listenTopicLayout.setVisibility(View.VISIBLE);
        } else {
            listenTopicLayout.setVisibility(View.GONE);
        }

        if (isJumpAnswerSheetResult()) {
            btnNextOrSeeResultTv.setText(R.string.xizhi_hw_answer_result);
        } else {
            btnNextOrSeeResultTv.setText(R.string.xizhi_hw_next_problem);
        }
        rlBackLayout.setOnClickListener(finishClickListener);
    }

    @Override
    public void onQuestionFirstLoad() {
        initTimer();
    }

    @Override
    public void onQuestionLoad() {
        // Records the timer seconds at which this question was entered, which
        // submitSingleProblemAnswer subtracts to get the visit time; then the bar returns to
        // answering mode and back becomes save-and-finish.
        mPresenter.getInTimeList()[mPresenter.getCurQuestionIndex()] = mPresenter.getCurTimerTime();
        btnSubmitTv.setVisibility(View.VISIBLE);
        notDoHomeworkLayout.setVisibility(View.GONE);
        doHomeworkFragment.setLastChoice(-1);
        rlBackLayout.setOnClickListener(saveAndFinishClickListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: wrong-question mode asks first; otherwise a hidden submit button means the
        // analysis page is showing and the activity finishes, while a visible one saves the
        // current answer first. Returning true consumes the key, so the default back handling does
        // not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (mIsWrongQuestionMode) {
                showQuitDialog();
            } else {
                if (btnSubmitTv.getVisibility() != View.VISIBLE) {
                    finish();
                } else {
                    onRlBackClick();
                }
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    // 离开提示框
    private XizhiDialog mQuitDialog;

    private void showQuitDialog() {
        // The dialog is built once and reused; the right button has no action of its own, and the
        // left one finishes the activity.
        if (mQuitDialog == null) {
            mQuitDialog = new XizhiDialog(this);
            mQuitDialog.setTitleTv(R.string.xizhi_homework_data_will_not_be_stored_after_you_quit)
                    .setRightButton(R.string.xizhi_homework_stay_exercise, null)
                    .highlightRight()
                    .setLeftButton(R.string.xizhi_homework_confirm_leave, this::finish);
        }
        if (!mQuitDialog.isShowing()) {
            mQuitDialog.show();
        }
    }
}
