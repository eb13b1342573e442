package com.lantara.xizhi_common;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;

import com.lantara.xizhi_common.base.XiZhiCommon;
import com.lantara.xizhi_common.bean.user.UserTokenData;
import com.lantara.xizhi_common.net.CommonHttpServiceManager;
import com.lantara.xizhi_common.utils.UserManager;
import com.lorvora.xizhi_net.XiZhiNet;
import com.lorvora.xizhi_net.base.BaseObserver;
import com.lorvora.xizhi_net.dto.ErrorData;
import com.lorvora.xizhi_net.dto.ResultData;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.XizhiServer;

/** The host's setup for the xizhi tests: the server replacement and the modules pointed at it. */
public final class XizhiTestHost {
    private XizhiTestHost() {
    }

    /** Starts the server replacement, points the Qiniu stand-in at it and lists ARouter's routes. */
    public static XizhiServer start() throws Exception {
        XizhiServer server = XizhiServer.start();
        System.setProperty("qiniu.up.host", server.baseUrl().replaceAll("/$", ""));
        listArouterRoutes(RuntimeEnvironment.getApplication());
        return server;
    }

    /** start(), then the xizhi modules set up on the server, as XizhiMathSdk.init does. */
    public static XizhiServer init() throws Exception {
        XizhiServer server = start();
        XiZhiCommon.INSTANCE.init(RuntimeEnvironment.getApplication(), server.baseUrl(), "1.0", "1", "YOUR_APP_ID");
        return server;
    }

    /**
     * Does the part of the APK's dex scan, which this host has no equivalent of: lists the route
     * classes arouter-compiler generated (and arouter-api's own) on the class path in ARouter's
     * cache of them, so that ARouter.init loads them as it does on a device after a first scan.
     */
    public static void listArouterRoutes(Context context) throws Exception {
        Set<String> routes = new HashSet<>();
        Enumeration<URL> dirs = XizhiTestHost.class.getClassLoader().getResources(Consts.ROUTE_ROOT_PAKCAGE.replace('.', '/'));
        while (dirs.hasMoreElements()) {
            URL dir = dirs.nextElement();
            for (String file : "file".equals(dir.getProtocol()) ? new File(dir.toURI()).list() : new String[0]) {
                routes.add(Consts.ROUTE_ROOT_PAKCAGE + Consts.DOT + file.replace(".class", ""));
            }
        }
        // each test is a new process to ARouter: its init runs again, with this test's application
        for (Class<?> router : new Class<?>[]{ARouter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
            Field hasInit = router.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.set(null, false);
        }
        PackageInfo app = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        context.getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit()
                .putStringSet(Consts.AROUTER_SP_KEY_MAP, routes)
                .putString(Consts.LAST_VERSION_NAME, app.versionName)
                .putInt(Consts.LAST_VERSION_CODE, app.versionCode)
                .commit();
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
