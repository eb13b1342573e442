/*
 * Shows the result of one submitted homework. On each start the presenter fetches the answer sheet
 * and then calls back convertDataToBeanAndViewBean, showAnswerSheetResult and showBottomViews, in
 * that order. The conversion step stores the derived figures in bean and the per-question card
 * colors in viewBean. The display steps and the click handlers read those fields, so the analysis
 * buttons do nothing until bean has been set. Tapping a grid card or an analysis button opens
 * AnalysisActivity with an XiZhiAnalysisBean covering either all questions or only the wrong ones.
 */
package com.lantara.xizhi_homework.business.answerresult;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.lantara.xizhi_common.base.BasePresenterActivity;
import com.lantara.xizhi_common.bean.homework.QuestionHistoryData;
import com.lantara.xizhi_common.bean.user.UserPermissionBean;
import com.lantara.xizhi_common.bean.wrongquestion.XiZhiAnalysisBean;
import com.lantara.xizhi_common.net.CommonHttpServiceManager;
import com.lantara.xizhi_common.utils.AnalysisUtil;
import com.lantara.xizhi_course.business.CourseManager;
import com.lantara.xizhi_homework.R;
import com.lantara.xizhi_homework.bean.AnswerSheetData;
import com.lantara.xizhi_homework.bean.AnswerSheetResultBean;
import com.lantara.xizhi_homework.bean.AnswerSheetResultViewBean;
import com.lantara.xizhi_homework.business.analysis.AnalysisActivity;
import com.lantara.xizhi_homework.utils.CalculateUtil;
import com.lantara.xizhi_homework.utils.TimeUtil;
import com.lorvora.xizhi_media.ToastUtil;
import com.lantara.xizhi_homework.xizhiview.XiZhiHWRingProgressBar;
import com.lorvora.xizhi_net.base.BaseObserver;
import com.lorvora.xizhi_net.dto.ErrorData;
import com.lorvora.xizhi_net.dto.ResultData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Serves as the presenter's view and as the listener for grid item taps, the back button and both
 * analysis buttons.
 */
public class AnswerSheetResultActivity extends BasePresenterActivity<IAnswerSheetResultView, AnswerSheetResultPresenter<IAnswerSheetResultView>> implements IAnswerSheetResultView, AnswerSheetResultRVAdapter.OnAnswerResultItemClickListener, View.OnClickListener {

    private String homeworkId;
    private String homeworkName;
    private String fromActivity;

    /**
     * Extra keys that the launching intent must use; getIntentData reads all three from the
     * intent's extras bundle.
     */
    public static final String HOMEWORK_ID = "HOMEWORK_ID";
    public static final String HOMEWORK_NAME = "HOMEWORK_NAME";
    public static final String FROM_ACTIVITY = "FROM_ACTIVITY";

    /**
     * Answer result codes; WRONG_RESULT equals the result value 0 that the conversion step colors
     * and collects as wrong.
     */
    public static final int WRONG_RESULT = 0;
    public static final int RIGHT_RESULT = 1;

    private TextView tvAccuracy;
    private TextView tvRightNum;
    private TextView tvWrongNum;
    private TextView tvDuration;
    private TextView tvType;
    private TextView tvUnit;
    private TextView tv_time_left;
    private ImageView iv_timer;

    private RecyclerView rvAnswerResults;
    private AnswerSheetResultRVAdapter answerSheetResultRVAdapter;
    private AnswerSheetResultBean bean;
    private AnswerSheetResultViewBean viewBean;
    private XiZhiHWRingProgressBar rpbAccuracy;

