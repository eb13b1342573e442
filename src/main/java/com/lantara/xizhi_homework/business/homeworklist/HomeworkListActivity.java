/*
 * Shows the homework-list screen, reached through the route path on the class, with a title bar
 * whose back area closes the activity.
 */
package com.lantara.xizhi_homework.business.homeworklist;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lantara.xizhi_homework.R;

@Route(path = "/xizhiaihomework/HomeworkListActivity")
public class HomeworkListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xizhi_hw_activity_homeworks_list);
        setToolBar();
    }

    private void setToolBar() {
        RelativeLayout rlBack = findViewById(R.id.rl_back);
        // The click is still reported after finish(), because finish() only schedules the close
        // and the rest of the lambda keeps running.
        rlBack.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("随堂练");
    }
}
