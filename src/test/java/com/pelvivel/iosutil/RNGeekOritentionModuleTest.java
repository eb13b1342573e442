/*
 * Checks that RNGeekOritention's changeOritention sets the requested orientation of the context's
 * current activity. The module is obtained from its package by name, and successive calls are made
 * on one activity.
 */
package com.pelvivel.iosutil;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RNGeekOritentionModuleTest {
  @Test
  public void changeOritentionTurnsTheCurrentActivity() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ReactApplicationContext context = new ReactApplicationContext(activity);
    // Without onHostResume the context has no current activity for the module to turn.
    context.onHostResume(activity);
    RNGeekOritentionModule module =
        (RNGeekOritentionModule) new RNGeekOritentionPackage().getModule("RNGeekOritention", context);

    module.changeOritention("landscape");
    assertEquals(SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    // The module's portrait mode is spelled "protrait"; the correctly spelled "portrait" below is
    // not acted on.
    module.changeOritention("protrait");
    assertEquals(SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    // an unknown mode is ignored, and a null one is only logged
    module.changeOritention("portrait");
    module.changeOritention(null);
    // Still portrait: the last accepted mode stays in force.
    assertEquals(SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
  }
}
