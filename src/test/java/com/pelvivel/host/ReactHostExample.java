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
import com.pelvivel.briretix.RNBriretixPackage;
import com.pelvivel.iosutil.RNGeekOritentionPackage;

import cn.briretix.yxt.AccountManager;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MainThread;
import server.YxtServer;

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

  /**
   * JavaScript: NativeModules.RNBriretix.briretixInit(token) with a good, an empty and a refused
   * token (the yxt server replacement answers), then updateBriretixToken(token).
   */
  @Test
  public void briretix() throws Exception {
    try (YxtServer server = YxtServer.start()) {
      NativeModule module = module(new RNBriretixPackage(), "RNBriretix");
      // token, events JavaScript gets (the refused token: from the init callback and the error handler)
      Object[][] calls = {{"student-token", 1, "[0]"}, {"", 0, "[]"}, {"unknown-token", 2, "[1, 1]"}};
      for (Object[] token : calls) {
        List<Map.Entry<String, Object>> events = reactContext.getEmittedEvents();
        int before = events.size();
        call(module, "briretixInit", token[0]);
        MainThread.idleUntil(() -> events.size() >= before + (int) token[1]);
        MainThread.idleFor(200);
        String sent = events.subList(before, events.size()).stream().map(Map.Entry::getValue).toList().toString();
        System.out.println("RNBriretix.briretixInit(\"" + token[0] + "\") -> briretixInit events " + sent
            + ", token held " + AccountManager.INSTANCE.getToken());
        assertEquals(token[2], sent);
      }
      call(module, "updateBriretixToken", "teacher-token");
      System.out.println("RNBriretix.updateBriretixToken(\"teacher-token\") -> token " + AccountManager.INSTANCE.getToken());
      assertEquals("teacher-token", AccountManager.INSTANCE.getToken());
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
