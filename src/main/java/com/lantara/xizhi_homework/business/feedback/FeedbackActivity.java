/*
 * Screen for reporting a problem with one question. It loads selectable feedback tags through the
 * presenter on every resume, lets the user pick tags and type free text, and submits the question
 * id, the selected tag ids and the trimmed text. The submit button is clickable only while at
 * least one tag is selected or the text box is non-empty. The text watcher, onSelected and
 * showFeedbackTags each recompute that state from the two inputs. A successful submit shows a
 * toast and closes the screen.
 */
package com.lantara.xizhi_homework.business.feedback;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lantara.xizhi_common.base.BasePresenterActivity;
import com.lantara.xizhi_homework.R;
import com.lantara.xizhi_homework.bean.FeedbackData;
import com.lantara.xizhi_homework.bean.RequestFeedbackData;
import com.lorvora.xizhi_media.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FeedbackActivity extends BasePresenterActivity<IFeedbackView, FeedbackPresenter<IFeedbackView>> implements IFeedbackView, TagFlowLayout.OnTagClickListener, TagFlowLayout.OnSelectListener {

    //反馈标签列表
    private List<FeedbackData> feedbackTags;
    private TagFlowLayout tflFeedbackTags;
    private FeedbackTagsTFLAdapter feedbackTagsTFLAdapter;
    /**
     * Positions into feedbackTags as reported by the tag layout. It is null before the first
     * selection and reset to null whenever tags reload.
     */
    private Set<Integer> selectedSet;
    private List<String> selectedTags;
    private String questionId;

    private EditText etCustomFeedback;

    private Button btnSubmitFeedback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xizhi_hw_activity_feedback);
        setToolbar();
        getIntentData();
        initViews();
        selectedTags = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, so tags are refetched and the adapter and
        // selection rebuilt every time.
        mPresenter.getFeedbackTags(this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Requires extras carrying QUESTION_ID. If getExtras returns null, this line throws.
        questionId = bundle.getString("QUESTION_ID");
    }


    private void initViews() {
        tflFeedbackTags = findViewById(R.id.tfl_feedback_tags);
        tflFeedbackTags.setOnTagClickListener(this);
        tflFeedbackTags.setOnSelectListener(this);
        btnSubmitFeedback = findViewById(R.id.btn_submit_feed_back);
        btnSubmitFeedback.setOnClickListener(v -> {
            submit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Submit starts disabled until text is typed or a tag is selected.
        btnSubmitFeedback.setClickable(false);
        etCustomFeedback = findViewById(R.id.et_custom_feedback);
        etCustomFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text disables submit only when no tags are selected.
                if (s.toString().isEmpty() && (selectedSet == null || selectedSet.isEmpty())) {
                    setSubmitBtnClickable(false);
                } else {
                    setSubmitBtnClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void submit() {
        List<String> tags = new ArrayList<>();
        if (selectedSet != null) {
            for (Integer index : selectedSet) {
                // Maps selected positions to tag ids. Example: positions {0, 2} over tags A, B, C
                // send the ids of A and C, in the set's iteration order.
                tags.add(feedbackTags.get(index).getId());
            }
        }
        RequestFeedbackData requestFeedbackData = new RequestFeedbackData();
        requestFeedbackData.setQuestion_id(questionId);
        requestFeedbackData.setTags(tags);
        // Trimmed only here. The enable checks look at the untrimmed text.
        requestFeedbackData.setText(etCustomFeedback.getText().toString().trim());

        mPresenter.submitFeedback(this, requestFeedbackData);

    }


    private void setToolbar() {
        findViewById(R.id.rl_back).setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ((TextView) findViewById(R.id.tv_title)).setText("题目反馈");
    }

    @Override
    protected FeedbackPresenter<IFeedbackView> initPresenter() {
        return new FeedbackPresenter<>();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.shortToast(this, message);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showFeedbackTags(List<FeedbackData> feedbackDataList) {
        feedbackTags = feedbackDataList;
        feedbackTagsTFLAdapter = new FeedbackTagsTFLAdapter(this, feedbackDataList);
        tflFeedbackTags.setAdapter(feedbackTagsTFLAdapter);
        // Positions from the previous list do not apply to the new adapter, so the selection is
        // dropped and the button follows the text alone.
        selectedSet = null;
        setSubmitBtnClickable(!etCustomFeedback.getText().toString().isEmpty());
    }

    private void setSubmitBtnClickable(boolean b) {
        // setBackground needs API 16. Below that, only clickability changes and the background
        // stays as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btnSubmitFeedback.setBackground(getResources().getDrawable(b ? R.drawable.xizhi_hw_rectangle_10_radius_shadow15_57cac6 : R.drawable.xizhi_hw_rectangle_10_radius_shadow15_cccccc));
        }
        // Uses clickability rather than enabled state, so the view's own disabled styling is not
        // involved.
        btnSubmitFeedback.setClickable(b);
    }

    @Override
    public void showSubmitSuccessfully() {
        showToast("提交成功!");
        finish();
    }

    @Override
    public void onSelected(Set<Integer> selectPosSet) {
        selectedSet = selectPosSet;

        // Deselecting every tag disables submit only when no text is typed.
        if (selectedSet.isEmpty() && etCustomFeedback.getText().toString().isEmpty()) {
            setSubmitBtnClickable(false);
        } else {
            setSubmitBtnClickable(true);
        }
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // Returns true for every tag. Selection changes reach this screen through onSelected
        // instead.
        return true;
    }
}
