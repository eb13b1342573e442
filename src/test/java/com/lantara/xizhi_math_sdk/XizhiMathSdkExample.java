/*
 * Drives each public XizhiMathSdk call under Robolectric against a local XizhiServer started by
 * XizhiTestHost, and prints what happened instead of asserting it. Every test except updateToken
 * first goes through startSdk, which starts the server and points the SDK at it. Tests that open a
 * screen log in first. Callback outcomes are queued as text in answers and taken oldest first by
 * answer(). Launch tests then take the next started Intent and build that Activity, so its class
 * and views can be read.
 */
package com.lantara.xizhi_math_sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lantara.xizhi_common.XizhiTestHost;
import com.lantara.xizhi_common.base.AsyncCallback;
import com.lantara.xizhi_course.business.CourseManager;
import com.lorvora.xizhi_net.XiZhiNet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.XizhiServer;

/**
 * Does a host app's part with XizhiMathSdk under Robolectric, against the server replacement
 * (stubs/server), printing what each call did. One method per job.
 * Run: mvn -B -q test -Dtest=XizhiMathSdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class XizhiMathSdkExample {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by the callback, which appends, and answer(), which removes from the front. JUnit 4
     * makes a new instance per test, so results never carry over between tests.
     */
    private final List<String> answers = new ArrayList<>();

    /**
     * Both outcomes become plain strings, such as "onSuccess(<data>)" or "onError(<code>, <msg>)",
     * so a test can print either without checking which one fired.
     */
    private final AsyncCallback<Object> callback = new AsyncCallback<Object>() {
        @Override
        public void onSuccess(Object data) {
            answers.add("onSuccess(" + data + ")");
        }

        @Override
        public void onError(Integer code, String msg) {
            answers.add("onError(" + code + ", " + msg + ")");
        }
    };

    /**
     * Blocks through XizhiTestHost.await until at least one outcome is queued, then removes and
     * returns the oldest. Each SDK call that takes the callback should be paired with exactly one
     * answer().
     */
    private String answer() throws InterruptedException {
        XizhiTestHost.await(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    /**
     * The server must be running before init, because init takes its baseUrl. The printed
     * getBaseUrl() shows the URL XiZhiNet actually ended up with.
     */
    private XizhiServer startSdk() throws Exception {
        XizhiServer server = XizhiTestHost.start();
        XizhiMathSdk.INSTANCE.init(app, server.baseUrl());
        System.out.println("XizhiMathSdk.init(app, " + server.baseUrl() + ") -> base URL " + XiZhiNet.getInstance().getBaseUrl());
        return server;
    }

    @Test
    public void init() throws Exception {
        startSdk();
    }

    @Test
    public void login() throws Exception {
        startSdk();
        XizhiMathSdk.INSTANCE.login("demo-school", "s1001", callback);
        System.out.println("XizhiMathSdk.login(demo-school, s1001) -> " + answer());
        // The same user under another channel shows the refusal path through onError.
        XizhiMathSdk.INSTANCE.login("other-school", "s1001", callback);
        System.out.println("XizhiMathSdk.login(other-school, s1001) -> " + answer());
    }

    @Test
    public void logout() throws Exception {
        XizhiServer server = startSdk();
        XizhiMathSdk.INSTANCE.login("demo-school", "s1002", callback);
        // Strips the wrapper that the callback added, so "onSuccess(abc)" becomes "abc". This
        // relies on login's success data being the token.
        String token = answer().replaceAll("onSuccess\\((.*)\\)", "$1");
        XizhiMathSdk.INSTANCE.logout(callback);
        // The server's sessions map is keyed by token, so this prints true once logout has removed
        // the session.
        System.out.println("XizhiMathSdk.logout() -> " + answer() + ", server session ended: " + !server.sessions.containsKey(token));
    }

    /** The screen the SDK started, built from its Intent as the host's system would. */
    private static Activity started() throws Exception {
        // A one-element array lets the lambda store the Intent it finds, since a local captured by
        // a lambda cannot be reassigned.
        Intent[] intent = new Intent[1];
        // Each getNextStartedActivity call consumes one queued Intent, so every launch must be
        // matched by exactly one started().
        XizhiTestHost.await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Resolves the target class from the Intent's component name. asSubclass throws if that
        // class is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent[0]).setup().get();
    }

    @Test
    public void launchCourseListPage() throws Exception {
        startSdk();
        XizhiMathSdk.INSTANCE.login("demo-school", "s1001", callback);
        // The result is discarded, but waiting for it ensures the session exists before the page
        // is launched.
        answer();
        XizhiMathSdk.INSTANCE.launchCourseListPage();
        Activity list = started();
        // The title view may not exist right after setup, so this polls for it. findViewById
        // returns the first match in the hierarchy, which is printed as the first course.
        XizhiTestHost.await(() -> list.findViewById(com.lantara.xizhi_course.R.id.tv_title) != null);
        System.out.println("XizhiMathSdk.launchCourseListPage() -> " + list.getClass().getSimpleName() + ", first course: "
                + ((TextView) list.findViewById(com.lantara.xizhi_course.R.id.tv_title)).getText());
    }

    @Test
    public void launchQuestionCoursePage() throws Exception {
        startSdk();
        XizhiMathSdk.INSTANCE.login("demo-school", "s1001", callback);
        answer();
        XizhiMathSdk.INSTANCE.launchQuestionCoursePage("q101");
        Activity question = started();
        // Reads the course type CourseManager holds once the question screen has been built.
        System.out.println("XizhiMathSdk.launchQuestionCoursePage(q101) -> " + question.getClass().getSimpleName()
                + " (" + CourseManager.INSTANCE.getMCourseType() + " course)");
    }

    @Test
    public void launchHomeworkListPage() throws Exception {
        startSdk();
        XizhiMathSdk.INSTANCE.login("demo-school", "s1001", callback);
        answer();
        XizhiMathSdk.INSTANCE.launchHomeworkListPage();
        System.out.println("XizhiMathSdk.launchHomeworkListPage() -> " + started().getClass().getSimpleName());
    }

    @Test
    public void launchHomeworkPage() throws Exception {
        // Resets the server's homework store before any launch, so each run starts from the same
        // homework states.
        startSdk().homework.reset();
        XizhiMathSdk.INSTANCE.login("demo-school", "s1001", callback);
        answer();
        // a homework, a practice, an exam not yet started
        for (String homeworkId : new String[] {"uh-101", "uh-102", "uh-103"}) {
            XizhiMathSdk.INSTANCE.launchHomeworkPage(homeworkId);
            // Each iteration consumes its own Intent, so the printed screen belongs to that
            // homeworkId.
            System.out.println("XizhiMathSdk.launchHomeworkPage(" + homeworkId + ") -> " + started().getClass().getSimpleName());
        }
        // This id is expected to produce a toast rather than a screen, so the test waits on the
        // toast instead of calling started().
        XizhiMathSdk.INSTANCE.launchHomeworkPage("uh-201");
        XizhiTestHost.await(() -> ShadowToast.getLatestToast() != null);
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        System.out.println("XizhiMathSdk.launchHomeworkPage(uh-201) -> toast " + message.getText());
    }

    @Test
    public void updateToken() {
        // Runs without startSdk or a server and only shows the token that XiZhiNet stores
        // afterwards.
        XizhiMathSdk.INSTANCE.updateToken("host-token");
        System.out.println("XizhiMathSdk.updateToken(host-token) -> requests carry Token " + XiZhiNet.getInstance().getToken());
    }
}
