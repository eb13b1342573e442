package com.lantara.xizhi_common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lantara.xizhi_common.base.XiZhiCommon;
import com.lantara.xizhi_common.bean.user.UserTokenData;
import com.lantara.xizhi_common.net.CommonHttpServiceManager;
import com.lantara.xizhi_common.utils.UserManager;
import com.lorvora.xizhi_net.XiZhiNet;
import com.lorvora.xizhi_net.base.BaseObserver;
import com.lorvora.xizhi_net.dto.ErrorData;
import com.lorvora.xizhi_net.dto.ResultData;

import java.util.concurrent.atomic.AtomicReference;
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

    /** Signs in through the channel and keeps the session, as XizhiMathSdk.login does; returns the token. */
    public static String login(String userId) throws InterruptedException {
        AtomicReference<ResultData<UserTokenData>> answer = new AtomicReference<>();
        CommonHttpServiceManager.INSTANCE.channelLogin("demo-school", userId).subscribe(new BaseObserver<ResultData<UserTokenData>>() {
            @Override
            public void onNext(ResultData<UserTokenData> result) {
                answer.set(result);
            }

            @Override
            protected void onError(ErrorData errorData) {
                throw new AssertionError(errorData.toString());
            }
        });
        await(() -> answer.get() != null);
        UserManager.INSTANCE.updateUserData(answer.get().getData());
        XiZhiNet.getInstance().setToken(answer.get().getData().getToken());
        return answer.get().getData().getToken();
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