    private LinearLayout llLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.xizhi_hw_activity_answer_result);
        getIntentData();
        setToolBar();
        initViews();
        AnalysisUtil.INSTANCE.onEvent("homework_result_load");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so returning from AnalysisActivity fetches
        // and redraws the result again.
        mPresenter.getAnswerSheetResult(this, homeworkId);
    }

    @Override
    protected AnswerSheetResultPresenter<IAnswerSheetResultView> initPresenter() {
        return new AnswerSheetResultPresenter<>();
    }

    public void showToast(String content){
        ToastUtil.shortToast(this, content);
    }

    /**
     * Called by the presenter before showAnswerSheetResult, which reads bean and viewBean without
     * null checks. Both objects are built fully and assigned together at the end.
     */
    public void convertDataToBeanAndViewBean(AnswerSheetData answerSheetData){
        AnswerSheetResultViewBean tempViewBean = new AnswerSheetResultViewBean();
        AnswerSheetResultBean tempBean = new AnswerSheetResultBean();

        int correct_num = answerSheetData.getCorrect_num();
        tempBean.setCorrectNum(correct_num);
        // The total comes from the size of the history list, while the correct count comes from
        // the server field, so the two are not checked against each other.
        int total_num = answerSheetData.getQuestion_history_list().size();
        tempBean.setHomeworkId(answerSheetData.getId());
        tempBean.setTotalNum(total_num);
        // When the homework has a total score, the ring shows the score as a rounded-up
        // percentage. For example, 40 of 60 gives 4000/60 = 66.67, which becomes 67. Otherwise it
        // uses the correct/total ratio from CalculateUtil.
        if (answerSheetData.getHomework_total_score() > 0f) {
            tempBean.setShowScore(true);
            tempBean.setAccuracy((int) Math.ceil(answerSheetData.getTotal_score() * 100 / answerSheetData.getHomework_total_score()));
        } else {
            tempBean.setShowScore(false);
            tempBean.setAccuracy(CalculateUtil.getIntCalAccBy(tempBean.getCorrectNum(), tempBean.getTotalNum()));
        }
        tempBean.setUserScore(answerSheetData.getTotal_score());
        tempBean.setTotalScore(answerSheetData.getHomework_total_score());
        List<QuestionHistoryData> questionHistoryList = answerSheetData.getQuestion_history_list();
        // These three arrays and the color array are parallel: index i in each one describes the
        // i-th question history entry.
        int[] result = new int[questionHistoryList.size()];
        String[] questionHistoryIds = new String[questionHistoryList.size()];
        List<String> wrongQuestionHistoryIds = new ArrayList<>();

        int[] resultCardBackgroundColors = new int[questionHistoryList.size()];
        for (int i = 0; i < result.length; i++){
            QuestionHistoryData tempQuestionHistory = questionHistoryList.get(i);
            result[i] = tempQuestionHistory.getResult();
            questionHistoryIds[i] = tempQuestionHistory.getQuestion_history_id();
            // A result of 0 marks the card as wrong and adds its id to the wrong list, a result of
            // 1 marks it as right, and any other value gets the neutral color without being
            // counted as wrong here.
            if (tempQuestionHistory.getResult() == 0){
                resultCardBackgroundColors[i] = getResources().getColor(R.color.xizhi_FF7676);
                wrongQuestionHistoryIds.add(tempQuestionHistory.getQuestion_history_id());
            } else if (tempQuestionHistory.getResult() == 1){
                resultCardBackgroundColors[i] = getResources().getColor(R.color.xizhi_77CDAE);
            } else {
                resultCardBackgroundColors[i] = getResources().getColor(R.color.xizhi_AAAAAA);
            }
        }
        tempViewBean.setCardBackgroundColors(resultCardBackgroundColors);
        // Type 1 is the timed homework, which shows a finished-in-time or overtime label with a
        // green or red clock. Types 0, 2 and 3 hide the label. Any other type sets none of these
        // fields and leaves the bean's defaults.
        switch (answerSheetData.getType()){
            case 2:
            case 3:
                tempBean.setTimeNameVisibility(View.GONE);
                tempBean.setTimeNameColorResID(R.color.xizhi_54C9C0);
                tempBean.setTimeImgResID(R.drawable.xizhi_hw_clock_in_homework_list);
                break;
            case 1:
                tempBean.setTimeNameVisibility(View.VISIBLE);
                if (answerSheetData.getOvertime() == 0){
                    // 计时作业未超时
                    tempBean.setTimeName(getString(R.string.xizhi_hw_restrict_time_finish));
                    tempBean.setTimeNameColorResID(R.color.xizhi_54C9C0);
                    tempBean.setTimeImgResID(R.drawable.xizhi_hw_clock_in_homework_green);
                } else {
                    // 计时作业超时
                    tempBean.setTimeName(getString(R.string.xizhi_hw_time_over_finish));
                    tempBean.setTimeNameColorResID(R.color.xizhi_FF7676);
                    tempBean.setTimeImgResID(R.drawable.xizhi_hw_clock_in_homework_red);
                }
                break;
            case 0:
                tempBean.setTimeNameVisibility(View.GONE);
                tempBean.setTimeNameColorResID(R.color.xizhi_54C9C0);
                tempBean.setTimeImgResID(R.drawable.xizhi_hw_clock_in_homework_list);
                break;
        }
        tempBean.setDuration(answerSheetData.getDo_homework_duration());
        // Derived from the server's correct count, so it can differ from the size of
        // wrongQuestionHistoryIds when some result is neither 0 nor 1.
        tempBean.setWrongNum(total_num - correct_num);
        tempBean.setWrongQuestionHistoryIds(wrongQuestionHistoryIds);
        tempBean.setQuestionHistoryIds(questionHistoryIds);
        tempBean.setResult(result);
        Log.d("答题卡结果", tempBean.toString());
        this.bean = tempBean;
        viewBean = tempViewBean;
    }

    /**
     * Holds the last value reached by the ring animation. It is not reset in
     * showAnswerSheetResult, so a later call animates only upward from the value already reached.
     */
    int mProgress = 0;

    /**
     * Fills the timer row, the counts, the score or accuracy text and the ring, then binds the
     * answer grid. Needs bean and viewBean from a prior convertDataToBeanAndViewBean call.
     */
    public void showAnswerSheetResult(){
        int duration = bean.getDuration();
        Resources resources = getResources();
        iv_timer.setImageResource(bean.getTimeImgResID());
        tv_time_left.setVisibility(bean.getTimeNameVisibility());
        tv_time_left.setTextColor(resources.getColor(bean.getTimeNameColorResID()));
        tv_time_left.setText(bean.getTimeName());
        tvDuration.setText(TimeUtil.secondsToFEN_MIAO(duration));
        tvRightNum.setText(String.valueOf(bean.getCorrectNum()));
        tvWrongNum.setText(String.valueOf(bean.getWrongNum()));

        final int accuracy = bean.getAccuracy();
        rpbAccuracy.setProgress(accuracy);
        if (bean.isShowScore()) {
            // In score mode the big number is the user's score rounded up, for example 66.5 shows
            // as 67, and the type label shows "/" followed by the total score rounded up.
            tvAccuracy.setText(String.valueOf((int) Math.ceil(bean.getUserScore())));
            tvUnit.setText("分");
            tvType.setText("/" + (int) Math.ceil(bean.getTotalScore()) + "分");
            tvType.setTextSize(12);
            tvType.getPaint().setFakeBoldText(true);
            tvType.setTextColor(Color.parseColor("#A2A6B8"));
        } else {
            tvAccuracy.setText(String.valueOf(accuracy));
            tvUnit.setText("%");
            tvType.setText("正确率");
        }

        // Steps the ring up by 1 every 10 ms until it reaches accuracy, so an accuracy of 75 takes
        // about 750 ms from zero.
        new Thread(() -> {
            while (mProgress < accuracy) {
                mProgress = mProgress + 1;
                rpbAccuracy.setProgress(mProgress);
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                    Log.e("Ring Progress Bar", e.getMessage());
                }
            }
        }).start();

        // The adapter is created once and reused. Later calls only replace its colors, then rebind
        // the grid and refresh it with notifyDataSetChanged.
        answerSheetResultRVAdapter = getAnswerSheetResultRVAdapter();
        answerSheetResultRVAdapter.setResultCardBackgroundColors(viewBean.getCardBackgroundColors());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,
                getResources().getInteger(R.integer.xizhi_hw_grid_cols));
        rvAnswerResults.setLayoutManager(gridLayoutManager);
        rvAnswerResults.setAdapter(answerSheetResultRVAdapter);
        rvAnswerResults.setNestedScrollingEnabled(false);
        answerSheetResultRVAdapter.notifyDataSetChanged();
    }

    public void showBottomViews(AnswerSheetData answerSheetData) {
        String button_text = answerSheetData.getButton_text();
        TextView tv_bottom_result = findViewById(R.id.tv_bottom_result);
        // Keeps the layout's default button text when the server sends none. The report section is
        // hidden in every case.
        if (!TextUtils.isEmpty(button_text)) {
            tv_bottom_result.setText(button_text);
        }
        LinearLayout llHomeworkReport = findViewById(R.id.ll_homework_report);
        llHomeworkReport.setVisibility(View.GONE);
    }

    @Override
    public void toAICourse() {
        // Checks connectivity first. Without a connection it shows a toast and makes no request.
        if (NetworkUtils.isConnected()) {
            CommonHttpServiceManager.INSTANCE.getUserPermission().subscribe(new BaseObserver<ResultData<UserPermissionBean>>() {
                @Override
                protected void onError(@NotNull ErrorData error) {
                    Toast.makeText(AnswerSheetResultActivity.this, "出现异常，请稍后再试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(ResultData<UserPermissionBean> userPermissionBeanResultData) {
                    UserPermissionBean data = userPermissionBeanResultData.getData();
                    // Only users with the homework course permission are sent to the course
                    // screen, and this screen then finishes. Without that permission nothing
                    // visible happens.
                    if (data.getHomework_course()) {
                        CourseManager.INSTANCE.launchCourseActivity("homework_analysis", "normal", null, null, true);
                        AnswerSheetResultActivity.this.finish();
                        AnalysisUtil.INSTANCE.onEventType("home_course_click", 1);
                    }
                }
            });
        } else {
            Toast.makeText(this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    private void getIntentData() {
        // Expects the launching intent to carry extras; the name and source extras may be absent
        // and are then null.
        Bundle bundle = getIntent().getExtras();
        homeworkId = bundle.getString(HOMEWORK_ID);
        homeworkName = bundle.getString(HOMEWORK_NAME);
        fromActivity = bundle.getString(FROM_ACTIVITY);
    }

    private void setToolBar(){
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("答题结果");
        RelativeLayout rlBack = findViewById(R.id.rl_back);
        // Opened from any of the four do-homework screens, the toolbar back button is hidden.
        // Otherwise the button is shown and its clicks go to onClick.
        if (fromActivity != null && (fromActivity.equals("DoHomeworkActivity") || fromActivity.equals("DoHomeworkTModelActivity") || fromActivity.equals("DoHomeworkHModelActivity") || fromActivity.equals("DoHomeworkEModelActivity"))) {
            rlBack.setVisibility(View.GONE);
        } else {
            rlBack.setVisibility(View.VISIBLE);
            rlBack.setOnClickListener(this);
        }
    }

    private void initViews(){
        View title_layout = findViewById(R.id.title_layout);
        View title_bottom_line = findViewById(R.id.title_bottom_line);
        title_layout.setBackgroundResource(R.color.xizhi_white);
        title_bottom_line.setBackgroundResource(R.color.xizhi_F4F4F4);

        TextView tvHomeworkName = findViewById(R.id.tv_homework_name);
        tvHomeworkName.setText(homeworkName);
        tvAccuracy = findViewById(R.id.tv_accuracy);
        tvRightNum = findViewById(R.id.tv_right_num);
        tvWrongNum = findViewById(R.id.tv_wrong_num);
        tvUnit = findViewById(R.id.tv_unit);
        tvType = findViewById(R.id.tv_type);
        iv_timer = findViewById(R.id.iv_timer);
        tv_time_left = findViewById(R.id.tv_time_left);
        tvDuration = findViewById(R.id.tv_time_right);
        rvAnswerResults = findViewById(R.id.rv_answer_results);
        rpbAccuracy = findViewById(R.id.rpb_accuracy);
        TextView tv_all_analysis = findViewById(R.id.tv_all_analysis);
        tv_all_analysis.setOnClickListener(this);
        TextView tv_wrong_analysis = findViewById(R.id.tv_wrong_analysis);
        tv_wrong_analysis.setOnClickListener(this);
    }

    private AnswerSheetResultRVAdapter getAnswerSheetResultRVAdapter(){
        // Lazily creates the adapter with this activity as both context and item click listener.
        if (answerSheetResultRVAdapter == null){
            answerSheetResultRVAdapter = new AnswerSheetResultRVAdapter(this, this);
        }
        return answerSheetResultRVAdapter;
    }

    private void onBackClick(){
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back key press finishes the screen. Repeat events of a held key fall through
        // to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(int position) {
        // A tapped grid card opens the analysis of all questions, starting at the tapped position.
        Intent intent = new Intent(this, AnalysisActivity.class);
        XiZhiAnalysisBean xiZhiAnalysisBean = getXiZhiAnalysisBean(position, false);
        intent.putExtra("AnalysisBean", xiZhiAnalysisBean);
        startActivity(intent);
    }

    @NotNull
    private XiZhiAnalysisBean getXiZhiAnalysisBean(int curIndex, boolean isWrong) {
        XiZhiAnalysisBean xiZhiAnalysisBean = new XiZhiAnalysisBean();
        xiZhiAnalysisBean.homeworkName = homeworkName;
        xiZhiAnalysisBean.homeworkId = homeworkId;
        xiZhiAnalysisBean.curIndex = curIndex;
        // For results [1,0,1,0], the wrong-only payload has totalNum 2, the two wrong history ids,
        // and answerResult [0,0].
        if (isWrong) {
            int wrongCount = bean.getWrongQuestionHistoryIds().size();
            xiZhiAnalysisBean.totalNum = wrongCount;
            xiZhiAnalysisBean.questionHistoryIds = bean.getWrongQuestionHistoryIds().toArray(new String[wrongCount]);
            int[] answerResult = new int[wrongCount];
            Arrays.fill(answerResult, WRONG_RESULT);
            xiZhiAnalysisBean.answerResult = answerResult;
        } else {
            xiZhiAnalysisBean.totalNum = bean.getTotalNum();
            xiZhiAnalysisBean.questionHistoryIds = bean.getQuestionHistoryIds();
            xiZhiAnalysisBean.answerResult = bean.getResult();
        }
        return xiZhiAnalysisBean;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int v_id = v.getId();
        Intent intent = new Intent(this, AnalysisActivity.class);
        // Both analysis buttons are ignored until bean exists, that is, before the first
        // successful load. Wrong-only analysis with an empty wrong list shows a toast instead.
        if (v_id == R.id.tv_all_analysis && bean != null) {
            intent.putExtra("AnalysisBean", getXiZhiAnalysisBean(0, false));
            startActivity(intent);
        } else if (v_id == R.id.tv_wrong_analysis && bean != null) {
            if (bean.getWrongQuestionHistoryIds().isEmpty()) {
                showToast("你没有错题哦");
            } else {
                intent.putExtra("AnalysisBean", getXiZhiAnalysisBean(0, true));
                startActivity(intent);
            }
        } else if (v_id == R.id.rl_back) {
            onBackClick();
        }
        // Reports every click to the analytics helper, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
