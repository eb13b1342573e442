/*
 * Shows a course-goal screen with two pattern panels, a subtitle bubble with voice playback and a
 * row of course buttons, all filled in through the ICourseGoalsView methods implemented here.
 * onCreate binds the views and then asks CourseGoalsPresenter to display, and onNewIntent asks
 * again. Goal data fills the left and right panels, the first corpus item fills the bubble and
 * starts its voice, and the button list fills the button row. A button click either goes straight
 * to the presenter's courseTeachActivity with an id and, for the two open-mode ids, the matching
 * panel's name, or opens a confirmation popup. That popup's left button closes the screen and its
 * right button sends the same id-and-name pair.
 */
package com.lantara.xizhi_course.business.coursegoal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.ibooker.richtext.RichTextView;
import cc.ibooker.zcompressviewlib.CompressView;

import com.lantara.xizhi_common.listeners.NoFastClickListener;
import com.lantara.xizhi_common.views.XizhiLateXTextView;
import com.lantara.xizhi_course.R;
import com.lantara.xizhi_course.base.CourseBasePresenterActivity;
import com.lantara.xizhi_course.bean.button.CQTButtonBean;
import com.lantara.xizhi_course.bean.corpus.CQTCorpusBean;
import com.lantara.xizhi_course.bean.coursegoal.CourseGoalBean;
import com.lorvora.xizhi_media.ToastUtil;
import com.lantara.xizhi_course.common.utils.VoiceUtil;
import com.lantara.xizhi_course.view.CourseButtonView;
import com.lantara.xizhi_course.view.popupwindows.StudyConfirmPopupWindow;
import com.lantara.xizhi_ui_lib.dialog.LoadingDialog;
import com.lorvora.xizhi_media.speakdata.SpeakOneData;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Acts both as the presenter's view and as the confirmation popup's listener, so the popup's two
 * buttons call back into onLeftButtonClick and onRightButtonCLick.
 */
