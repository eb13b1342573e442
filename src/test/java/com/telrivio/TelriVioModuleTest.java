package com.telrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.pelvivel.host.RecordingPromise;
import com.pelvivel.host.Views;
import com.rich.oauth.core.AuthPageActivity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The phone in these tests has no SIM card, so the login SDK can't give a number or token. */
@RunWith(RobolectricTestRunner.class)
public class TelriVioModuleTest {
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final ReactApplicationContext context = new ReactApplicationContext(activity);
  private final TelriVioModule module = new TelriVioModule(context);

  @Test
  public void initAndPreLoginRejectWithTheReason() {
    RecordingPromise init = new RecordingPromise();
    module.init(" ", init);
    assertEquals("appId is empty", init.rejection);
    module.init("yxt-app", new RecordingPromise());

    RecordingPromise noActivity = new RecordingPromise();
    module.preLogin(noActivity);
    assertEquals("context_not_find_error", noActivity.rejection);
    context.onHostResume(activity);
    RecordingPromise noSim = new RecordingPromise();
    module.preLogin(noSim);
    assertEquals("no SIM card of a supported carrier", noSim.rejection);
  }

  @Test
  public void loginPageReportsFailuresAndExits() {
    module.init("yxt-app", new RecordingPromise());
    context.onHostResume(activity);
    WritableMap clauses = Arguments.createMap();
    clauses.putString("用户协议", "https://example.com/1");
    clauses.putString("隐私政策", "https://example.com/2");
    clauses.putString("第三方共享清单", "https://example.com/3");
    module.openTelriVioPage(clauses);
    Activity page = Robolectric.buildActivity(AuthPageActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    View pageView = page.getWindow().getDecorView();

    Views.first(pageView, Button.class).performClick();
    assertEquals("请阅读并同意协议", ShadowToast.getTextOfLatestToast());
    assertTrue(context.getEmittedEvents().isEmpty());

    Views.first(pageView, CheckBox.class).performClick();
    Views.first(pageView, Button.class).performClick();
    Dialog loading = ShadowDialog.getLatestDialog();
    assertTrue(loading instanceof LoadingDialog && !loading.isShowing());
    assertEquals(1, payload(0).get("code"));
    assertEquals("no SIM card of a supported carrier", payload(0).get("message"));

    page.onBackPressed();
    assertEquals(-1, payload(1).get("code"));
    assertFalse(page.isFinishing());
    page.findViewById(R.id.cmcc_ouath_other_way).performClick();
    assertEquals(-1, payload(2).get("code"));
    assertTrue(page.isFinishing());
  }

  private HashMap<String, Object> payload(int index) {
    assertEquals("RICH_AUTH_ACTION", context.getEmittedEvents().get(index).getKey());
    return ((ReadableMap) context.getEmittedEvents().get(index).getValue()).toHashMap();
  }
}
