package cn.briretix.yxt.business.h5;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import cn.briretix.yxt.R;
import cn.briretix.yxt.SDKInitCallback;
import cn.briretix.yxt.YxtSDK;
import cn.briretix.yxt.base.BaseWebFragment;

import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import server.MainThread;
import server.YxtServer;

/** Test side of the web screens: the signed-in SDK, the screens opened as their callers do, the page's part. */
public final class WebPages {
  private WebPages() {
  }

  /** Starts the yxt server replacement and signs in with token, as the host app does. */
  public static YxtServer signIn(String token) throws Exception {
    YxtServer server = YxtServer.start();
    initSdk(token);
    return server;
  }

  /** Signs in with token through initSDK, on the server already running. */
  public static void initSdk(String token) throws Exception {
    boolean[] done = {false};
    YxtSDK.INSTANCE.initSDK(RuntimeEnvironment.getApplication(), Collections.singletonMap("access_token", token), new SDKInitCallback() {
      @Override
      public void onInitSuccess() {
        done[0] = true;
      }

      @Override
      public void onInitError(Integer code) {
        throw new AssertionError("init failed: " + code);
      }
    });
    MainThread.idleUntil(() -> done[0]);
  }

  /** Lets the answers' last posts to the main thread run (YxtSDK's LiveData), then stops the server. */
  static void stop(YxtServer server) throws InterruptedException {
    MainThread.idleFor(300);
    server.close();
  }

  /** Opens the screen the caller started, the camera and microphone allowed by the user. */
  public static <T extends Activity> T open(Class<T> screen, Intent intent) {
    return start(screen, intent).get();
  }

  public static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
    idle();
    return controller;
  }

  /** The page's web fragment: the object its JavaScript calls (upimeNative_, p403, upimeBridge). */
  static <T extends BaseWebFragment> T page(FragmentActivity screen) {
    @SuppressWarnings("unchecked")
    T page = (T) screen.getSupportFragmentManager().findFragmentById(R.id.webContainer);
    return page;
  }

  static ShadowWebView web(BaseWebFragment page) {
    WebView webView = page.getMBaseBinding().webView;
    return shadowOf(webView);
  }

  /** The last script the native side ran in the page. */
  static String js(BaseWebFragment page) {
    return web(page).getLastEvaluatedJavascript();
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }
}
