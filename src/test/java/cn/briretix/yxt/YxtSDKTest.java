/*
 * Checks how SDK initialization ends and which error codes reach the host's error handler, against
 * a local server that is started before each test and closed after it. Each test gets a fresh
 * instance, so `handled` starts empty and the handler set in setup collects every code the SDK
 * passes on. Callbacks and broadcasts arrive on the main thread, so a test has to pump it through
 * MainThread.idleUntil before asserting.
 */
package cn.briretix.yxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import cn.briretix.yxt.api.ErrorCode;
import cn.briretix.yxt.pizhu.util.ErrorCodeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MainThread;
import server.YxtServer;

/** The rules initSDK and the error handler rest on, against the yxt server replacement. */
@RunWith(RobolectricTestRunner.class)
public class YxtSDKTest {
  /**
   * A sentinel that no callback can produce, null included, so a null error code still counts as
   * an answer.
   */
  private static final Object PENDING = new Object();
  private final Context app = RuntimeEnvironment.getApplication();
  private final List<Integer> handled = new ArrayList<>();
  private Object result = PENDING;
  private YxtServer server;

  @Before
  public void startServer() throws Exception {
    server = YxtServer.start();
    YxtSDK.INSTANCE.setErrorHandler(handled::add);
  }

  @After
  public void stopServer() {
    server.close();
  }

  /** "ok", or the code the init failed with (null when no answer came). */
  private Object init(String token) throws Exception {
    // With no token the options map is empty; otherwise "access_token" is its only key.
    YxtSDK.INSTANCE.initSDK(app, token == null ? Collections.emptyMap() : Collections.singletonMap("access_token", token),
        new SDKInitCallback() {
          @Override
          public void onInitSuccess() {
            result = "ok";
          }

          @Override
          public void onInitError(Integer code) {
            result = code;
          }
        });
    // Pumps the main thread until one of the callbacks has replaced PENDING.
    MainThread.idleUntil(() -> result != PENDING);
    return result;
  }

  @Test
  public void noTokenIsRefusedBeforeAnyRequest() throws Exception {
    assertEquals(ErrorCode.SDK_INIT_NO_TOKEN, init(null));
  }

  @Test
  public void oldInterfaceOnOrgConfigFailsInitAndReachesHandler() throws Exception {
    // Puts the org config path on the server's old-interface list, so that request answers with
    // OLD_INTERFACE.
    server.state().getAsJsonArray("oldInterfaces").add("yxt/servlet/org/getOrgConfig");
    assertEquals(ErrorCode.OLD_INTERFACE, init("student-token"));
    MainThread.idleUntil(() -> !handled.isEmpty());
    assertEquals(Collections.singletonList(ErrorCode.OLD_INTERFACE), handled);
  }

  @Test
  public void noAnswerGivesNullCode() throws Exception {
    // With the server closed before init, no answer comes and onInitError receives null.
    server.close();
    assertNull(init("student-token"));
  }

  /** Screens that get code 2 or 9 broadcast it; the SDK hands it to the error handler. */
  @Test
  public void errorBroadcastsReachHandler() throws Exception {
    init(null);
    ErrorCodeUtil.dealError(app, ErrorCode.TOKEN_ERROR);
    ErrorCodeUtil.dealError(app, ErrorCode.OLD_INTERFACE);
    // Both broadcasts are delivered asynchronously; the handler receives them in the order they
    // were sent.
    MainThread.idleUntil(() -> handled.size() >= 2);
    assertEquals(List.of(ErrorCode.TOKEN_ERROR, ErrorCode.OLD_INTERFACE), handled);
  }
}
