// Stand-in for React Native's bridge (its host, a JS engine with native libraries, can't run here).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.Nullable;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The context modules run in: the host's current activity, and JavaScript's event emitter, which
 * here keeps every event so the host can read what JavaScript would have received.
 */
public class ReactContext extends ContextWrapper {
  @Nullable private Activity currentActivity;
  private final List<Map.Entry<String, Object>> emittedEvents = new CopyOnWriteArrayList<>();
  private final DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter =
      (eventName, data) -> emittedEvents.add(new AbstractMap.SimpleImmutableEntry<>(eventName, data));

  public ReactContext(Context base) {
    super(base);
  }

  /** The host calls this when its activity comes to the foreground. */
  public void onHostResume(@Nullable Activity activity) {
    currentActivity = activity;
  }

  @Nullable
  public Activity getCurrentActivity() {
    return currentActivity;
  }

  /** Only JavaScript's DeviceEventEmitter exists in this host. */
  public <T> T getJSModule(Class<T> jsInterface) {
    if (jsInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
      throw new IllegalArgumentException("No JavaScript module " + jsInterface.getName());
    }
    return jsInterface.cast(eventEmitter);
  }

  /** Host side: each emit(name, data) so far, oldest first. */
  public List<Map.Entry<String, Object>> getEmittedEvents() {
    return Collections.unmodifiableList(emittedEvents);
  }
}
