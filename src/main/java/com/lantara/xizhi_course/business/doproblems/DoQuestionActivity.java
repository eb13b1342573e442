/*
 * Shows one course question in a XizhiQuestionView and lets DoProblemsPresenter drive the screen
 * through the IDoProblemsView callbacks. onCreate binds the views, then asks the presenter to
 * display problems; the presenter answers through the show…Question and result methods. Each of
 * those methods installs a new question-view listener, and the last one installed decides what
 * blank taps and answer-readiness do. Server-sent buttons are mapped by id to next step, submit or
 * give up. The toolbar timer is paused and resumed with the activity lifecycle and when a popup
 * closes, and photo answers come back through onActivityResult with request code 188.
 */
package com.lantara.xizhi_course.business.doproblems;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.ibooker.richtext.RichTextView;
import cc.ibooker.zcompressviewlib.CompressView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.tianshaokai.mathkeyboard.KeyboardFragment;
import com.lantara.xizhi_common.bean.question.QuestionBean;
import com.lantara.xizhi_common.listeners.NoFastClickListener;
import com.lantara.xizhi_common.utils.GlideEngine;
import com.lantara.xizhi_common.views.XizhiQuestionAdapter;
import com.lantara.xizhi_common.views.XizhiQuestionView;
import com.lantara.xizhi_common.views.XizhiSubjectBottomDialogFragment;
import com.lantara.xizhi_common.views.options.OptionData;
import com.lantara.xizhi_common.views.options.ProblemsLibOptionsInfoBean;
import com.lantara.xizhi_course.R;
import com.lantara.xizhi_course.base.CourseBasePresenterActivity;
import com.lantara.xizhi_course.bean.button.CQTButtonBean;
import com.lantara.xizhi_course.bean.corpus.CQTCorpusBean;
import com.lantara.xizhi_course.bean.questionteach.CourseTeachActivityBean;
import com.lantara.xizhi_course.business.CourseManager;
import com.lantara.xizhi_course.business.constants.AnswerQuestionType;
import com.lantara.xizhi_course.common.utils.VoiceUtil;
import com.lantara.xizhi_course.view.CourseButtonView;
import com.lantara.xizhi_course.view.CourseToolbar;
import com.lantara.xizhi_course.view.CourseToolbarData;
import com.lantara.xizhi_ui_lib.dialog.LoadingDialog;
import com.lorvora.xizhi_media.ToastUtil;
import com.lorvora.xizhi_media.speakdata.SpeakFourData;
import com.lorvora.xizhi_media.speakdata.SpeakOneData;
import com.lorvora.xizhi_net.base.BaseObserver;
import com.lorvora.xizhi_net.dto.ErrorData;
import com.lorvora.xizhi_net.dto.ResultData;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Besides the presenter view contract, the activity receives PopupWindow dismissals, which resume
 * the timer, and overrides timerTime and ifCondition for the toolbar timer.
 */
public class DoQuestionActivity extends CourseBasePresenterActivity<IDoProblemsView, DoProblemsPresenter<IDoProblemsView>> implements IDoProblemsView, PopupWindow.OnDismissListener, CourseToolbar.TimerToggle {
    private LinearLayout noDataLayout;
    /* 题干区域的布局 */
    private LinearLayout problemsLayout;
    /* 小溪弹框布局 */
    private LinearLayout xiaoxiDialogLayout;
    /* 底部布局 */
    private LinearLayout bottomLayout1;
    private View bottomLayout2;
    /* 小溪弹窗广播文字 RichText */
    private RichTextView xiaoxiTextRtv;
    private View mWritingView;
    private View mIvAddPicture;
    private CourseButtonView mCourseButtonView;
    private CourseToolbar mCourseToolbar;
    private boolean isClickable = false;
    private ProblemsLibOptionsInfoBean selectedAnswer;
    /**
     * Read only by ifCondition, where null counts as not yet submitted.
     */
    private ProblemsLibOptionsInfoBean problemsLibOptionsInfoBean;//习题bean类
    /**
     * showButtons overwrites this from button ids 36 and 38; when both appear, the later one in
     * the list wins.
     */
    private OptionData.OptionViewType optionViewType = OptionData.OptionViewType.SHOW;/*默认只展示*/
    private LoadingDialog loadingDialog;
    // 选择题部分
    private TextView optionLetter;//正确答案字母
    private ImageView optionLetterImage;//选项字母拉伸图片
    private Boolean showResult = true;
    private FrameLayout rootLayout;
    private XizhiQuestionView questionView;
    /**
     * One keyboard instance is reused; each type-1 blank tap replaces its OnLatexResult, so
     * results always go to the most recently tapped position.
     */
    private KeyboardFragment keyboardFragment = new KeyboardFragment();
    private int questionType = 0;

