package com.lantara.xizhi_math_sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import com.lantara.xizhi_common.XizhiTestHost;
import com.lantara.xizhi_common.base.AsyncCallback;
import com.lorvora.xizhi_net.XiZhiNet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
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
    private final List<String> answers = new ArrayList<>();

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

    private String answer() throws InterruptedException {
        XizhiTestHost.await(() -> !answers.isEmpty());
        return answers.remove(0);
    }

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
        XizhiMathSdk.INSTANCE.login("other-school", "s1001", callback);
        System.out.println("XizhiMathSdk.login(other-school, s1001) -> " + answer());
    }

    @Test
    public void logout() throws Exception {
        XizhiServer server = startSdk();
        XizhiMathSdk.INSTANCE.login("demo-school", "s1002", callback);
        String token = answer().replaceAll("onSuccess\\((.*)\\)", "$1");
        XizhiMathSdk.INSTANCE.logout(callback);
        System.out.println("XizhiMathSdk.logout() -> " + answer() + ", server session ended: " + !server.sessions.containsKey(token));
    }

    @Test
    public void updateToken() {
        XizhiMathSdk.INSTANCE.updateToken("host-token");
        System.out.println("XizhiMathSdk.updateToken(host-token) -> requests carry Token " + XiZhiNet.getInstance().getToken());
    }

    /** The screen the SDK started, by its class name (the started Intent). */
    private static String screen() throws InterruptedException {
        XizhiTestHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void launchHomeworkListPage() throws Exception {
        startSdk();
        XizhiMathSdk.INSTANCE.login("demo-school", "s1001", callback);
        answer();
        XizhiMathSdk.INSTANCE.launchHomeworkListPage();
        System.out.println("XizhiMathSdk.launchHomeworkListPage() -> " + screen());
    }

    @Test
    public void launchHomeworkPage() throws Exception {
        startSdk().homework.reset();
        XizhiMathSdk.INSTANCE.login("demo-school", "s1001", callback);
        answer();
        // a homework, a practice, an exam not yet started
        for (String homeworkId : new String[] {"uh-101", "uh-102", "uh-103"}) {
            XizhiMathSdk.INSTANCE.launchHomeworkPage(homeworkId);
            System.out.println("XizhiMathSdk.launchHomeworkPage(" + homeworkId + ") -> " + screen());
        }
        XizhiMathSdk.INSTANCE.launchHomeworkPage("uh-201");
        XizhiTestHost.await(() -> ShadowToast.getLatestToast() != null);
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        System.out.println("XizhiMathSdk.launchHomeworkPage(uh-201) -> toast " + message.getText());
    }
}
