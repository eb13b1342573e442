package com.pelvivel.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.facebook.react.BaseReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.model.ReactModuleInfo;
import com.pelvivel.iosutil.RNGeekOritentionPackage;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does React Native's part, which can't run here: builds the React context on a plain activity,
 * takes each module from its package by name, and calls module methods as JavaScript would,
 * printing what each call did. One method per job. Run: mvn -B -q test -Dtest=ReactHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class ReactHostExample {
  private Activity activity;
  private ReactApplicationContext reactContext;

  @Before
  public void startHost() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    reactContext = new ReactApplicationContext(activity);
    reactContext.onHostResume(activity);
  }

  /** JavaScript: NativeModules.RNGeekOritention.changeOritention(mode). */
  @Test
  public void geekOritention() throws Exception {
    NativeModule module = module(new RNGeekOritentionPackage(), "RNGeekOritention");
    String[][] calls = {{"landscape", "LANDSCAPE"}, {"protrait", "PORTRAIT"}};
    for (String[] call : calls) {
      call(module, "changeOritention", call[0]);
      String orientation = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
          ? "LANDSCAPE"
          : activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? "PORTRAIT" : "other";
      System.out.println("RNGeekOritention.changeOritention(" + call[0] + ") -> requestedOrientation=" + orientation);
      assertEquals(call[1], orientation);
    }
  }

  /** Takes a module from its package by the name the package lists, as React Native does. */
  private NativeModule module(BaseReactPackage reactPackage, String name) {
    ReactModuleInfo info = reactPackage.getReactModuleInfoProvider().getReactModuleInfos().get(name);
    assertNotNull(name + " is not listed by " + reactPackage.getClass().getSimpleName(), info);
    NativeModule module = reactPackage.getModule(info.name(), reactContext);
    assertNotNull(name + " is not created by " + reactPackage.getClass().getSimpleName(), module);
    assertEquals(name, module.getName());
    return module;
  }

  /** Calls a @ReactMethod by name, as the bridge does for JavaScript (private ones too). */
  private static Object call(NativeModule module, String method, Object... args) throws Exception {
    for (Class<?> type = module.getClass(); type != null; type = type.getSuperclass()) {
      for (Method candidate : type.getDeclaredMethods()) {
        if (candidate.getName().equals(method) && candidate.isAnnotationPresent(ReactMethod.class)
            && candidate.getParameterCount() == args.length) {
          candidate.setAccessible(true);
          return candidate.invoke(module, args);
        }
      }
    }
    throw new NoSuchMethodException(module.getName() + "." + method + Arrays.toString(args));
  }
}
