// Stand-in for React Native's bridge (its host, a JS engine with native libraries, can't run here).
package com.facebook.react.modules.core;

import androidx.annotation.Nullable;

public final class DeviceEventManagerModule {
  private DeviceEventManagerModule() {
  }

  /** JavaScript's DeviceEventEmitter; get it from ReactContext.getJSModule. */
  public interface RCTDeviceEventEmitter {
    void emit(String eventName, @Nullable Object data);
  }
}
