/*
 * Shows a step-by-step analysis of one question: a vertical list of analysis items, the question
 * text inside the course toolbar, a subtitle bubble and a single bottom button. onCreate binds the
 * views and asks the presenter to load data, and the overridden view callbacks fill the list, set
 * the question text and step through the items. Each step flags one list item for its animation,
 * highlights that item's ranges in the question text and may play a voice line with a subtitle.
 * Until a step reports that it is the last, the bottom button advances to the next step. After
 * that, the button takes the presenter's first button.
 */
package com.lantara.xizhi_course.business.questionanalysis;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.ibooker.richtext.RichTextView;
import cc.ibooker.richtext.bean.RichBean;
import cc.ibooker.zcompressviewlib.CompressTV;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lantara.xizhi_course.R;
import com.lantara.xizhi_course.base.CourseBasePresenterActivity;
import com.lantara.xizhi_course.bean.analysis.CQTAnalysisFeatureBean;
import com.lantara.xizhi_course.bean.analysis.CQTHighlightBean;
import com.lantara.xizhi_course.bean.analysis.TopicAnalysisAdapterAnimData;
import com.lantara.xizhi_course.bean.analysis.TopicAnalysisData;
import com.lantara.xizhi_course.bean.button.CQTButtonBean;
import com.lantara.xizhi_course.bean.corpus.CQTCorpusBean;
import com.lantara.xizhi_course.bean.corpus.TopicCopusOperData;
import com.lantara.xizhi_course.bean.questionteach.CourseTeachActivityBean;
import com.lantara.xizhi_course.business.CourseManager;
import com.lantara.xizhi_course.common.utils.VoiceUtil;
import com.lantara.xizhi_course.common.views.MyCompressView;
import com.lantara.xizhi_course.view.CourseToolbar;
import com.lantara.xizhi_course.view.CourseToolbarData;
import com.lantara.xizhi_ui_lib.dialog.LoadingDialog;
import com.lorvora.xizhi_media.speakdata.SpeakOneData;
import com.lorvora.xizhi_net.base.BaseObserver;
import com.lorvora.xizhi_net.dto.ErrorData;
import com.lorvora.xizhi_net.dto.NullData;
import com.lorvora.xizhi_net.dto.ResultData;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QuestionAnalysisActivity extends CourseBasePresenterActivity<QuestionAnalysisActivity, QuestionAnalysisPresenter<QuestionAnalysisActivity>> implements IAnalysisView {

    /**
     * 下一步按钮
     */
    private MyCompressView nextCView;
    /**
     * 题型分析列表显示view
     */
    private RecyclerView topicAnalysisRv;
    /**
     * 题型分析适配器
     */
    private QuestionAnalysisAdapter questionAnalysisAdapter;
    /**
     * 线性纵向管理器
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * 喜希对话文字弹窗显示布局
     */
    private LinearLayout xiaoxiDialogLayout;
    /**
     * 喜希对话文字显示view
     */
    private RichTextView xiaoxiTextRtv;
    /**
     * 加载对话框
     */
    private LoadingDialog loadingDialog;

    /**
     * Holds the question text view that receives the rich text, the background highlights and the
     * scrolling, and raises the pause and give-up menu events.
     */
    private CourseToolbar mCourseToolbar;

    /**
     * Text layout of the toolbar's question view. It is fetched again on every offset lookup
     * because it is null until the view has been laid out.
     */
    private Layout questionLayout;

    @Override
    protected QuestionAnalysisPresenter<QuestionAnalysisActivity> initPresenter() {
        return new QuestionAnalysisPresenter<>();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xizhi_topic_activity_topic_analysis);
        // initView runs before loadData so that every view field is set before any view callback
        // can use it.
        initView();
        mPresenter.loadData();
    }

    private void initView() {
        nextCView = findViewById(R.id.cview_next);
        topicAnalysisRv = findViewById(R.id.rv_topic_analysis);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        topicAnalysisRv.setLayoutManager(linearLayoutManager);
        xiaoxiDialogLayout = findViewById(R.id.layout_xiaoxi_dialog);
        xiaoxiTextRtv = findViewById(R.id.rtv_xiaoxi_text);
        mCourseToolbar = findViewById(R.id.course_toolbar);
        // Pausing only closes this screen, while giving up asks the server to suspend the course
        // first.
        mCourseToolbar.setListener(new CourseToolbar.Listener() {
            @Override
            public void onPauseCourse() {
                finish();
            }
            @Override
            public void onGiveUpCourse() {
                giveUpCourse();
            }
        });
        mCourseToolbar.toggleMenuView(false);
        mCourseToolbar.getQuestionTv().setTintColor("#3B4664").setVerticalScroll(2).setScroll(true);
    }

    /**
     * @description：Activity销毁时回调方法
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDestroyUtils();
    }

    //RecyclerView实现可以滑动到任意位置
    private void moveToPosition(int n) {
        // Picks a scroll strategy by where item n sits. If it is above or at the first visible
        // row, it jumps straight there. If it is visible, it scrolls by its child's top so that it
        // lands at the top, e.g. first=3, last=6, n=5 scrolls by the top of child 2. Otherwise it
        // smooth-scrolls down to it.
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            topicAnalysisRv.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = topicAnalysisRv.getChildAt(n - firstItem).getTop();
            topicAnalysisRv.scrollBy(0, top);
        } else {
            topicAnalysisRv.smoothScrollToPosition(n);
        }
    }

    /**
     * 加载题型分析列表数据
     * @param topicAnalysisDataList
     */
    @Override
    public void setQuestionAnalysisAdapter(ArrayList<TopicAnalysisData> topicAnalysisDataList) {
        // A null or empty list is ignored, so the previous rows stay. The adapter is created once,
        // and later lists replace its data.
        if (topicAnalysisDataList != null && topicAnalysisDataList.size() > 0) {
            if (questionAnalysisAdapter == null) {
                questionAnalysisAdapter = new QuestionAnalysisAdapter(QuestionAnalysisActivity.this, topicAnalysisDataList);
                topicAnalysisRv.setAdapter(questionAnalysisAdapter);
            } else {
                questionAnalysisAdapter.reflashData(topicAnalysisDataList);
            }
        }
    }


    @Override
    public void setQuestionRtvData(ArrayList<RichBean> richBeans) {
        if (richBeans != null && richBeans.size() > 0) {
            for (RichBean bean : richBeans) {
                String text = bean.getText();
                //喜希提供的富文本标识符
                String xiziFlag = "#@#";
                //用户设置的标识符
                String flag = "___";
                // Each bean is changed in place, so the caller's list carries the new text too,
                // e.g. "a #@# b" becomes "a ___ b" before the toolbar renders it.
                bean.setText(text.replace(xiziFlag, flag));
            }
            mCourseToolbar.getQuestionTv().setRichText(richBeans, null,false);
        }
    }

    /**
     * @param topicAnalysisAdapterAnimData 开启动画的index位置
     * @description：开启动画
     */
    @Override
    public void playTopicAnalysisAdapterAnim(TopicAnalysisAdapterAnimData topicAnalysisAdapterAnimData) {
        // A null step does nothing, not even a change to the button.
        if (topicAnalysisAdapterAnimData != null){
            int position = topicAnalysisAdapterAnimData.getCurrentPosition();
            // The item is flagged only when an adapter exists and the position is below its count.
            // updateItemAnim rejects negative positions itself.
            if (questionAnalysisAdapter != null && position < questionAnalysisAdapter.getItemCount()){
                questionAnalysisAdapter.updateItemAnim(position);
                // Positions 0 and 1 leave the list where it is, and from 2 onward the flagged item
                // is scrolled into view.
                if (position > 1){
                    moveToPosition(position);
                }
            }
            // Highlighting reads the presenter's list rather than the adapter, with its own bounds
            // check, so it runs even when no adapter has been set.
            ArrayList<TopicAnalysisData> topicAnalysisDatas = mPresenter.getTopicAnalysisList();
            if(topicAnalysisDatas != null && topicAnalysisDatas.size() >0){
                if(position >= 0 && position < topicAnalysisDatas.size()){
                    TopicAnalysisData tad = topicAnalysisDatas.get(position);
                    CQTAnalysisFeatureBean cqtAnalysisFeatureBean = tad.getCqtAnalysisFeatureBean();
                    setQuestionRtvHighlights(cqtAnalysisFeatureBean);
                }
            }
            // Runs after the highlight so that the button either keeps advancing steps or switches
            // to the final button.
            setNextCViewClick(topicAnalysisAdapterAnimData.isCurrentEnd());
        }
    }

    /**
     * @description：播放语料的回调
     * @param topicCopusOperData
     */
    @Override
    public void playCorpus(TopicCopusOperData topicCopusOperData) {
        // The subtitle bubble is hidden for null data, when the presenter refuses playback, or
        // when no corpus is attached. Only in the last case is the button state still updated.
        if (topicCopusOperData != null && mPresenter.isCanPlayCorpus()){
            CQTCorpusBean cqtCorpusBean = topicCopusOperData.getData();
            if (cqtCorpusBean != null){
                //播放语音
                VoiceUtil.getInstance().play(new SpeakOneData(cqtCorpusBean.getVoice(),cqtCorpusBean.getVoice_url()), false);
                //显示小喜端过来的字幕文字
                xiaoxiDialogLayout.setVisibility(View.VISIBLE);
                //显示播放语料的文字
                xiaoxiTextRtv.setText(cqtCorpusBean.getSubtitle());
            }else{
                xiaoxiDialogLayout.setVisibility(View.GONE);
            }
            setNextCViewClick(topicCopusOperData.isCurrentEnd());
        }else{
            xiaoxiDialogLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each call replaces the button's listener. A non-final step installs one that plays the
     * presenter's next animation step and then its next corpus, so every press moves one step
     * forward.
     */
    private void setNextCViewClick(boolean currentEnd){
        //当前button是否运行到了最后，到最后直接加载按钮
        if (currentEnd){
            //按钮显示
            setBottonsData(mPresenter.getButtons());
        }  else {
            //next 播放下一条的动画和语料
            nextCView.setOnCompressClickListener(view -> {
                //播放下一条解析规则
                playTopicAnalysisAdapterAnim(mPresenter.getPlayAdapterAnim());
                //播放语料的操作
                playCorpus(mPresenter.getOperCopus());
            });
        }
    }

    /**
     *   加载请求过来的顺序按钮的数据，只取出第一个作为显示内容
     */
    public void setBottonsData(ArrayList<CQTButtonBean> dataBeans) {
        // Only the first button is shown, and a null or empty list hides the button. Its listener
        // replaces the step-advancing one installed by setNextCViewClick.
        if (dataBeans != null && dataBeans.size() > 0){
            CQTButtonBean buttonBean = dataBeans.get(0);
            nextCView.setVisibility(View.VISIBLE);
            nextCView.setCompressText(buttonBean.getText());
            nextCView.setOnCompressClickListener(new CompressTV.OnCompressClickListener() {
                @Override
                public void onCompressClick(View v) {
                    //button点击，关闭小喜端字幕显示
                    xiaoxiDialogLayout.setVisibility(View.GONE);
                    int type = buttonBean.getType();
                    // Type 19 reloads through the presenter. Type 18 shows loading and asks
                    // CourseManager for the next activity by this button's id. Any other type only
                    // hides the subtitle.
                    if(type == 19){
                        mPresenter.loadData();
                    }else if(type == 18){
                        showLoading();
                        CourseManager.INSTANCE.nextActivity(true,QuestionAnalysisActivity.this,buttonBean.getId())
                                .subscribe(new BaseObserver<ResultData<CourseTeachActivityBean>>() {
                                    @Override
                                    public void onSubscribe(@NotNull Disposable d) {
                                        super.onSubscribe(d);
                                        // Kept in the activity's composite disposable alongside
                                        // its other requests.
                                        getMCompositeDisposable().add(d);
                                    }

                                    @Override
                                    protected void onError(@NotNull ErrorData error) {
                                        ToastUtils.showShort(error.getMsg());
                                        dismissLoading();
                                    }

                                    @Override
                                    public void onNext(ResultData<CourseTeachActivityBean> activityBeanResultData) {
                                        // On success only the loading dialog is dismissed, and the
                                        // response body is not read here.
                                        dismissLoading();
                                    }
                                });
                    }
                }
            });
        }else {
            nextCView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void backActivity() {
    }

    @Override
    protected boolean isShowBackPopupWindow() {
        return true;
    }

    @Override
    public void updateUtilsView(CourseToolbarData bean) {
      if (mCourseToolbar != null) {
        mCourseToolbar.bindData(bean);
      }
    }

    /**
     * Releases the toolbar's resources after super.onDestroy, guarded for a toolbar that was never
     * bound.
     */
    public void onDestroyUtils() {
        if (mCourseToolbar != null) {
            mCourseToolbar.onUtilsDestroy();
        }
    }

    /**
     * Paints every range of the feature onto the question text, with a colour chosen by the
     * highlight type and, for type 0, by the feature type. For each range it may scroll the
     * question view, so the last range that qualifies decides the final scroll.
     */
    private void setQuestionRtvHighlights(CQTAnalysisFeatureBean cqtAnalysisFeatureBean) {
        //开始设置背景颜色
        if(cqtAnalysisFeatureBean != null && cqtAnalysisFeatureBean.getHighlights().size() > 0){
            // Ranges count from the text that follows the source, so they are shifted by the
            // source length plus two. For example, source "abc" gives 5, and range [4, 7] becomes
            // start 9 and end 12. An empty source gives no shift.
            String source = mPresenter.getCQTQuestionData().getSource();
            int start = 0,end = 0;
            int sourceLength = 0;
            if(!TextUtils.isEmpty(source)){
                sourceLength = source.length() + 2;
            }
            List<CQTHighlightBean> highlights = cqtAnalysisFeatureBean.getHighlights();
            for (CQTHighlightBean highlight: highlights) {
                ArrayList<Integer> range = highlight.getRange();
                // Ranges with fewer than two entries are skipped. Only entries 0 and 1 are read,
                // as start and end.
                if(range != null && range.size() >= 2){
                    for (int i = 0; i < range.size();i++) {
                        Integer integer = range.get(i);
                        if(i == 0){
                            start = sourceLength + integer;
                        }else if (i == 1){
                            end = sourceLength + integer;
                        }
                    }
                    // Highlight types other than 0 and 1 get no colour but still go through the
                    // scroll check below.
                    if (highlight.getType() == 0){
                        if (cqtAnalysisFeatureBean.getType() == 0){
                            mCourseToolbar.getQuestionTv().updateBackgroundColor("#B2E5E0", start, end ,0);
                        }else{
                            mCourseToolbar.getQuestionTv().updateBackgroundColor("#FFE097", start, end ,0);
                        }
                    }else if (highlight.getType() == 1){
                        mCourseToolbar.getQuestionTv().updateBackgroundColor("#FFDA84", start, end ,0);
                    }
                    // The scroll check uses only the start offset. The line index must be at least
                    // 2, i.e. the third line or later, so early highlights leave the scroll
                    // position unchanged.
                    int[] ints = getQuestionRtvYAxisBottom(start);
                    if(ints.length >= 2 && ints[0] >= 2) {
                        //高亮起始位置在第三行及以后时，滚动到该行底部
                        if (ints[1] > 0) {
                            mCourseToolbar.getQuestionTv().scrollTo(0, ints[1]);
                        } else {
                            mCourseToolbar.getQuestionTv().scrollTo(0, 0);
                        }
                    }
                }
            }

        }
    }

    //返回所在行号和该行底部的Y轴距离，用来确定滚动的距离
    private int[] getQuestionRtvYAxisBottom(int start){
        // Returns {0, 0} while the view has no layout, which the caller's line check treats as no
        // scroll.
        int[] bottoms = new int[2];
        // The layout is fetched again for every lookup.
        questionLayout = mCourseToolbar.getQuestionTv().getLayout();
        if (questionLayout == null){
            return bottoms;
        }
        int yAxis = 0;
        Rect rect = new Rect();
        int lineForOffset = questionLayout.getLineForOffset(start);
        questionLayout.getLineBounds(lineForOffset, rect);
        yAxis = rect.bottom;
        bottoms[0] = lineForOffset;
        bottoms[1] = yAxis;
        return bottoms;
    }

    /**
     * @description： 放弃课程
     */
    public void giveUpCourse() {
        // suspendCourse is called with 1. On success it shows a toast and finishes whichever
        // activity ActivityUtils reports on top. On error it shows the server message and the
        // screen stays open.
        showLoading();
        CourseManager.INSTANCE.suspendCourse(1).
                subscribe(new BaseObserver<ResultData<NullData>>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                        super.onSubscribe(d);
                        getMCompositeDisposable().add(d);
                    }
                    @Override
                    protected void onError(@NotNull ErrorData error) {
                        ToastUtils.showShort(error.getMsg());
                        dismissLoading();
                    }
                    @Override
                    public void onNext(ResultData<NullData> stringResultData) {
                        dismissLoading();
                        ToastUtils.showShort("课堂结束");
                        ActivityUtils.getTopActivity().finish();
                    }
                });
    }
}
