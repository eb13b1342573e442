/*
 * Asserts the effect of each XizhiMathSdk call against a fresh XizhiServer, which setUp starts
 * before every test. The init() helper points the SDK at that server. The callback turns outcomes
 * into values in results, and await() removes the oldest once one exists. Tests that check
 * sessions compare the token returned through the callback with the server's sessions map and with
 * the stored token.
 */
package com.lantara.xizhi_math_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.lantara.xizhi_common.XizhiTestHost;
import com.lantara.xizhi_common.base.AsyncCallback;
import com.lantara.xizhi_common.utils.UserManager;
import com.lorvora.xizhi_net.XiZhiNet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.XizhiServer;

/** Each XizhiMathSdk call as a host app makes it, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class XizhiMathSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> results = new ArrayList<>();
    private XizhiServer server;

    private final AsyncCallback<Object> callback = new AsyncCallback<Object>() {
        @Override
        public void onSuccess(Object data) {
            // A success with no data, as from logout, is recorded as "success" so it still adds an
            // entry for await() to find.
            results.add(data == null ? "success" : data);
        }

        @Override
        public void onError(Integer code, String msg) {
            // Errors are recorded as "<code> <msg>", which is the exact form the refused-login
            // assertion compares against.
            results.add(code + " " + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = XizhiTestHost.start();
    }

    private void init() {
        XizhiMathSdk.INSTANCE.init(app, server.baseUrl());
    }

    /**
     * Waits through XizhiTestHost.await for one result, then removes it. This keeps results and
     * calls paired in order.
     */
    private Object await() throws InterruptedException {
        XizhiTestHost.await(() -> !results.isEmpty());
        return results.remove(0);
    }

    /** A fresh process: nothing initialised yet. */
    @Test
    public void callsBeforeInitOnlyToast() throws Exception {
        // Reflection forces the private mIsInited flag on XizhiMathSdkImpl.INSTANCE to false,
        // whatever earlier init calls did.
        java.lang.reflect.Field inited = XizhiMathSdkImpl.class.getDeclaredField("mIsInited");
        inited.setAccessible(true);
        inited.set(XizhiMathSdkImpl.INSTANCE, false);
        XizhiMathSdk.INSTANCE.login("demo-school", "s1001", callback);
        XizhiMathSdk.INSTANCE.launchHomeworkListPage();
        // blankj's ToastUtils shows the text in its own view's message TextView
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("SDK未被初始化", message.getText().toString());
        // One toast per call, one for login and one for launchHomeworkListPage. Neither call
        // reached the callback, as the next line checks.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(results.isEmpty());
    }

    @Test
    public void initForDebugPicksTheTestServer() {
        // The debug flag selects the fixed debug URL. The init() that follows shows that a later
        // init replaces the base URL.
        XizhiMathSdk.INSTANCE.init(app, true);
        assertEquals("http://debug.example/", XiZhiNet.getInstance().getBaseUrl());
        init();
        assertEquals(server.baseUrl(), XiZhiNet.getInstance().getBaseUrl());
    }

    @Test
    public void loginHandsTheTokenToTheCallbackAndKeepsTheSession() throws Exception {
        init();
        XizhiMathSdk.INSTANCE.login("demo-school", "s1001", callback);
        // The cast relies on login's success data being the session token string.
        String token = (String) await();
        // The server maps each token to the user id that logged in.
        assertEquals("s1001", server.sessions.get(token));
        assertEquals(token, UserManager.INSTANCE.getToken());
        assertEquals(token, XiZhiNet.getInstance().getToken());
    }

    @Test
    public void refusedLoginReportsTheServersCodeAndMessage() throws Exception {
        init();
        XizhiMathSdk.INSTANCE.login("other-school", "s1001", callback);
        assertEquals("403 渠道或用户无效", await());
    }

    @Test
    public void logoutEndsTheServerSession() throws Exception {
        init();
        XizhiMathSdk.INSTANCE.login("demo-school", "s1002", callback);
        String token = (String) await();
        XizhiMathSdk.INSTANCE.logout(callback);
        // Logout succeeds with null data, which the callback records as "success".
        assertEquals("success", await());
        assertFalse(server.sessions.containsKey(token));
    }

    @Test
    public void updateTokenSetsTheTokenRequestsCarry() {
        XizhiMathSdk.INSTANCE.updateToken("host-token");
        assertEquals("host-token", XiZhiNet.getInstance().getToken());
        // Passing null clears the token instead of keeping the previous one.
        XizhiMathSdk.INSTANCE.updateToken(null);
        assertNull(XiZhiNet.getInstance().getToken());
    }
}
