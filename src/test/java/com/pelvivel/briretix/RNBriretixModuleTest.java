/*
 * Calls RNBriretixModule's briretixInit by reflection, as JavaScript would, against a YxtServer
 * that starts before and closes after each test. The briretixInit helper wraps the given Activity
 * in a ReactApplicationContext and resumes the host with it. It then takes the module from
 * RNBriretixPackage, invokes the method, and idles the main thread until enough events have been
 * emitted. It returns only the values of "briretixInit" events, in emission order, and the tests
 * then check account state or the error dialog.
 */
package com.pelvivel.briretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import cn.briretix.yxt.AccountManager;
import cn.briretix.yxt.R;
import cn.briretix.yxt.pizhu.AddTagActivity;

import com.facebook.react.bridge.ReactApplicationContext;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.MainThread;
import server.YxtServer;

/** RNBriretix.briretixInit as JavaScript calls it, against the yxt server replacement. */
@RunWith(RobolectricTestRunner.class)
public class RNBriretixModuleTest {
  private YxtServer server;
  private ReactApplicationContext reactContext;

  @Before
  public void startServer() throws Exception {
    server = YxtServer.start();
  }

  @After
  public void stopServer() {
    server.close();
  }

  /**
   * events counts every emitted event, not only briretixInit ones, so it must match the total the
   * call is expected to produce.
   */
  private List<Object> briretixInit(Activity current, String token, int events) throws Exception {
    reactContext = new ReactApplicationContext(current);
    // Resuming the host with the Activity makes it the context's current activity, which the
    // module can use.
    reactContext.onHostResume(current);
    Object module = new RNBriretixPackage().getModule(RNBriretixPackage.NAME, reactContext);
    // getDeclaredMethod plus setAccessible allows the call whether or not briretixInit is public.
    Method init = RNBriretixModule.class.getDeclaredMethod("briretixInit", String.class);
    init.setAccessible(true);
    init.invoke(module, token);
    MainThread.idleUntil(() -> reactContext.getEmittedEvents().size() >= events);
    // Other event names are dropped, so the list holds only the init results, for example [0] on
    // success.
    return reactContext.getEmittedEvents().stream()
        .filter(event -> event.getKey().equals("briretixInit")).map(Map.Entry::getValue).collect(Collectors.toList());
  }

  @Test
  public void goodTokenSignsInWithUserAndOrgConfig() throws Exception {
    // One event is enough here: a single 0 emitted for a successful sign-in.
    assertEquals(Arrays.asList(0), briretixInit(Robolectric.buildActivity(Activity.class).setup().get(), "student-token", 1));
    assertEquals("lilei", AccountManager.INSTANCE.getUserInfo().getLoginName());
    assertEquals("student-token", AccountManager.INSTANCE.getToken());
    assertEquals("ALIYUN", AccountManager.INSTANCE.getOrgConfig().getVideoISP());
  }

  /** The init callback sends 1, and so does the error handler; the open yxt screen shows the error. */
  @Test
  public void refusedTokenReachesErrorHandlerAndTokenErrorDialog() throws Exception {
    // An AddTagActivity is opened as the current screen so the token error dialog has a yxt screen
    // to appear over.
    Activity screen = Robolectric.buildActivity(AddTagActivity.class).setup().get();
    // Two events are awaited because the init callback and the error handler each emit 1.
    assertEquals(Arrays.asList(1, 1), briretixInit(screen, "unknown-token", 2));
    MainThread.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    String content = ((TextView) dialog.findViewById(R.id.u_content)).getText().toString();
    // Passing content as the message makes a failure show the dialog's actual text.
    assertTrue(content, content.contains("code:2") && content.contains("getUserInfo"));
  }
}
