/*
 * Shows a swipeable analysis of a homework's questions, with one AnalysisFragment page per
 * question history id. onCreate builds the toolbar, then unpacks a XiZhiAnalysisBean from the
 * intent extras into fields, then builds the pager from those fields. The arguments must therefore
 * be read before initViews runs. The back area finishes the activity and the draft area opens a
 * draft popup at the bottom. curIndex picks the first page shown and then follows the page the
 * user selects.
 */
package com.lantara.xizhi_homework.business.analysis;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lantara.xizhi_common.bean.wrongquestion.XiZhiAnalysisBean;
import com.lantara.xizhi_homework.R;
import com.lantara.xizhi_homework.business.dohomework.ViewPagerAdapter;
import com.lantara.xizhi_homework.xizhiview.xizhihwdraft.XiZhiHWDraftPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class AnalysisActivity extends AppCompatActivity {
    public static final String ANALYSIS_BEAN = "AnalysisBean";
    /**
     * Each id becomes one page, and answerResult is read at the same position, so it needs at
     * least as many entries.
     */
    protected String[] questionHistoryIds;
    protected int totalNum, curIndex;
    protected String homeworkName;
    protected String homeworkId;
    protected int[] answerResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status-bar icons drawn over a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.xizhi_hw_activity_analysis);
        setToolbar();
        getIntentData();
        initViews();
    }

    private void setToolbar() {
        TextView tvTitle = findViewById(R.id.tv_title);
        RelativeLayout rlBack = findViewById(R.id.rl_back);
        LinearLayout llDraft = findViewById(R.id.ll_draft);

        tvTitle.setText(getResources().getString(R.string.analysis_desc));
        rlBack.setOnClickListener(view -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        llDraft.setOnClickListener(view -> {
            showDraft();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }
    private void showDraft() {
        // A new popup is built on every tap rather than reused.
        XiZhiHWDraftPopupWindow draft = new XiZhiHWDraftPopupWindow(this);
        draft.showBottom();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            initArguments(bundle);
        }
    }

    /**
     * Protected so subclasses can read extra keys. When the bean is absent only a toast is shown,
     * and every field keeps its default: null arrays and zero counts.
     */
    protected void initArguments(@NonNull Bundle bundle) {
        XiZhiAnalysisBean xiZhiAnalysisBean =  bundle.getParcelable(ANALYSIS_BEAN);
        if (xiZhiAnalysisBean != null){
            homeworkName = xiZhiAnalysisBean.getHomeworkName();
            homeworkId = xiZhiAnalysisBean.getHomeworkId();
            curIndex = xiZhiAnalysisBean.getCurIndex();
            totalNum = xiZhiAnalysisBean.getTotalNum();
            questionHistoryIds = xiZhiAnalysisBean.getQuestionHistoryIds();
            answerResult = xiZhiAnalysisBean.answerResult;
        } else {
            ToastUtils.showShort("XiZhiAnalysisBean is null");
        }
    }

    /**
     * Overridable factory for the page at position. It pairs that position's question history id
     * with its answer result, while the homework name, homework id and totalNum are the same for
     * every page.
     */
    protected AnalysisFragment produceAnalysisFragment(int position){
        return AnalysisFragment.newInstance(position, homeworkName, homeworkId, totalNum, questionHistoryIds[position], answerResult[position]);
    }

    private void initViews() {
        ViewPager viewPager = findViewById(R.id.viewpager);
        List<Fragment> fragmentList = new ArrayList<>();
        // All pages are created up front: three ids build three fragments, even though the pager
        // keeps only nearby ones attached.
        for (int i = 0; i < questionHistoryIds.length; i++) {
            fragmentList.add(produceAnalysisFragment(i));
        }
        ViewPagerAdapter mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(mAdapter);
        // Keeps one page on each side of the current one alive, so showing page 2 keeps pages 1
        // and 3.
        viewPager.setOffscreenPageLimit(1);
        // Opens on the page given by the bean, so curIndex 2 shows the third question.
        viewPager.setCurrentItem(curIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps curIndex in step with the visible page after swipes.
                curIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