public class CourseGoalsActivity extends CourseBasePresenterActivity<ICourseGoalsView, CourseGoalsPresenter<ICourseGoalsView>> implements ICourseGoalsView, StudyConfirmPopupWindow.OnButtonClickListener {
    /**
     * Built on first use in showStudyConfirmPopupWindow and reused for every later prompt.
     */
    private StudyConfirmPopupWindow studyConfirmPopupWindow;
    private LinearLayout xiaoxiDialogLayout;
    private RichTextView xiaoxiTextRtv;
    private CourseButtonView mCourseButtonView;
    private ImageView pattern_map_left;
    private ImageView iv_pattern_lock_left;
    private TextView tv_statistic_left;
    private TextView tv_pattern_1;
    private ImageView pattern_map_right;
    private ImageView iv_pattern_lock_right;
    private TextView tv_statistic_right;
    private TextView tv_pattern_2;
    /**
     * Created lazily by showLoadingDialog and stays null if loading was never shown, which is why
     * closeLoadingDialog checks for null.
     */
    private LoadingDialog loadingDialog;
    /**
     * These two name views are read back when a mode is opened, so the pattern name sent to the
     * presenter is whatever updatePatternBody last displayed.
     */
    private XizhiLateXTextView pattern_name_right;
    private XizhiLateXTextView pattern_name_left;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there searches it.
        setContentView(R.layout.xizhi_topic_activity_topic_goals);
        initIntent();
        initViews();
        // Runs after view binding because the view callbacks write straight into the bound fields.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any visible loading dialog so it does not outlive the activity window.
        closeLoadingDialog();
    }

    private void loadData() {
        mPresenter.displayViews();
    }

    private void initViews() {
        initBodyViews();
        initBottomViews();
        mCourseButtonView = findViewById(R.id.course_buttons);
    }

    @Override
    protected void backActivity() {

    }

    @Override
    protected boolean isShowBackPopupWindow() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent on an existing instance re-runs the display request; the views stay bound
        // from onCreate.
        loadData();
    }

    private void initBodyViews() {
        pattern_map_left = findViewById(R.id.pattern_map_left);
        pattern_name_left = findViewById(R.id.pattern_name_left);
        iv_pattern_lock_left = findViewById(R.id.iv_pattern_lock_left);
        tv_statistic_left = findViewById(R.id.tv_statistic_left);
        tv_pattern_1 = findViewById(R.id.tv_pattern_1);
        pattern_map_right = findViewById(R.id.pattern_map_right);
        pattern_name_right = findViewById(R.id.pattern_name_right);
        iv_pattern_lock_right = findViewById(R.id.iv_pattern_lock_right);
        tv_statistic_right = findViewById(R.id.tv_statistic_right);
        tv_pattern_2 = findViewById(R.id.tv_pattern_2);
    }

    private void initBottomViews() {
        xiaoxiTextRtv = findViewById(R.id.rtv_xiaoxi_text);
        xiaoxiDialogLayout = findViewById(R.id.pop_text_summarizes);
    }

    private void initIntent() {

    }

    @Override
    protected CourseGoalsPresenter<ICourseGoalsView> initPresenter() {
        return new CourseGoalsPresenter<>();
    }

    @Override
    public void showLoadingDialog() {
        // Lazy creation plus the isShowing check let this be called repeatedly without creating or
        // reshowing a second dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void closeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        // TextUtils.isEmpty is true for both null and an empty string, so neither produces a
        // toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.shortToast(this, msg);
        }
    }

    @Override
    public void showButtons(ArrayList<CQTButtonBean> buttonBeans) {
        // Each call replaces the buttons and installs a fresh listener, so only the latest
        // listener handles clicks.
        mCourseButtonView.setButtons(buttonBeans);
        mCourseButtonView.setMOnButtonClickListener(new CourseButtonView.OnButtonClickListener() {
            @Override
            public void onButtonClick(@NotNull CQTButtonBean cqtButtonBean) {
                int id = cqtButtonBean.getId();
                // Ids 31, 32, 34, 36 and 52 go straight to the presenter, 33 first opens the
                // confirmation popup, and any other id is ignored.
                switch (id) {
                    case 31://暂不开启
                    case 34://开启左边模式
                    case 32://开启右边模式
                    case 36:
                    case 52:
                        String patternName = "";
                        // Only 34 and 32 carry a pattern name, read from the left or right name
                        // view; 31, 36 and 52 fall through to default and send an empty string.
                        // Example: a click on 32 sends 32 with the right panel's displayed name.
                        switch (id) {
                            case 34://开启左边模式
                                patternName = pattern_name_left.getText().toString();
                                break;
                            case 32://开启右边模式
                                patternName = pattern_name_right.getText().toString();
                                break;
                            case 36:
                            case 52:
                                //TODO 考虑room,自启动都不会获得 按钮状态
                            case 31:
                            default:
                                break;
                        }
                        mPresenter.courseTeachActivity(id,patternName);
                        break;
                    case 33://再考虑考虑
                        // The id is handed to the popup through bindViews; the popup's right
                        // button later reaches onRightButtonCLick, which maps ids the same way as
                        // above.
                        showStudyConfirmPopupWindow(getString(R.string.xizhi_topic_consider_more), getString(R.string.xizhi_topic_study_later), getString(R.string.xizhi_topic_open_pattern_1), id);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Styles a compressible button from the button bean and makes a click open the same
     * confirmation popup used for id 33, carrying the given id.
     */
    private void loadButtonPopupWindow(CQTButtonBean cqtButtonBean, CompressView compressView, int id) {
        updateCompressView(compressView, cqtButtonBean);
        compressView.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                showStudyConfirmPopupWindow(getString(R.string.xizhi_topic_consider_more), getString(R.string.xizhi_topic_study_later), getString(R.string.xizhi_topic_open_pattern_1), id);
            }
        });
    }

    private void updateCompressView(CompressView compressView, CQTButtonBean cqtButtonBean) {
        // Style 1 picks one pair of default and compressed backgrounds, and every other style
        // value, including 0, falls back to the second pair.
        int style = cqtButtonBean.getStyle();
        compressView.setDefaultBg(style == 1 ? R.drawable.xizhi_topic_bg_s_54adaa_h_666666_2_c_6_a :
                R.drawable.xizhi_topic_bg_s_9893b7_h_666666_2_c_6_a);

        compressView.setCompressBg(style == 1 ? R.drawable.xizhi_topic_bg_s_57cac6_h_666666_2_c_6_a :
                R.drawable.xizhi_topic_bg_s_b3aece_h_666666_2_c_6_a);
        compressView.setCompressText(cqtButtonBean.getText());
        compressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadCorpus(ArrayList<CQTCorpusBean> cqtCorpusBeans) {
        // Only the first corpus item is used, so the list must hold at least one entry or get(0)
        // throws.
        CQTCorpusBean cqtCorpusBean = cqtCorpusBeans.get(0);
        xiaoxiDialogLayout.setVisibility(View.VISIBLE);
        xiaoxiTextRtv.setRichText(cqtCorpusBean.getSubtitle());
        //切换的时候回到最顶部
        xiaoxiTextRtv.setScrollY(0);
        // The item's voice text and audio URL are wrapped together and handed to the shared
        // VoiceUtil instance for playback.
        SpeakOneData speakOneData = new SpeakOneData(cqtCorpusBean.getVoice(), cqtCorpusBean.getVoice_url());
        VoiceUtil.getInstance().play(speakOneData, false);
    }

    @Override
    public void showStudyConfirmPopupWindow(String consideration, String toMorrow, String confirm, int id) {
        // The popup is built and given this activity as listener only once; later calls only
        // rebind its texts and id.
        if (studyConfirmPopupWindow == null) {
            studyConfirmPopupWindow = new StudyConfirmPopupWindow(this);
            studyConfirmPopupWindow.setOnButtonClickListener(this);
        }
        //以CQT接口为主，TODO 后续加 不同场景的 文案
        studyConfirmPopupWindow.bindViews(consideration, " " + toMorrow + " ", "  " + confirm + "  ", 0, id);
        if (!studyConfirmPopupWindow.isShowing()) {
            studyConfirmPopupWindow.showTop();
        }
    }

    @Override
    public void loadDataAndUpdateViews(ArrayList<CourseGoalBean> goalBeans) {
        // A null list leaves both panels as they were.
        if (goalBeans != null) {
            int size = goalBeans.size();
            for (int i = 0; i < size; i++) {
                CourseGoalBean goalBean = goalBeans.get(i);
                // Index 0 fills the left panel and every later index fills the right one. With
                // three goals, the third overwrites what the second wrote; with only one goal, the
                // right panel keeps its previous content.
                if (i == 0) {//左边
                    updatePatternBody(goalBean, pattern_name_left, tv_statistic_left, iv_pattern_lock_left, pattern_map_left, tv_pattern_1);
                } else {//右边
                    updatePatternBody(goalBean, pattern_name_right, tv_statistic_right, iv_pattern_lock_right, pattern_map_right, tv_pattern_2);
                }
            }
        }

    }

    private void updatePatternBody(CourseGoalBean goalBean, XizhiLateXTextView tv_patter_name, TextView tv_statistic, ImageView iv_pattern_lock, ImageView imageView, TextView tv_pattern) {
        // Name, statistic and header text are set for every status; only the icon and the two
        // alphas depend on course_status.
        int course_status = goalBean.getStatus();
        tv_patter_name.setText(goalBean.getName());

        tv_statistic.setText(goalBean.getCourse_content());
        tv_pattern.setText(goalBean.getModule_content_header());
        //取值范围 0-3 0没解锁，可解锁。1开启，2 完成 3没解锁，看不了
        switch (course_status) {
            // Statuses 0 and 2 dim the map to 120 of 255 and show an icon. Status 1 shows the map
            // fully opaque at 255 with the icon hidden. Status 3 also fades the name to 0.47.
            case 0://没解锁 可解锁
                updateLockMap(tv_patter_name, 1.0f, iv_pattern_lock, View.VISIBLE, R.drawable.xizhi_topic_icon_lock, imageView, 120);
                break;
            case 1://开启 可使用
                // Resource 0 is paired with GONE, so no icon is shown for an opened pattern.
                updateLockMap(tv_patter_name, 1.0f, iv_pattern_lock, View.GONE, 0, imageView, 255);
                break;
            case 2://完成
                updateLockMap(tv_patter_name, 1.0f, iv_pattern_lock, View.VISIBLE, R.drawable.xizhi_topic_icon_finished, imageView, 120);
                break;
            case 3://没解锁 不可使用
                updateLockMap(tv_patter_name, 0.47f, iv_pattern_lock, View.VISIBLE, R.drawable.xizhi_topic_icon_lock_black, imageView, 120);
                break;
            // Any value outside 0 to 3 leaves icon visibility and both alphas as earlier calls
            // left them.
            default:
                break;
        }
    }

    private void updateLockMap(XizhiLateXTextView textView, float alpha, ImageView imageView2, int visibility, int rId_source, ImageView imageView, int alpha1) {
        // imageView2 is the status icon and imageView the pattern map. ImageView.setAlpha(int)
        // takes 0 to 255 while View.setAlpha(float) on the name takes 0.0 to 1.0, so the two alpha
        // parameters use different scales.
        imageView2.setVisibility(visibility);
        imageView2.setImageResource(rId_source);
        imageView.setAlpha(alpha1);
        textView.setAlpha(alpha);
    }

    @Override
    public void onLeftButtonClick(int id) {
        //左面按钮为再考虑考虑，关闭当前页面
        finish();
    }

    @Override
    public void onRightButtonCLick(int id) {
        // Uses the same id-to-name mapping as the click handler in showButtons: a confirmed 34 or
        // 32 sends that panel's displayed name, and every other id, including 33, sends an empty
        // string.
        String patternName = "";
        switch (id) {
            case 34://开启左边模式
                patternName = pattern_name_left.getText().toString();
                break;
            case 32://开启右边模式
                patternName = pattern_name_right.getText().toString();
                break;
            case 36:
            case 52:
                //TODO 考虑room,自启动都不会获得 按钮状态
            case 31:
            default:
                break;
        }

        mPresenter.courseTeachActivity(id, patternName);
    }
}
