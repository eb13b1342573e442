/*
 * Robolectric tests drive the JavaScript-facing one-tap login module through init, preLogin,
 * openTelriVioPage, closeLogin and showToast. Promise results are read from RecordingPromise
 * values and rejections, and page outcomes from the "RICH_AUTH_ACTION" events the context records
 * in order. Calls must come in order: init first, then onHostResume so the module has a current
 * activity, then preLogin or the page. Robolectric does not launch started activities itself, so
 * openPage builds the AuthPageActivity from the intent the module started and the test clicks its
 * views directly.
 */
package com.telrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.pelvivel.host.RecordingPromise;
import com.pelvivel.host.Views;
import com.rich.oauth.core.AuthPageActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Unless a test puts one in, the phone has no SIM card, so the login SDK can't give a token. */
@RunWith(RobolectricTestRunner.class)
public class TelriVioModuleTest {
  /**
   * Each test gets a fresh activity, context and module, because JUnit makes a new instance per
   * test method.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final ReactApplicationContext context = new ReactApplicationContext(activity);
  private final TelriVioModule module =
      (TelriVioModule) new TelriVioPackage().getModule(TelriVioModule.NAME, context);

  @Test
  public void oneTapLoginGivesJavaScriptATokenAndTheCarrier() {
    // Gives the emulated phone a SIM operator code; without one, preLogin rejects as in the second
    // test, and the carrier expected as "CU" below follows from this code.
    shadowOf(activity.getApplication().getSystemService(TelephonyManager.class)).setSimOperator("46001");
    RecordingPromise init = new RecordingPromise();
    module.init("yxt-app", init);
    // Makes the activity current; before this, preLogin rejects with context_not_find_error.
    context.onHostResume(activity);
    RecordingPromise preLogin = new RecordingPromise();
    module.preLogin(preLogin);
    // Both promises are read right after the calls with no looper idling, so init and preLogin
    // settle synchronously here.
    assertEquals(true, init.value);
    assertEquals(true, preLogin.value);
    Activity pageActivity = openPage();
    View page = pageActivity.getWindow().getDecorView();
    assertEquals("中国联通提供认证服务", ((TextView) page.findViewById(R.id.cmcc_ouath_state_text)).getText().toString());
    // The agreement box has to be ticked first; otherwise the login button only shows a toast and
    // emits nothing, as the third test shows.
    Views.first(page, CheckBox.class).performClick();
    Views.first(page, Button.class).performClick();
    // Code 0 is the success payload, whose data map carries the carrier and a non-empty token.
    assertEquals(0, payload(0).get("code"));
    assertEquals("CU", ((Map<?, ?>) payload(0).get("data")).get("carrier"));
    assertTrue(((String) ((Map<?, ?>) payload(0).get("data")).get("token")).length() > 0);
    RecordingPromise close = new RecordingPromise();
    module.closeLogin(close);
    // closeLogin both settles its promise and finishes the login page.
    assertTrue(close.settled && pageActivity.isFinishing());
    module.showToast("登录成功");
    assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void initAndPreLoginRejectWithTheReason() {
    RecordingPromise init = new RecordingPromise();
    module.init(" ", init);
    // An appId of only whitespace counts as empty.
    assertEquals("appId is empty", init.rejection);
    // A valid init, so the preLogin calls below fail for their own reasons.
    module.init("yxt-app", new RecordingPromise());

    RecordingPromise noActivity = new RecordingPromise();
    module.preLogin(noActivity);
    assertEquals("context_not_find_error", noActivity.rejection);
    context.onHostResume(activity);
    RecordingPromise noSim = new RecordingPromise();
    module.preLogin(noSim);
    // No SIM operator is set in this test, so this is the rejection once an activity exists.
    assertEquals("no SIM card of a supported carrier", noSim.rejection);
  }

  @Test
  public void loginPageReportsFailuresAndExits() {
    module.init("yxt-app", new RecordingPromise());
    context.onHostResume(activity);
    Activity page = openPage();
    View pageView = page.getWindow().getDecorView();

    Views.first(pageView, Button.class).performClick();
    assertEquals("请阅读并同意协议", ShadowToast.getTextOfLatestToast());
    // While the box is unticked, the click gives only the toast asking to agree and emits no
    // event.
    assertTrue(context.getEmittedEvents().isEmpty());

    Views.first(pageView, CheckBox.class).performClick();
    Views.first(pageView, Button.class).performClick();
    Dialog loading = ShadowDialog.getLatestDialog();
    // A loading dialog is created for the attempt and is no longer showing once it has failed.
    assertTrue(loading instanceof LoadingDialog && !loading.isShowing());
    // The failure arrives as event 0 with code 1 and the same reason text preLogin rejects with.
    assertEquals(1, payload(0).get("code"));
    assertEquals("no SIM card of a supported carrier", payload(0).get("message"));

    // Back press reports code -1 but leaves the page open; the "other way" link reports -1 and
    // finishes it.
    page.onBackPressed();
    assertEquals(-1, payload(1).get("code"));
    assertFalse(page.isFinishing());
    page.findViewById(R.id.cmcc_ouath_other_way).performClick();
    assertEquals(-1, payload(2).get("code"));
    assertTrue(page.isFinishing());
  }

  /**
   * Passes three clause titles mapped to links, then builds the page the module started from the
   * host activity.
   */
  private Activity openPage() {
    WritableMap clauses = Arguments.createMap();
    clauses.putString("用户协议", "https://example.com/1");
    clauses.putString("隐私政策", "https://example.com/2");
    clauses.putString("第三方共享清单", "https://example.com/3");
    module.openTelriVioPage(clauses);
    return Robolectric.buildActivity(AuthPageActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
  }

  /**
   * Index 0 is the first emitted event; each must be a RICH_AUTH_ACTION, and its map is converted
   * so nested data reads as a Map.
   */
  private HashMap<String, Object> payload(int index) {
    assertEquals("RICH_AUTH_ACTION", context.getEmittedEvents().get(index).getKey());
    return ((ReadableMap) context.getEmittedEvents().get(index).getValue()).toHashMap();
  }
}