    /**
     * Order matters: the layout must be set before initViews looks up views, and initViews must
     * run before loadData, because the presenter's callbacks touch questionView and
     * mCourseButtonView.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xizhi_topic_activity_do_problems);
        initIntent();
        initViews();
        loadData();
    }

    private void initIntent() {
    }

    //初始化popup相关的界面控件
    private void initPopupViews() {
        // Kept hidden until loadCorpus has text to show.
        xiaoxiDialogLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /* 定时器恢复 */
        onTimerResume();
    }

    /**
     * 界面暂停时,暂停定时器
     */
    @Override
    protected void onPause() {
        super.onPause();
        /* 定时器暂停 */
        onTimerPause();
    }

    /**
     * Dismisses the loading dialog so it is not left open once the activity is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        closeLoadingDialog();
    }

    // 回退键
    @Override
    protected void backActivity() {

    }

    @Override
    protected DoProblemsPresenter<IDoProblemsView> initPresenter() {
        return new DoProblemsPresenter<IDoProblemsView>();
    }

    /**
     * Also run by the retry view's click listener to reload after a failure.
     */
    private void loadData() {
        mPresenter.displayProblems();
    }

    @Override
    public void showExampleQuestion(final QuestionBean bean) {
        questionView.setupWithQuestionAdapter(new XizhiQuestionAdapter(bean));
        questionView.onlyShow();
    }

    @Override
    public void showExecriseQuestion(final QuestionBean bean) {
        // The commit button starts disabled and is only re-enabled when the question view reports
        // onAnswerReady(true).
        enableCommitButton(false);
        questionView.setupWithQuestionAdapter(new XizhiQuestionAdapter(bean));
        questionView.setListener2(new XizhiQuestionView.QuestionViewListener2() {

            @Override
            public void onTakePhoto() {
                // Clears the picture library's image cache and all of its cache files before each
                // pick.
                PictureFileUtils.deleteCacheDirFile(DoQuestionActivity.this, PictureMimeType.ofImage());
                PictureFileUtils.deleteAllCacheDirFile(DoQuestionActivity.this);
                // Opens a single-select gallery with camera, crop and compression enabled; the
                // result arrives in onActivityResult under request code 188, which uses the first
                // item's cropped path.
                PictureSelector.create(DoQuestionActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .imageSpanCount(3) // 每行数量
                        .maxSelectNum(1)// 最大图片选择数量
                        .selectionMode(1)// 单选
                        .isSingleDirectReturn(true)
                        .previewImage(true)// 是否可预览图片
                        .isCamera(true)// 是否显示拍照按钮
                        .theme(R.style.picture_Xizhi_style)
                        .enableCrop(true)// 是否裁剪
                        .compress(true)// 是否压缩
                        .compressQuality(75)// 图片压缩后输出质量
                        .cutOutQuality(100) // 裁剪输出质量
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .freeStyleCropEnabled(true)
                        .forResult(188);
            }

            @Override
            public void onAnswerReady(boolean ready) {
                /*是否启用提交按钮*/
                enableCommitButton(ready);
            }

            @Override
            public void onSubBlankClick(
                    final int position,
                    int type,
                    @NotNull ArrayList<?> options,
                    @NotNull String tips,
                    @NotNull String title,
                    boolean isTea
            ) {
                // Type 1 opens the math keyboard; types 0, 3 and 4 open a bottom sheet prefilled
                // with the current answer; any other type does nothing.
                if(type == 1){
                    /*弹出键盘*/
                    keyboardFragment.setOnLatexResult(new KeyboardFragment.OnLatexResult(){
                        @Override
                        public void onClose() {
                            // Closing the keyboard ends editing at the tapped position, whether or
                            // not a result was entered.
                            questionView.quitEdit(position);
                        }

                        @Override
                        public void onResult(String result) {
                            questionView.inputAnswer(position, result);
                        }
                    });
                    keyboardFragment.show(getSupportFragmentManager(),"KB");
                }else if(type == 0 || type == 3 || type == 4) {
                    // Assumes getAnswer holds an entry for every blank position; a shorter list
                    // would throw here.
                    final String answer = questionView.getAnswer().get(position);

                    // Passes false as the last constructor argument, whereas the listeners
                    // installed after answering pass true.
                    XizhiSubjectBottomDialogFragment dialog = new XizhiSubjectBottomDialogFragment(type, options, tips, title, answer, false);
                    dialog.setListener(new XizhiSubjectBottomDialogFragment.BottomDialogFragmentListener() {
                        @Override
                        public void setAnswer(@NotNull String aValue) {
                            questionView.inputAnswer(position, aValue);
                        }
                    });
                    dialog.show(getSupportFragmentManager(),"BDF");
                }
            }
        });
    }

    @Override
    public void showDoQuestionResponse(
            final QuestionBean bean,
            final ArrayList<String> answer,/*答案*/
            final ArrayList<String> imageAnswer,/*图片答案*/
            final ArrayList<Integer> result,/*判定结果*/
            final ArrayList<String> hint/*提示中的答案*/
    ) {
        // Re-applies the answers currently held by the view, not the answer lists passed in,
        // together with the verdict list.
        final ArrayList<String> answers = questionView.getAnswer();
        final ArrayList<String> images = questionView.getImageAnswer();
        questionView.setUserAnswer(answers,images);
        questionView.setResult(result);

        // After answering, photo and readiness events are ignored, and only types 3 and 4 reopen
        // their sheet, with the last argument set to true.
        questionView.setListener2(new XizhiQuestionView.QuestionViewListener2() {

            @Override
            public void onTakePhoto() {

            }

            @Override
            public void onAnswerReady(boolean ready) {
                // do nother...
            }

            @Override
            public void onSubBlankClick(
                    final int position,
                    int type,
                    @NotNull ArrayList<?> options,
                    @NotNull String tips,
                    @NotNull String title,
                    boolean isTea
            ) {
                if(type == 3 || type == 4) {
                    final String answer = questionView.getAnswer().get(position);
                    XizhiSubjectBottomDialogFragment dialog = new XizhiSubjectBottomDialogFragment(type, options, tips, title, answer, true);
                    dialog.setListener(new XizhiSubjectBottomDialogFragment.BottomDialogFragmentListener() {
                        @Override
                        public void setAnswer(@NotNull String aValue) {
                            questionView.inputAnswer(position, aValue);
                        }
                    });
                    dialog.show(getSupportFragmentManager(),"BDF");
                }
            }
        });
        // Called after setResult so that the check runs against the verdicts just set.
        questionView.chkAnswer();
    }

    @Override
    public void showErrorQuestion(
            final QuestionBean bean,
            final ArrayList<String> answer,/*答案*/
            final ArrayList<String> imageAnswer,/*图片答案*/
            final ArrayList<Integer> result,/*判定结果*/
            final ArrayList<String> hint/*提示中的答案*/
    ) {
        // Builds a fresh adapter, then restores the answers passed in by the caller. Readiness
        // still toggles the commit button, and showAnswer is used instead of chkAnswer.
        questionView.setupWithQuestionAdapter(new XizhiQuestionAdapter(bean));
        questionView.setListener2(new XizhiQuestionView.QuestionViewListener2() {
            @Override
            public void onTakePhoto() {
                //do nother
            }
            @Override
            public void onAnswerReady(boolean ready) {
                enableCommitButton(ready);
            }
            @Override
            public void onSubBlankClick(
                    final int position,
                    int type,
                    @NotNull ArrayList<?> options,
                    @NotNull String tips,
                    @NotNull String title,
                    boolean isTea
            ) {
                if(type==3 || type==4) {
                    final String answer = questionView.getAnswer().get(position);
                    XizhiSubjectBottomDialogFragment dialog = new XizhiSubjectBottomDialogFragment(type, options, tips, title, answer, true);
                    dialog.setListener(new XizhiSubjectBottomDialogFragment.BottomDialogFragmentListener() {
                        @Override
                        public void setAnswer(@NotNull String aValue) {
                            questionView.inputAnswer(position, aValue);
                        }
                    });
                    dialog.show(getSupportFragmentManager(),"BDF");
                }
            }
        });
        // Unlike showResult and showDoQuestionResponse, this uses the caller's answer lists rather
        // than reading them back from the view.
        questionView.setUserAnswer(answer, imageAnswer);
        questionView.setResult(result);
        questionView.showAnswer();
    }

    @Override
    public void showResult(final ArrayList<Integer> result) {
        // Same flow as showDoQuestionResponse, except that the verdicts are set before the user
        // answers are re-applied.
        final ArrayList<String> answers = questionView.getAnswer();
        final ArrayList<String> images = questionView.getImageAnswer();
        questionView.setResult(result);
        questionView.setUserAnswer(answers,images);
        questionView.setListener2(new XizhiQuestionView.QuestionViewListener2() {
            @Override
            public void onTakePhoto() {

            }

            @Override
            public void onAnswerReady(boolean ready) {
                // do nother...
            }

            @Override
            public void onSubBlankClick(
                    final int position,
                    int type,
                    @NotNull ArrayList<?> options,
                    @NotNull String tips,
                    @NotNull String title,
                    boolean isTea
            ) {
                if(type==3 || type==4) {
                    final String answer = questionView.getAnswer().get(position);
                    XizhiSubjectBottomDialogFragment dialog = new XizhiSubjectBottomDialogFragment(type, options, tips, title, answer, true);
                    dialog.setListener(new XizhiSubjectBottomDialogFragment.BottomDialogFragmentListener() {
                        @Override
                        public void setAnswer(@NotNull String aValue) {
                            questionView.inputAnswer(position, aValue);
                        }
                    });
                    dialog.show(getSupportFragmentManager(),"BDF");
                }
            }
        });
        questionView.chkAnswer();
    }

    /**
     * 显示重试按钮页面
     */
    @Override
    public void hideProblemAndShowRetryViews() {
        // Hides the question area, both bottom bars and the dialog so that only the retry layout
        // remains visible.
        problemsLayout.setVisibility(View.GONE);
        bottomLayout1.setVisibility(View.GONE);
        bottomLayout2.setVisibility(View.GONE);
        xiaoxiDialogLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示题目页面
     */
    @Override
    public void hideRetryAndShowProblemViews() {
        // Does not re-show xiaoxiDialogLayout; only loadCorpus makes it visible.
        noDataLayout.setVisibility(View.GONE);
        problemsLayout.setVisibility(View.VISIBLE);
        bottomLayout1.setVisibility(View.VISIBLE);
        bottomLayout2.setVisibility(View.VISIBLE);
    }

    @Override
    public void showButtons(ArrayList<CQTButtonBean> buttons) {
        // For example, a list with ids 38 then 36 leaves optionViewType at SHOW, because the loop
        // keeps the last match.
        for (CQTButtonBean button : buttons){
            switch (button.getId()){
                case 36:
                    optionViewType = OptionData.OptionViewType.SHOW;/*展示类型*/
                    break;
                case 38:
                    optionViewType = OptionData.OptionViewType.SELECT;/*选择题类型*/
                    break;
            }
        }
        /*加载控制按钮*/
        mCourseButtonView.setButtons(buttons);
        // Ids 35, 36, 46 and 47 advance with the clicked id, 37 submits and 38 gives up; any other
        // id is ignored. Ids 36 and 38 therefore both set the view type above and act on click.
        mCourseButtonView.setMOnButtonClickListener((button) -> {
            switch (button.getId()){
                case 35:
                case 36:
                case 46:
                case 47:
                    onNextStepClick(button.getId());
                    break;
                case 37:/*提交答案*/
                    onSubmitClick();
                    break;
                case 38:/*放弃*/
                    onGiveUpClick();
                    break;
            }
        });
    }

    /**
     * 跳转下一个页面
     */
    private void onNextStepClick(int id) {
        // The loading indicator is shown first, then dismissed on either error or the next
        // emission; the subscription is registered in the activity's composite disposable.
        showLoading();
        CourseManager.INSTANCE.nextActivity(true,this,id).subscribe(new BaseObserver<ResultData<CourseTeachActivityBean>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
                super.onSubscribe(d);
                getMCompositeDisposable().add(d);
            }

            @Override
            protected void onError(@NotNull ErrorData e) {
                ToastUtils.showShort(e.getMsg());
                dismissLoading();
            }

            @Override
            public void onNext(ResultData<CourseTeachActivityBean> course) {
                dismissLoading();
            }
        });
    }

    /*是否启用提交按钮*/
    private void enableCommitButton(boolean enable){
        // Id 37 is the same submit id handled in showButtons.
        mCourseButtonView.enableButton(37,enable);
    }

    /**
     * 提交答案
     */
    private void onSubmitClick() {
        // Submits the text answers and image answers exactly as the question view currently holds
        // them.
        mPresenter.submitAnswer(questionView.getAnswer(), questionView.getImageAnswer());
    }

    private void onGiveUpClick() {
        // The give-up flag is set on the presenter before submitAnswer is called with two empty
        // lists.
        mPresenter.isGiveUp = true;
        mPresenter.submitAnswer(new ArrayList<>(), new ArrayList<>());
    }

    /**
     * 加载废话框
     */
    @Override
    public void loadCorpus(ArrayList<CQTCorpusBean> beans) {
        // Only the first corpus entry is used; an empty list throws IndexOutOfBoundsException.
        CQTCorpusBean bean = beans.get(0);
        xiaoxiDialogLayout.setVisibility(View.VISIBLE);
        /* 话语区 */
        xiaoxiTextRtv.setRichText(bean.getSubtitle());
        /* 强行拉初始位置为零 */
        xiaoxiTextRtv.setScrollY(0);
        /* 设置音频语音 */
        VoiceUtil.getInstance().play(new SpeakOneData(bean.getVoice(),bean.getVoice_url()),false);
    }

    @Override
    public int timerTime() {
        // Returns 0 when the toolbar has not been bound.
        if(mCourseToolbar != null){
            return mCourseToolbar.timerTime();
        }
        return 0;
    }

    @Override
    public void updateUtilsView(CourseToolbarData data) {
        if(mCourseToolbar != null){
            mCourseToolbar.bindData(data);
        }
    }

    public void onDestroyUtils() {
        if (mCourseToolbar != null) {
            mCourseToolbar.onUtilsDestroy();
        }
    }

    /**
     * 初始化view
     */
    private void initViews(){
        // initBodyViews must come before hideRetryAndShowProblemViews, which uses those layouts;
        // initPopupViews runs last so the dialog starts hidden.
        initTopTitle();/* 头 - 顶部 */
        initBodyViews();
        initButtons();
        hideRetryAndShowProblemViews();
        initPopupViews();
    }

    /**
     * 初始化中部相关控件
     */
    private void initBodyViews(){
        this.noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        this.problemsLayout = (LinearLayout) findViewById(R.id.xizhi_course_activity_do_problems_linearlayout); /*主体区域*/
        this.bottomLayout1 = (LinearLayout) findViewById(R.id.bottom_layout_1);
        this.bottomLayout2 = findViewById(R.id.bottom_layout_2);
        /* 小溪弹框布局 */
        this.xiaoxiDialogLayout = (LinearLayout) findViewById(R.id.pop_text_summarizes);
        this.xiaoxiTextRtv = (RichTextView) findViewById(R.id.rtv_xiaoxi_text);
        mIvAddPicture = findViewById(R.id.v_add_picture);
        mWritingView = findViewById(R.id.writing_view);
        rootLayout = findViewById(R.id.layout_root_activity);
        questionView = findViewById(R.id.xizhi_course_do_problem_question_view);

        // Taps on the add-picture view are routed to takePhone.
        mIvAddPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhone();
            }
        });
    }

    public void takePhone(){
    }
    /**
     * 初始化top标题区域
     */
    private void initTopTitle(){
        mCourseToolbar = findViewById(R.id.course_toolbar);
        mCourseToolbar.setTimerToggle(this);
        // Pausing the course finishes the activity; giving up is delegated to the presenter.
        mCourseToolbar.setListener(new CourseToolbar.Listener() {
            @Override
            public void onPauseCourse() {
                finish();
            }

            @Override
            public void onGiveUpCourse() {
                mPresenter.giveUpCourse();
            }
        });
    }

    /*定时器暂停*/
    public void onTimerPause() {
        if (mCourseToolbar != null) {
            mCourseToolbar.onTimerPause();
        }
    }

    /*定时器恢复*/
    public void onTimerResume(){
        if (mCourseToolbar != null) {
            mCourseToolbar.onTimerResume();
        }
    }

    /* 按钮区域 */
    private void initButtons() {
        this.mCourseButtonView = (CourseButtonView)findViewById(R.id.course_buttons);
        CompressView compressView = findViewById(R.id.refresh_retry);
        // NoFastClickListener guards the retry reload against rapid repeated taps.
        compressView.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                loadData();
            }
        });
    }

    /**
     * 播放选项字母动画
     */
    private void startOptionAnimation(boolean isRight) {
        // The letter text is cleared first. Then, over 1500 ms with linear timing, alpha goes from
        // 0 to 1 while both scales go 1.5, 1.0, 1.3, 1.0, giving a shrink, bounce and settle.
        changeSelectedAnswerOptionColor(isRight);
        /* 设置属性过渡动画 */
        PropertyValuesHolder propertyValuesHolderAlpha = PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F);//透明度
        PropertyValuesHolder propertyValuesHolderW = PropertyValuesHolder.ofFloat("scaleX", 1.5F, 1.0F, 1.3F, 1.0F);//X轴
        PropertyValuesHolder propertyValuesHolderH = PropertyValuesHolder.ofFloat("scaleY", 1.5F, 1.0F, 1.3F, 1.0F);//Y轴
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(optionLetterImage, propertyValuesHolderAlpha, propertyValuesHolderW, propertyValuesHolderH);
        objectAnimator.setDuration(1500);
         /* 设置变换速度 */
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });
        objectAnimator.start();
    }

    //清空选项字母
    private void changeSelectedAnswerOptionColor(boolean isRight) {
        if (optionLetter == null) return;
        optionLetter.setText("");
    }

    /**
     * show dialog
     */
    @Override
    public void showLoadingDialog(){
        // Created lazily once and reused; show is skipped when the dialog is already showing, so
        // repeated calls do not stack dialogs.
        if (loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }
    /**
     * dismiss dialog
     */
    @Override
    public void closeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void closeDiyDialog(){
    }

    //显示
    @Override
    public void showToast(String toast){
        // Null or empty text shows no toast.
        if (!TextUtils.isEmpty(toast)){
            ToastUtil.shortToast(this,toast);
        }
    }

    //加载选项动画
    @Override
    public void loadOptionAnimation(boolean isRightOption) {
        startOptionAnimation(isRightOption);
    }

    //加载音频特效
    @Override
    public void loadVoiceEffect(boolean isRightOption) {
        // A correct answer plays speech data "1" and a wrong answer plays "2".
        VoiceUtil.getInstance().play(new SpeakFourData(isRightOption ? "1": "2"),false);
    }

    @Override
    protected boolean isShowBackPopupWindow() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // The toolbar cleanup runs after the superclass teardown.
        super.onDestroy();
        onDestroyUtils();
        closeDiyDialog();
    }

    /**
     * 捕获PopupWindow的关闭事件
     */
    @Override
    public void onDismiss() {
        // Any PopupWindow dismissal resumes the toolbar timer.
        onTimerResume();
    }

    /**
     * 判断是否存在PopupWindow冲突
     *
     * 条件: 1.题目布局存在 2.答案没有提交
     */
    @Override
    public boolean ifCondition() {
        // Returns false before the views are bound; otherwise returns true unless an option bean
        // exists and reports that it has been submitted.
        if (this.problemsLayout == null) {
            return false;
        }
         /* 若未提交 */
        return problemsLibOptionsInfoBean == null || !problemsLibOptionsInfoBean.isSubmitted();//答案是否提交
    }

    /**
     * All three input areas are hidden first and at most one is shown again; a type other than
     * CHOICE, WRITING or PICTURE leaves all three hidden.
     */
    public void switchInputType(AnswerQuestionType type){
        problemsLayout.setVisibility(View.GONE);
        mIvAddPicture.setVisibility(View.GONE);
        mWritingView.setVisibility(View.GONE);
        if(AnswerQuestionType.CHOICE == type){
            problemsLayout.setVisibility(View.VISIBLE);
        }else if(AnswerQuestionType.WRITING == type){
            mWritingView.setVisibility(View.VISIBLE);
        }else if(AnswerQuestionType.PICTURE == type){
            mIvAddPicture.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles only the gallery request (188) with RESULT_OK, and takes the cropped path of the
        // first selected item, matching the single-select setup.
        if(requestCode == 188 && resultCode == RESULT_OK){
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            questionView.setImage(selectList.get(0).getCutPath());
        }
    }
}
