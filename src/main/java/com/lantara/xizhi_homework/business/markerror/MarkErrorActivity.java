/*
 * Lets the user change the error-reason tags and the free-text reason for one step of a question,
 * then submit them. The starting tag ids and custom text come from the launch Bundle and are kept
 * as the baseline, and newErrorIds starts as a copy of those ids that tag taps toggle. The tag
 * list is loaded through MarkErrorPresenter, which calls showContent to build the tag adapter and
 * fill the text box. Each tag tap or text edit compares the current state with the baseline, and
 * the submit button is enabled only when something differs. A successful submit closes the screen.
 */
package com.lantara.xizhi_homework.business.markerror;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lantara.xizhi_common.base.BasePresenterActivity;
import com.lantara.xizhi_homework.R;
import com.lantara.xizhi_homework.bean.MarkErrorData;
import com.lorvora.xizhi_media.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MarkErrorActivity extends BasePresenterActivity<IMarkErrorView, MarkErrorPresenter<IMarkErrorView>>
        implements IMarkErrorView, TagFlowLayout.OnTagClickListener, TagFlowLayout.OnSelectListener {

    private TagFlowLayout tflErrorTags;

    private MarkErrorTagsTFLAdapter markErrorTagsTFLAdapter;

    /**
     * Bundle keys read in getIntentData: ERROR_ID holds a String array of preselected tag ids, and
     * CUSTOM_ERROR holds the earlier free-text reason.
     */
    public static final String ERROR_ID = "ERROR_ID";
    public static final String CUSTOM_ERROR = "CUSTOM_ERROR";

    /**
     * Bundle keys for identifiers that are passed unchanged to the submit request.
     */
    public static final String QUESTION_HISTORY_ID = "QUESTION_HISTORY_ID";
    public static final String STEP_ID = "STEP_ID";

    /**
     * Baseline that the user's edits are compared against; together with customError it decides
     * whether submit is enabled.
     */
    private String[] originErrorIds;
    private String customError;
    /**
     * Holds the current selection as a set, so tapping an id twice restores it, and the ids are
     * sent in the set's iteration order.
     */
    private Set<String> newErrorIds;

    private String questionHistoryId;
    private String stepId;

    private List<MarkErrorData> errorTags; // 错因标签集合

    private EditText etCustomErrorReason;
    private Button btnSubmitErrorReason;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xizhi_hw_activity_mark_error);
        setToolbar();
        getIntentData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tags are fetched on resume until they have loaded once, since each result rebuilds the
        // adapter from originErrorIds.
        if (null == errorTags) {
            showLoading();
            mPresenter.getErrorTags(this);
        }
    }

    private void initViews() {
        tflErrorTags = findViewById(R.id.tfl_error_tags);

        //  设置tags的点击监听事件
        tflErrorTags.setOnTagClickListener(this);
        //  设置选择标签监听事件
        tflErrorTags.setOnSelectListener(this);

        btnSubmitErrorReason = findViewById(R.id.btn_submit_error_reason);
        btnSubmitErrorReason.setOnClickListener(v -> {
            // Sends every currently selected id, including unchanged baseline ones, plus the
            // trimmed custom text; the result comes back through showCommitSuccessfully or a
            // toast.
            mPresenter.commitErrorReason(this, questionHistoryId, stepId
                    , newErrorIds.toArray(new String[newErrorIds.size()])
                    , etCustomErrorReason.getText().toString().trim());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Starts disabled and becomes clickable only once a tap or an edit differs from the
        // baseline.
        setSubmitBtnClickable(false);

    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();

        originErrorIds = bundle.getStringArray(ERROR_ID);

        // A missing array becomes empty, so the length checks and loops in onTagClick and
        // isTagsChanged need no null checks.
        originErrorIds = null == originErrorIds ? new String[0] : originErrorIds;

        newErrorIds = new HashSet<>();

        if (null != originErrorIds && originErrorIds.length != 0){
            newErrorIds.addAll(Arrays.asList(originErrorIds));
        }

        customError = bundle.getString(CUSTOM_ERROR);
        customError = null == customError ? "" : customError;

        questionHistoryId = bundle.getString(QUESTION_HISTORY_ID);
        stepId = bundle.getString(STEP_ID);

    }

    private void setToolbar() {
        RelativeLayout rlBack = findViewById(R.id.rl_back);
        rlBack.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("标错因");
        etCustomErrorReason = findViewById(R.id.et_custom_error_reason);
        etCustomErrorReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit sets the button from the text and the tags, comparing the text untrimmed
                // with the original custom reason.
                if (s.toString().equals(customError) && !isTagsChanged()){
                    setSubmitBtnClickable(false);
                }else {
                    setSubmitBtnClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected MarkErrorPresenter<IMarkErrorView> initPresenter() {
        return new MarkErrorPresenter<>();
    }


    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // position indexes errorTags, the same list given to the adapter, so a tap maps straight
        // to a tag id.
        String id = errorTags.get(position).getId();
        if (newErrorIds.contains(id)){
            newErrorIds.remove(id);
        }else {
            newErrorIds.add(id);
        }

        if (newErrorIds.size() == originErrorIds.length){ // 与原id长度相等的时候还有可能是id改变了 所以逐个对比
            boolean unchanged = true;
            for (String s : originErrorIds) {
                if (!newErrorIds.contains(s)){
                    unchanged = false;
                    break;
                }
            }
            // With baseline {a,b}, tapping b gives {a}, size 1, so submit is enabled; tapping b
            // again gives {a,b}, equal to the baseline, so submit is enabled only if the text
            // differs.
            setSubmitBtnClickable(!unchanged
                    || !etCustomErrorReason.getText().toString().equals(customError));
        }else {
            setSubmitBtnClickable(true);
        }

        return false;
    }

    /**
     * Applies the same set-versus-baseline test as onTagClick for the text watcher; equal size
     * with every baseline id present counts as unchanged.
     */
    private boolean isTagsChanged() {
        if (newErrorIds.size() != originErrorIds.length) {
            return true;
        }
        for (String s : originErrorIds) {
            if (!newErrorIds.contains(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     *  设置提交按钮的可点击性以及背景
     */
    private void setSubmitBtnClickable(boolean clickable) {
        // setBackground exists only from API 16, so on older devices only the clickability
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btnSubmitErrorReason.setBackground(getResources().getDrawable(
                    clickable ? R.drawable.xizhi_hw_rectangle_10_radius_shadow15_57cac6
                            : R.drawable.xizhi_hw_rectangle_10_radius_shadow15_cccccc));
        }
        btnSubmitErrorReason.setClickable(clickable);
    }

    /**
     * 选择标签
     * @param selectPosSet 选择的postion集合
     */
    @Override
    public void onSelected(Set<Integer> selectPosSet) {

    }

    @Override
    public void showToast(String msg) {
        ToastUtil.shortToast(this, msg);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showContent(List<MarkErrorData> tags) {
        // A non-null errorTags stops onResume from fetching again.
        errorTags = tags;
        markErrorTagsTFLAdapter = new MarkErrorTagsTFLAdapter(this,tags, originErrorIds);
        tflErrorTags.setAdapter(markErrorTagsTFLAdapter);
        if (null != customError && !customError.isEmpty()) {
            // setText fires the text watcher; the text then equals customError and the tags are
            // untouched, so the button stays disabled.
            etCustomErrorReason.setText(customError);
        }
    }

    @Override
    public void showCommitSuccessfully() {
        // No result is set before finishing.
        showToast("提交成功");
        finish();
    }
}
