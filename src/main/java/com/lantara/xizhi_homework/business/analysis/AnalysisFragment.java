/*
 * Shows the answer analysis for one homework question. The factory packs position, name, result
 * and history id into the arguments, which onAttach reads back; initData and onResume ask the
 * presenter to fetch the analysis by history id. convertDataToBeanAndViewBean must run before
 * showContent, because it stores the data and the view bean that showContent reads to fill the
 * question view, the pattern row and the step list. Step clicks set flag and ask the presenter for
 * a method or topic; the popup opened by showMethodPopupWindow or showTopicPopupWindow then uses
 * flag and the stored item to pick a video for the player.
 */
package com.lantara.xizhi_homework.business.analysis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lantara.xizhi_common.bean.media.ImageData;
import com.lantara.xizhi_common.bean.media.VideoData;
import com.lantara.xizhi_common.bean.question.Option;
import com.lantara.xizhi_common.bean.question.QuestionBean;
import com.lantara.xizhi_common.views.ImagePreviewDialog;
import com.lantara.xizhi_common.views.XizhiLateXTextView;
import com.lantara.xizhi_common.views.XizhiQuestionAdapter;
import com.lantara.xizhi_common.views.XizhiQuestionView;
import com.lantara.xizhi_common.views.XizhiSubjectBottomDialogFragment;
import com.lantara.xizhi_common.views.XizhiVipDialog;
import com.lantara.xizhi_course.business.CourseManager;
import com.lantara.xizhi_homework.R;
import com.lantara.xizhi_homework.base.XiZhiHWBaseFragment;
import com.lantara.xizhi_homework.bean.AnalysisActivityViewBean;
import com.lantara.xizhi_homework.bean.AnalysisData;
import com.lantara.xizhi_homework.bean.AnalysisDto;
import com.lantara.xizhi_homework.bean.AnalysisViewBean;
import com.lantara.xizhi_homework.bean.MethodDto;
import com.lantara.xizhi_homework.bean.TitleContentButtonsBean;
import com.lantara.xizhi_homework.bean.TopicBean;
import com.lantara.xizhi_homework.bean.TopicDto;
import com.lantara.xizhi_homework.business.feedback.FeedbackActivity;
import com.lantara.xizhi_homework.business.markerror.MarkErrorActivity;
import com.lorvora.xizhi_media.ToastUtil;
import com.lantara.xizhi_homework.xizhiview.XiZhiHWDragFloatingBtn;
import com.lantara.xizhi_homework.xizhiview.XiZhiHWMyLoadingDialog;
import com.lantara.xizhi_homework.xizhiview.XiZhiHWTitleContentButtonsPopupWindow;
import com.lantara.xizhi_ui_lib.dialog.LoadingDialog;
import com.lorvora.xizhi_media.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class AnalysisFragment extends XiZhiHWBaseFragment implements IAnalysisFragmentView<AnalysisFragmentPresenter>, AnalysisRVAdapter.OnAnalysisItemClickListener, XiZhiHWTitleContentButtonsPopupWindow.OnButtonClickListener {
    /**
     * Argument bundle keys. HOMEWORK_ID is written by newInstance but initArguments never reads it
     * back.
     */
    public static final String CUR_ANALYSIS_INDEX = "CUR_ANALYSIS_INDEX";
    public static final String HOMEWORK_NAME = "HOMEWORK_NAME";
    public static final String HOMEWORK_ID = "HOMEWORK_ID";
    public static final String TOTAL_NUM = "TOTAL_NUM";
    public static final String QUESTION_HISTORY_ID = "QUESTION_HISTORY_ID";
    public static final String IS_RIGHT = "IS_RIGHT";

    /**
     * Zero-based position of this question; showHomeworkInfo displays it plus one.
     */
    private int curAnalysisIndex;
    private String homeworkName;
    /**
     * A value of 1 means answered correctly; any other value is styled as wrong.
     */
    private int isRight;
    /**
     * Also copied into presenter.mQuestionHistoryId, which the teach course launch reads.
     */
    protected String questionHistoryId;
    private int totalNum;

    private NestedScrollView nestedScrollView;
    private TextView tvCurNum;
    private TextView tvTotalNum;
    private XizhiQuestionView questionView;
    private LinearLayout llQuestionPattern;
    private XizhiLateXTextView rtvQuestionPattern;
    private CoordinatorLayout analysisPart;
    private RecyclerView rvAnalysis;
    private XiZhiHWDragFloatingBtn dfbtnShowStepImgs;
    private RelativeLayout rvXiaoxiDialog;
    private TextView tvXiaoXiSubtitle;
    private LinearLayout llOperationsBtns;


    /**
     * Taken from the loaded question and sent to FeedbackActivity; null until
     * convertDataToBeanAndViewBean runs.
     */
    private String questionId;
    private AnalysisActivityViewBean analysisActivityViewBean;
    private AnalysisRVAdapter analysisRVAdapter;
    /**
     * Same list handed to the adapter in the same order, so click callbacks can use the adapter
     * position as an index here.
     */
    private List<AnalysisDto> analysisList;
    /**
     * Kept so onPopupWindowButtonClick can find the video of the pressed popup button.
     */
    private TopicBean topicInPopupwindow;
    private MethodDto methodInPopupwindow;
    /**
     * Videos of the most recently opened popup; its size sets how many buttons the popup gets.
     */
    List<VideoData> myVideos;


    /**
     * Values for flag, which records whether the last popup request came from a topic or a method;
     * 0 means neither has been requested yet.
     */
    private static final int TOPIC = 1;
    private static final int METHOD = 2;
    private int flag = 0;


    private XiZhiHWMyLoadingDialog xiZhiHWMyLoadingDialog;
    private LoadingDialog loadingDialog;
    /**
     * loadingType values for showLoading: DEFAULT_LOADING hides the content behind loadingDialog,
     * DIALOG_LOADING only shows the overlay dialog.
     */
    public static final int DEFAULT_LOADING = -1;
    public static final int DIALOG_LOADING = 1;
    /**
     * Explanation images of the question, set by showContent and opened from the first image by
     * the floating button.
     */
    private List<ImageData> stepImgs;
    /**
     * Created on first use and reused afterwards with new images.
     */
    private ImagePreviewDialog wheelDialog;

    private OnAnalysisContentShowListener onAnalysisContentShowListener;//是否显示解析

    public void setOnAnalysisContentShowListener(OnAnalysisContentShowListener onAnalysisContentShowListener) {
        this.onAnalysisContentShowListener = onAnalysisContentShowListener;
    }

    /**
     * Built at field initialization so initArguments can write the history id into it;
     * setPresenter can replace it.
     */
    protected AnalysisFragmentPresenter presenter = new AnalysisFragmentPresenter(this);

    public static AnalysisFragment newInstance(int curAnalysisIndex, String homeworkName, String homeworkId,
                                               int totalNum, String questionHistoryId, int isRight) {
        AnalysisFragment fragment = new AnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CUR_ANALYSIS_INDEX, curAnalysisIndex);
        bundle.putString(HOMEWORK_NAME, homeworkName);
        bundle.putString(HOMEWORK_ID, homeworkId);
        bundle.putInt(TOTAL_NUM, totalNum);
        bundle.putString(QUESTION_HISTORY_ID, questionHistoryId);
        bundle.putInt(IS_RIGHT, isRight);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Arguments are read here, before the view is built, so initViews can show the name and the
     * counters.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            initArguments(arguments);
        }
    }

    /**
     * Missing keys fall back to Bundle defaults, 0 for ints and null for strings.
     */
    protected void initArguments(@NonNull Bundle bundle) {
        curAnalysisIndex = bundle.getInt(CUR_ANALYSIS_INDEX);
        homeworkName = bundle.getString(HOMEWORK_NAME);
        totalNum = bundle.getInt(TOTAL_NUM);
        questionHistoryId = bundle.getString(QUESTION_HISTORY_ID);
        presenter.mQuestionHistoryId = questionHistoryId;
        isRight = bundle.getInt(IS_RIGHT);
    }

    /**
     * Refetches on every resume, but only while the user-visible hint is true.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            resumeAnalysisFragment();
        }
    }

    /**
     * Protected so subclasses can change what a resume reloads.
     */
    protected void resumeAnalysisFragment() {
        presenter.getAnalysis(getActivity(), questionHistoryId);
    }

    @Override
    public View bindLayout(LayoutInflater inflater) {
        // Inflated without a parent; initView later hands mRootView to initViews.
        mRootView = inflater.inflate(R.layout.xizhi_hw_fragment_analysis, null);
        return mRootView;
    }

    @Override
    public void initView() {
        initViews(mRootView);
    }


    /**
     * First fetch of the analysis with the history id read in onAttach.
     */
    @Override
    protected void initData() {
        presenter.getAnalysis(getActivity(), questionHistoryId);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(View view) {

        nestedScrollView = view.findViewById(R.id.nested_scroll_view);
        // Starts the page at the top.
        nestedScrollView.scrollTo(0, 0);

        TextView tvHomeworkName = view.findViewById(R.id.tv_homework_name);
        tvHomeworkName.setText(homeworkName);

        tvCurNum = view.findViewById(R.id.tv_current_num);
        tvTotalNum = view.findViewById(R.id.tv_total_num);
        showHomeworkInfo();
        questionView = view.findViewById(R.id.xizhi_hw_analysis_question_view);
        llQuestionPattern = view.findViewById(R.id.ll_question_pattern);
        rtvQuestionPattern = view.findViewById(R.id.rtv_question_pattern);
        analysisPart = view.findViewById(R.id.analysis_part);
        rvAnalysis = view.findViewById(R.id.rv_analysis);

        TextView tvFeedback = view.findViewById(R.id.tv_feed_back);
        tvFeedback.setOnClickListener(v -> {
            toFeedback();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // requireNonNull throws if the fragment has no activity at this point.
        xiZhiHWMyLoadingDialog = new XiZhiHWMyLoadingDialog(Objects.requireNonNull(getActivity()), "");

        loadingDialog = new LoadingDialog(getContext());
        dfbtnShowStepImgs = view.findViewById(R.id.dfbtn_show_step_imgs);
        // stepImgs is filled by showContent, which also hides this button when the list is empty.
        dfbtnShowStepImgs.setOnClickListener(v -> {
            showBigImg(stepImgs, 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        rvXiaoxiDialog = view.findViewById(R.id.rv_xiaoxi_dialog);
        tvXiaoXiSubtitle = view.findViewById(R.id.tv_xiaoxi_subtitle);
        llOperationsBtns = view.findViewById(R.id.ll_operation_btns);

        //只看解析 点击事件
        Button btnOnlyShowAnalysis = view.findViewById(R.id.btn_only_show_analysis);
        btnOnlyShowAnalysis.setOnClickListener(v -> {
            OnOnlyShowAnalysisBtnClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //去讲解 点击事件
        Button btnToTeach = view.findViewById(R.id.btn_to_teach);
        // analysisData comes from convertDataToBeanAndViewBean; when question courses are disabled
        // a VIP dialog is shown instead of the course page.
        btnToTeach.setOnClickListener(v -> {
            if (analysisData.isQuestion_course_enable()) {
                launchSingleQuestionTeachCoursePage();
            } else {
                new XizhiVipDialog(getContext()).show();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * The null check lets callers set visibility before initViews has run.
     */
    public void setAnalysisVisibility(int state) {
        if (analysisPart != null) {
            analysisPart.setVisibility(state);
        }
    }

    @Override
    public void setPresenter(AnalysisFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String text) {
        ToastUtil.shortToast(getActivity(), text);
    }

    /**
     * Dismisses both loaders and reveals the scroll view that DEFAULT_LOADING hid.
     */
    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
        nestedScrollView.setVisibility(View.VISIBLE);
        if (xiZhiHWMyLoadingDialog.isShowing()) {
            xiZhiHWMyLoadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading(int loadingType) {
        // Logs the dialog at error level on every call.
        Log.e("loadingDialog", loadingDialog.toString());
        if (loadingType == DEFAULT_LOADING) {
            loadingDialog.show();
            nestedScrollView.setVisibility(View.GONE);
        } else if (loadingType == DIALOG_LOADING) {
            if (!xiZhiHWMyLoadingDialog.isShowing()) {
                xiZhiHWMyLoadingDialog.show();
            }
        }

    }

    /**
     * Shorthand for the full-page loader, used before launching the teach course page.
     */
    private void showLoading() {
        showLoading(DEFAULT_LOADING);
    }

    /**
     * Depends on analysisData and analysisActivityViewBean, so convertDataToBeanAndViewBean must
     * have run first.
     */
    @Override
    public void showContent() {
        //显示题目
        XizhiQuestionAdapter questionAdapter = new XizhiQuestionAdapter(analysisData.getQuestion());
        questionView.setupWithQuestionAdapter(questionAdapter);

        // The answer and answer-image arrays are wrapped in new mutable lists for the question
        // view.
        questionView.setUserAnswer(new ArrayList<>(Arrays.asList(analysisData.getAnswer())), new ArrayList<>(Arrays.asList(analysisData.getUser_subject_answer_images())));
        questionView.setResult(analysisData.getQuestion_result());//设置正确与否
        questionView.setListener2(new XizhiQuestionView.QuestionViewListener2() {
            @Override
            public void onAnswerReady(boolean answered) {

            }

            @Override
            public void onTakePhoto() {


            }

            @Override
            public void onSubBlankClick(int index, int size, @NotNull ArrayList<?> selected, @NotNull String fileAnswer, @NotNull String imgUrl, boolean canAddCamera) {
                // Opens a bottom sheet for the tapped sub-blank, tagged "B", with an empty fifth
                // argument.
                XizhiSubjectBottomDialogFragment dialogFragment = new XizhiSubjectBottomDialogFragment(size, selected, fileAnswer, imgUrl, "", canAddCamera);
                dialogFragment.show(getChildFragmentManager(), "B");

            }
        });
        questionView.showAnswer();

        // An empty pattern, which convertDataToBeanAndViewBean uses when the data has no pattern,
        // hides the whole pattern row.
        if (analysisActivityViewBean.getQuestionPattern().isEmpty()) {
            llQuestionPattern.setVisibility(View.GONE);
        } else {
            rtvQuestionPattern.setTextSize(16);
            rtvQuestionPattern.setTextColor("#333333");
            rtvQuestionPattern.setBold(true);
            rtvQuestionPattern.setText(analysisActivityViewBean.getQuestionPattern());
        }


        // The step image button is only updated when there are analysis steps; otherwise a toast
        // reports that no analysis was found.
        if (!analysisActivityViewBean.getAnalysisList().isEmpty()) {
            showAnalysis(analysisActivityViewBean.getAnalysisList());
            stepImgs = analysisActivityViewBean.getStepImgs();
            if (stepImgs.isEmpty()) dfbtnShowStepImgs.setVisibility(View.GONE);
            else dfbtnShowStepImgs.setVisibility(View.VISIBLE);
        } else {
            showToast("没找到解析");
        }


        // Three cases: teachable and recommended hides the analysis and shows the operation
        // buttons with the listen subtitle; teachable but not recommended shows both with the look
        // subtitle; not teachable shows the analysis, hides the buttons and uses the not-explain
        // subtitle.
        boolean isTeachable = analysisActivityViewBean.isTeachable();
        if (isTeachable) {
            llOperationsBtns.setVisibility(View.VISIBLE);
            if (analysisActivityViewBean.isRecommend()) {
                hideAnalysisPart();
                tvXiaoXiSubtitle.setText(analysisActivityViewBean.getCorpusData().getExplain_to_listen());
            } else {
                showAnalysisPart();
                tvXiaoXiSubtitle.setText(analysisActivityViewBean.getCorpusData().getExplain_to_look());
            }

        } else {
            showAnalysisPart();
            llOperationsBtns.setVisibility(View.GONE);
            tvXiaoXiSubtitle.setText(analysisActivityViewBean.getCorpusData().getNot_explain());
        }

        // With a listener the host decides what to do; without one the dialog row is simply shown.
        if (onAnalysisContentShowListener != null) {
            onAnalysisContentShowListener.onAnalysisContentShow(isTeachable);
        } else {
            rvXiaoxiDialog.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置晓蹊对话是否显示 可以设置回晓蹊对话的显示和隐藏
     */
    public void showXiaoXiDialog(int state) {
        rvXiaoxiDialog.setVisibility(state);
    }

    @Override
    public void showMethodPopupWindow(MethodDto method) {
        // Stored so the popup button callback can look up this method's videos.
        methodInPopupwindow = method;
        TitleContentButtonsBean titleContentButtonsBean = new TitleContentButtonsBean();
        titleContentButtonsBean.setTitle(method.getName());
        titleContentButtonsBean.setContent(method.getExplanation());
        myVideos = method.getVideo();

        // One button per video, each labelled with the video's name; background and icon arrays
        // always hold two entries.
        String[] buttonNames = new String[myVideos.size()];

        int[] buttonsBackground = {R.drawable.xizhi_hw_rectangle_8_radius_57cac6, R.drawable.xizhi_hw_rectangle_8_radius_2c92e4};
        int[] buttonsIcon = {R.drawable.xizhi_hw_icon_book, R.drawable.xizhi_hw_icon_bulb};
        for (int i = 0; i < myVideos.size(); i++) {
            buttonNames[i] = myVideos.get(i).getName();
        }

        titleContentButtonsBean.setButtonsBackground(buttonsBackground);
        titleContentButtonsBean.setButtonsIcon(buttonsIcon);
        titleContentButtonsBean.setButtonsName(buttonNames);
        new XiZhiHWTitleContentButtonsPopupWindow(getActivity(), titleContentButtonsBean, this)
                .showBottom();
    }

    @Override
    public void showTopicPopupWindow(TopicBean topic) {
        // Stored so the popup button callback can look up this topic's videos.
        topicInPopupwindow = topic;
        TitleContentButtonsBean titleContentButtonsBean = new TitleContentButtonsBean();
        titleContentButtonsBean.setTitle(topic.getName());
        titleContentButtonsBean.setContent(topic.getExplanation());
        myVideos = topic.getVideo();
        String[] buttonsNames = new String[myVideos.size()];
        int[] buttonsBackground = {R.drawable.xizhi_hw_rectangle_8_radius_57cac6, R.drawable.xizhi_hw_rectangle_8_radius_2c92e4};
        int[] buttonsIcon = {R.drawable.xizhi_hw_icon_book, R.drawable.xizhi_hw_icon_bulb};
        // Topic buttons take fixed labels in video order instead of video names: the first video
        // gets the first label, the second the second.
        String[] buttonsName = {"概念讲解", "应用实例"};
        for (int i = 0; i < myVideos.size(); i++) {
            buttonsNames[i] = buttonsName[i];
        }

        titleContentButtonsBean.setButtonsBackground(buttonsBackground);
        titleContentButtonsBean.setButtonsIcon(buttonsIcon);
        titleContentButtonsBean.setButtonsName(buttonsNames);
        new XiZhiHWTitleContentButtonsPopupWindow(getActivity(), titleContentButtonsBean, this)
                .showBottom();
    }

    @Override
    public void convertDataToBeanAndViewBean(AnalysisData analysisData) {
        // Builds the view bean read by showContent and keeps the raw data for the teach button.
        AnalysisActivityViewBean analysisActivityViewBean = new AnalysisActivityViewBean();
        // A null pattern becomes an empty string, which showContent treats as "hide the pattern
        // row".
        analysisActivityViewBean.setQuestionPattern(analysisData.getPattern() == null ? "" : analysisData.getPattern().getName());
        analysisActivityViewBean.setQuestionBean(analysisData.getQuestion());
        analysisActivityViewBean.setAnalysisList(analysisData.getAnalysis());
        this.analysisData = analysisData;
        analysisActivityViewBean.setStepImgs(analysisData.getQuestion().getExplanation_images());

        this.analysisActivityViewBean = analysisActivityViewBean;
        questionId = analysisData.getQuestion().getId();
        analysisActivityViewBean.setCorpusData(analysisData.getCorpus());

        // recommend is true when the server sends 0, teachable when it sends 1; for example
        // recommend 0 with teachable 1 starts with the analysis hidden.
        analysisActivityViewBean.setRecommend(analysisData.getRecommend() == 0);
        analysisActivityViewBean.setTeachable(analysisData.getTeachable() == 1);

    }

    private void hideAnalysisPart() {
        analysisPart.setVisibility(View.GONE);
    }

    private void showAnalysisPart() {
        analysisPart.setVisibility(View.VISIBLE);
    }

    private AnalysisData analysisData;

    /**
     * Reuses one adapter and converts each step in order, so bean positions match analysisList
     * indices.
     */
    private void showAnalysis(List<AnalysisDto> analysisList) {
        this.analysisList = analysisList;
        analysisRVAdapter = getAnalysisRVAdapter();
        List<AnalysisViewBean> analysisViewBeans = new ArrayList<>();
        for (int i = 0; i < analysisList.size(); i++) {
            analysisViewBeans.add(getAnalysisViewBeanFrom(analysisList.get(i)));
        }
        analysisRVAdapter.setAnalysisViewBeans(analysisViewBeans);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvAnalysis.setLayoutManager(linearLayoutManager);
        rvAnalysis.setAdapter(analysisRVAdapter);
        // Turns off the list's own nested scrolling so it moves with the outer NestedScrollView.
        rvAnalysis.setNestedScrollingEnabled(false);
        analysisRVAdapter.notifyDataSetChanged();
    }

    /**
     * Left padding grows with the step level while the other sides stay at one unit; with unit d,
     * level 2 gives left 2d and level 0 gives left 0.
     */
    private AnalysisViewBean getAnalysisViewBeanFrom(AnalysisDto aData) {
        AnalysisViewBean analysisViewBean = new AnalysisViewBean();
        analysisViewBean.setBlockPaddingLeftTopRightBottom(new int[]{aData.getLevel() * (int) getResources().getDimension(R.dimen.xizhi_hw_padding_in_analysis), (int) getResources().getDimension(R.dimen.xizhi_hw_padding_in_analysis), (int) getResources().getDimension(R.dimen.xizhi_hw_padding_in_analysis), (int) getResources().getDimension(R.dimen.xizhi_hw_padding_in_analysis)});
        // Type 0 fills the idea block and type 1 the step block; any other type keeps the bean's
        // defaults.
        if (aData.getType() == 0) {
            analysisViewBean.setIdeaBlockVisibility(View.VISIBLE);
            analysisViewBean.setStepBlockVisibility(View.GONE);

            // Font size comes from LEVEL_FONT_SIZE_MAP indexed by level, so a level must be a
            // valid index into that array; the method text is one size smaller.
            analysisViewBean.setIdeaTextSize(AnalysisRVAdapter.LEVEL_FONT_SIZE_MAP[aData.getLevel()]);
            analysisViewBean.setIdeaTextColor("#333333");
            analysisViewBean.setIdeaText(aData.getSimple_description());

            if (aData.getMethod() == null) {
                analysisViewBean.setMethodVisibility(View.GONE);
            } else {
                analysisViewBean.setMethodVisibility(View.VISIBLE);
                analysisViewBean.setMethodTextSize(AnalysisRVAdapter.LEVEL_FONT_SIZE_MAP[aData.getLevel()] - 1);
                analysisViewBean.setMethodTextColor("#6BC3A3");
                analysisViewBean.setMethodText(aData.getMethod().getName());
            }

        } else if (aData.getType() == 1) {
            analysisViewBean.setIdeaBlockVisibility(View.GONE);
            analysisViewBean.setStepBlockVisibility(View.VISIBLE);

            analysisViewBean.setStepNameTextSize(AnalysisRVAdapter.LEVEL_FONT_SIZE_MAP[aData.getLevel()]);
            analysisViewBean.setStepNameTextColor("#333333");
            analysisViewBean.setStepNameText(aData.getSimple_description());

            // A step that already has a note shows the icon and the edit label; otherwise it
            // offers the mark-error label.
            if (aData.getWith_note()) {
                analysisViewBean.setMarkErrorIconVisibility(View.VISIBLE);
                analysisViewBean.setMarkErrorText(getResources().getString(R.string.edit));
            } else {
                analysisViewBean.setMarkErrorIconVisibility(View.GONE);
                analysisViewBean.setMarkErrorText(getResources().getString(R.string.mark_error));
            }

            analysisViewBean.setStepDescTextSize(AnalysisRVAdapter.LEVEL_FONT_SIZE_MAP[aData.getLevel()]);
            analysisViewBean.setStepDescTextColor("#333333");
            analysisViewBean.setStepDescText(aData.getText());

            final List<ImageData> imageDataList = aData.getImage_list();
            if (imageDataList != null && imageDataList.size() > 0) {
                analysisViewBean.setStepImageVisibility(View.VISIBLE);
                // Each image is copied into a new ImageData carrying only its name and url.
                List<ImageData> imagePicks = new ArrayList<>();
                for (ImageData imageData : imageDataList) {
                    imagePicks.add(new ImageData(imageData.getName(), imageData.getUrl()));
                }

                analysisViewBean.setImagePickerImage(imagePicks);
            } else {
                analysisViewBean.setStepImageVisibility(View.GONE);
            }

            // The topic row needs both a topic and its name; the importance flag picks between two
            // styles for text, icon and colors.
            if (aData.getTopic() == null || aData.getTopic().getName() == null) {
                analysisViewBean.setTopicVisibility(View.GONE);
            } else {
                TopicDto topicDto = aData.getTopic();
                analysisViewBean.setTopicVisibility(View.VISIBLE);
                analysisViewBean.setTopicTextSize(AnalysisRVAdapter.LEVEL_FONT_SIZE_MAP[aData.getLevel()]);
                if (!topicDto.getIs_important()) {
                    analysisViewBean.setTopicTextColor("#2782D7");
                    analysisViewBean.setTopicText(topicDto.getName());
                    analysisViewBean.setTopicLeftIconBg(getResources().getDrawable(R.drawable.xizhi_hw_rectangle_4_radius_with_stroke_2782d7));
                    analysisViewBean.setTopicLeftIconTextColor(getResources().getColor(R.color.xizhi_2782D7));
                    analysisViewBean.setTopicRightIconImageResource(R.drawable.xizhi_hw_icon_tri_topic);
                } else {
                    analysisViewBean.setTopicTextColor("#FBC169");
                    analysisViewBean.setTopicText(topicDto.getName());
                    analysisViewBean.setTopicLeftIconBg(getResources().getDrawable(R.drawable.xizhi_hw_rectangle_4_radius_with_stroke_fbc169));
                    analysisViewBean.setTopicLeftIconTextColor(getResources().getColor(R.color.xizhi_FBC169));
                    analysisViewBean.setTopicRightIconImageResource(R.drawable.xizhi_hw_icon_tri_topic_important);
                }
            }
        }
        return analysisViewBean;
    }

    @SuppressLint("UseCompatLoadingForColors")
    private void showHomeworkInfo() {
        // For example, index 4 displays "5"; the color resource depends on whether isRight equals
        // 1.
        tvCurNum.setText(String.valueOf(curAnalysisIndex + 1));
        //设置文字颜色 1-正确 其他-错误
        tvCurNum.setTextColor(isRight == 1 ?
                getResources().getColor(R.color.xizhi_6BC3A3) :
                getResources().getColor(R.color.xizhi_FF8797));

        tvTotalNum.setText(String.valueOf(totalNum));
    }

    /**
     * Creates the adapter once, with this fragment as its click listener.
     */
    private AnalysisRVAdapter getAnalysisRVAdapter() {
        if (analysisRVAdapter == null) {
            analysisRVAdapter = new AnalysisRVAdapter(getActivity(), this);
        }
        return analysisRVAdapter;
    }


    private void toFeedback() {
        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
        intent.putExtra("QUESTION_ID", questionId);
        startActivity(intent);
    }

    /**
     * True only for a non-null, non-empty list.
     */
    private boolean stemHasImages(List<ImageData> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * Looks only at the first option, so the question must have at least one option.
     */
    private boolean optionIsImage(QuestionBean questionBean) {
        Option option = questionBean.getOptions().get(0);
        List<ImageData> imageList = option.getImage_list();
        return imageList != null && !imageList.isEmpty();
    }

    /**
     * Sets flag before requesting the method so the later popup button click knows which stored
     * item to read.
     */
    @Override
    public void onMethodClick(int index) {

        flag = METHOD;
        MethodDto method = analysisList.get(index).getMethod();
        presenter.getMethod(getActivity(), method.getId());
    }


    /**
     * Passes the step's note tags and text, the history id and the step id to MarkErrorActivity;
     * the step's note is dereferenced directly.
     */
    @Override
    public void onMarkErrorClick(int index) {
        Intent intent = new Intent(getActivity(), MarkErrorActivity.class);
        intent.putExtra("ERROR_ID", analysisList.get(index).getNote().getTags());
        intent.putExtra("QUESTION_HISTORY_ID", questionHistoryId);
        intent.putExtra("STEP_ID", analysisList.get(index).getId());
        intent.putExtra("CUSTOM_ERROR", analysisList.get(index).getNote().getText());
        startActivity(intent);
    }

    @Override
    public void onTopicClick(int index) {
        flag = TOPIC;
        TopicDto topic = analysisList.get(index).getTopic();
        presenter.getTopic(getActivity(), topic.getId());
    }

    /**
     * which is the button index, matching the video list that built the buttons; if flag is still
     * 0, uri stays null when the player is launched.
     */
    @Override
    public void onPopupWindowButtonClick(int which) {
        Uri uri = null;
        if (flag == METHOD) {
            uri = Uri.parse(methodInPopupwindow.getVideo().get(which).getUrl());
        } else if (flag == TOPIC) {
            uri = Uri.parse(topicInPopupwindow.getVideo().get(which).getUrl());
        }
        VideoPlayerActivity.launch(getActivity(), uri, true);

    }


    /**
     * An empty list returns without showing anything; the first call creates the dialog and later
     * calls swap in new images and position.
     */
    public void showBigImg(List<ImageData> imageDataList, int position) {
        if (imageDataList.isEmpty()) return;
        if (wheelDialog == null) {
            wheelDialog = new ImagePreviewDialog(requireContext(), imageDataList, position,0);
        } else {
            wheelDialog.setImages(imageDataList, position);
        }
        wheelDialog.show();
    }

    /**
     * Shows the analysis and hides the operation buttons; any runtime error while reading the
     * subtitle, such as missing corpus data, is logged and replaced by a fixed error text.
     */
    private void OnOnlyShowAnalysisBtnClick() {
        showAnalysisPart();
        llOperationsBtns.setVisibility(View.GONE);
        String corpusText;
        try {
            corpusText = analysisActivityViewBean.getCorpusData().getListen_to_look();
        } catch (RuntimeException e) {
            Log.e("随堂练解析字幕加载错误", String.valueOf(e.getMessage()));
            corpusText = "字幕加载出错啦";
        }
        tvXiaoXiSubtitle.setText(corpusText);
    }

    /**
     * Shows the full-page loader, which hides the scroll view, before launching the course page by
     * the presenter's history id.
     */
    public void launchSingleQuestionTeachCoursePage() {
        showLoading();
        CourseManager.INSTANCE.launchQuestionCoursePageByQuestionHistoryId(presenter.mQuestionHistoryId);
    }

    /**
     * Lets the host react once showContent finishes, receiving whether the question is teachable.
     */
    public interface OnAnalysisContentShowListener {
        void onAnalysisContentShow(boolean isTeachable);
    }
}
