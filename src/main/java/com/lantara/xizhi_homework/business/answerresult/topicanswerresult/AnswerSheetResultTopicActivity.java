/*
 * Fills the bottom area of the answer-result screen, setting the bottom button text from server
 * data and showing or hiding an entry that acts on the homework course status. Depending on that
 * status, the entry starts course creation or opens a course through CourseManager. Creation first
 * checks that the device is online, then fetches the user's permissions. The presenter's
 * courseCreate is called only when the permissions include the homework course; otherwise a VIP
 * dialog opens. Every failure along this path ends in a toast, and no course is created.
 */
package com.lantara.xizhi_homework.business.answerresult.topicanswerresult;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.NetworkUtils;
import com.lantara.xizhi_common.bean.user.UserPermissionBean;
import com.lantara.xizhi_common.listeners.NoFastClickListener;
import com.lantara.xizhi_common.net.CommonHttpServiceManager;
import com.lantara.xizhi_common.utils.AnalysisUtil;
import com.lantara.xizhi_common.views.XizhiVipDialog;
import com.lantara.xizhi_course.business.CourseManager;
import com.lantara.xizhi_homework.R;
import com.lantara.xizhi_homework.bean.AnswerSheetData;
import com.lantara.xizhi_homework.bean.HomeworkCourseAi;
import com.lantara.xizhi_homework.business.answerresult.AnswerSheetResultActivity;
import com.lantara.xizhi_homework.business.answerresult.AnswerSheetResultPresenter;
import com.lorvora.xizhi_net.base.BaseObserver;
import com.lorvora.xizhi_net.dto.ErrorData;
import com.lorvora.xizhi_net.dto.ResultData;

import org.jetbrains.annotations.NotNull;

public class AnswerSheetResultTopicActivity extends AnswerSheetResultActivity {

    @Override
    public void showBottomViews(@NonNull AnswerSheetData answerSheetData) {
        String button_text = answerSheetData.getButton_text();
        TextView tv_bottom_result = findViewById(R.id.tv_bottom_result);
        // When button_text is null or empty, the layout's default text is kept.
        if (!TextUtils.isEmpty(button_text)) {
            tv_bottom_result.setText(button_text);
        }
        LinearLayout ll_homework_report = findViewById(R.id.ll_homework_report);
        HomeworkCourseAi homework_course = answerSheetData.getHomework_course();
        if (homework_course != null) {
            int status = homework_course.getStatus();
            String homework_course_id = homework_course.getHomework_course_id();
            String current_activity = homework_course.getCurrent_activity();
            // Status 3 hides the entry and any other value shows it. Only statuses 0, 1 and 2 act
            // on a tap, so status 4 would show an entry that does nothing.
            ll_homework_report.setVisibility(status == 3 ? View.GONE : View.VISIBLE);
            // The listener captures status, id and current activity from this call. Calling
            // showBottomViews again replaces it with fresh values.
            ll_homework_report.setOnClickListener(new NoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    switch (status) {
                        case 0:
                            toCreate(homework_course_id);
                            break;
                        case 1:
                            // Status 1 resumes at the course's current activity, while status 2
                            // opens at course_summary. Both pass the same remaining arguments.
                            CourseManager.INSTANCE.createOrRecoverCourseThenLaunch(homework_course_id, status, current_activity, "normal", true);
                            break;
                        case 2:
                            CourseManager.INSTANCE.createOrRecoverCourseThenLaunch(homework_course_id, status, "course_summary", "normal", true);
                            break;
                        default:
                    }
                }
            });
        } else {
            // Without course data the entry is hidden and no listener is set.
            ll_homework_report.setVisibility(View.GONE);
        }
    }

    private void toCreate(@NonNull String homework_course_id) {
        // Offline, no request is made and only a network toast is shown.
        if (NetworkUtils.isConnected()) {
            CommonHttpServiceManager.INSTANCE.getUserPermission()
                    .subscribe(new BaseObserver<ResultData<UserPermissionBean>>() {
                        @Override
                        protected void onError(@NotNull ErrorData errorData) {
                            Toast.makeText(AnswerSheetResultTopicActivity.this, "出现异常，请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(ResultData<UserPermissionBean> resultData) {
                            // A true homework_course flag calls courseCreate and logs the click
                            // event with value 1, and a false flag opens the VIP dialog. The cast
                            // requires mPresenter to be an AnswerSheetResultPresenter.
                            if (resultData.getData().getHomework_course()) {
                                ((AnswerSheetResultPresenter) mPresenter).courseCreate(AnswerSheetResultTopicActivity.this, homework_course_id);

                                AnalysisUtil.INSTANCE.onEventType("home_course_click", 1);
                            } else {
                                XizhiVipDialog vipDialog = new XizhiVipDialog(AnswerSheetResultTopicActivity.this);
                                vipDialog.show();
                            }
                        }
                    });
        } else {
            Toast.makeText(AnswerSheetResultTopicActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    private void giveUp(View button_learnAgain) {
        button_learnAgain.setVisibility(View.GONE);
    }
}
