package com.lantara.xizhi_common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lantara.xizhi_common.base.XiZhiCommon;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.XizhiServer;

/** The host's setup for the xizhi tests: the server replacement and the modules pointed at it. */
public final class XizhiTestHost {
    private XizhiTestHost() {
    }

    /** Starts the server replacement and sets the xizhi modules up on it, as XizhiMathSdk.init does. */
    public static XizhiServer init() throws Exception {
        XizhiServer server = XizhiServer.start();
        System.setProperty("qiniu.up.host", server.baseUrl().replaceAll("/$", ""));
        XiZhiCommon.INSTANCE.init(RuntimeEnvironment.getApplication(), server.baseUrl(), "1.0", "1", "YOUR_APP_ID");
        return server;
    }

    /** Runs the main looper until done holds (server answers arrive on it), for at most 5 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
