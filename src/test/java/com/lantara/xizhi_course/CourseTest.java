package com.lantara.xizhi_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lantara.xizhi_common.XizhiTestHost;
import com.lantara.xizhi_common.views.XizhiVipDialog;
import com.lantara.xizhi_course.business.CourseManager;
import com.lantara.xizhi_course.business.coursegoal.CourseGoalsActivity;
import com.lantara.xizhi_course.business.coursemap.MapActivity;
import com.lantara.xizhi_course.business.courselist.CourseListActivity;
import com.lantara.xizhi_course.business.courselist.CourseListFragment;
import com.lantara.xizhi_course.router.CourseEntranceAnimationActivity;
import com.lorvora.xizhi_net.base.BaseObserver;
import com.lorvora.xizhi_net.dto.ErrorData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.XizhiServer;

/** The course screens as XizhiMathSdk opens them, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    private static int users;
    private XizhiServer server;
    private String user;

    @Before
    public void setUp() throws Exception {
        server = XizhiTestHost.init();
    }

    /** Signs in a new user copied from a seeded one, so that each test has its own courses. */
    private void signIn(String seed) throws Exception {
        JsonObject copy = server.users.get(seed).deepCopy();
        user = seed + "-" + (++users);
        copy.addProperty("user_id", user);
        server.users.put(user, copy);
        XizhiTestHost.login(user);
    }

    private JsonObject serverCourse(String id) {
        for (JsonElement course : server.courses.courses(server.users.get(user))) {
            if (course.getAsJsonObject().get("id").getAsString().equals(id)) {
                return course.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /** The next screen started (by the app or by a screen). */
    private static Intent nextStarted() throws InterruptedException {
        Intent[] intent = new Intent[1];
        XizhiTestHost.await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** The screen of the type started last, built from the Intent it was started with. */
    private static <T extends Activity> T started(Class<T> type) throws InterruptedException {
        Intent intent = nextStarted();
        while (!intent.getComponent().getClassName().equals(type.getName())) {
            intent = nextStarted();
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<TextView> texts(View view, List<TextView> found) {
        if (view instanceof TextView && view.isShown()) {
            found.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** The shown text view that reads text (a button, a row), waiting for it. */
    private static TextView text(View root, String text) throws InterruptedException {
        TextView[] found = new TextView[1];
        XizhiTestHost.await(() -> {
            for (TextView view : texts(root, new ArrayList<>())) {
                found[0] = text.equals(view.getText().toString()) ? view : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the text, as a finger does: the view under it that takes clicks gets the tap. */
    private static void click(Activity activity, String text) throws InterruptedException {
        View view = text(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static RecyclerView list(FragmentActivity activity, int page) {
        Fragment pager = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_course_list);
        CourseListFragment fragment = (CourseListFragment) pager.getChildFragmentManager().getFragments().get(page);
        return fragment.requireView().findViewById(com.lantara.xizhi_ui_lib.R.id.refresh_recycler_view_rv);
    }

    /** Starts the seeded course hc1 as its row in the list does, animation and all, up to its goals. */
    private CourseGoalsActivity startCourse() throws Exception {
        ActivityUtils.startActivity(CourseListActivity.class);
        CourseListActivity list = started(CourseListActivity.class);
        click(list, "开始上课");
        CourseEntranceAnimationActivity entrance = started(CourseEntranceAnimationActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(entrance.isFinishing());
        return started(CourseGoalsActivity.class);
    }

    @Test
    public void courseListShowsTheUnfinishedAndTheFinishedCourses() throws Exception {
        signIn("s1001");
        // as XizhiMathSdkImpl.launchCourseListPage does
        ActivityUtils.startActivity(CourseListActivity.class);
        CourseListActivity activity = started(CourseListActivity.class);
        View unfinished = list(activity, 0);
        text(unfinished, "全等三角形的判定");
        text(unfinished, "SAS 判定全等");
        text(unfinished, "ASA 判定全等");
        text(unfinished, "开始上课");
        View finished = list(activity, 1);
        text(finished, "等腰三角形的性质");
        text(finished, "去复习");
    }

    @Test
    public void startingACourseCreatesItAndOpensItsGoalsAfterTheEntrance() throws Exception {
        signIn("s1001");
        CourseGoalsActivity goals = startCourse();
        assertEquals(1, serverCourse("hc1").get("status").getAsInt());
        text(goals.getWindow().getDecorView(), "SAS 判定全等");
        text(goals.getWindow().getDecorView(), "ASA 判定全等");
    }

    @Test
    public void withoutTheCoursePermissionTheVipDialogShows() throws Exception {
        signIn("s1002");
        ActivityUtils.startActivity(CourseListActivity.class);
        click(started(CourseListActivity.class), "开始上课");
        XizhiTestHost.await(() -> ShadowDialog.getLatestDialog() instanceof XizhiVipDialog);
        assertEquals(0, serverCourse("hc1").get("status").getAsInt());
    }

    @Test
    public void aFinishedCourseIsRecoveredAtItsSummary() throws Exception {
        signIn("s1001");
        CourseManager.INSTANCE.createOrRecoverCourseThenLaunch("hc2", 2, "homework_analysis", "normal", true);
        Intent entrance = nextStarted();
        assertEquals("course_summary", entrance.getBundleExtra("bundle").getString("activity"));
    }

    @Test
    public void anActivityNameTheAppDoesNotKnowOnlyToasts() {
        CourseManager.INSTANCE.launchActivity("course_quiz");
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("No activity found for: course_quiz", message.getText().toString());
    }

    @Test
    public void theGoalsOpenTheChosenPatternsMap() throws Exception {
        signIn("s1001");
        click(startCourse(), "学习题型2");
        MapActivity map = started(MapActivity.class);
        text(map.getWindow().getDecorView(), "ASA 判定全等");
        assertTrue(text(map.getWindow().getDecorView(), "1.题型分析").isSelected());
        assertEquals(1, serverCourse("hc1").getAsJsonArray("modules").get(1).getAsJsonObject().get("status").getAsInt());
    }
}
