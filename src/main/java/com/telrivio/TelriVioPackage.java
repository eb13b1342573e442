/*
 * Offers React Native one native module, named by TelriVioModule.NAME. The name used for lookup
 * and the one reported in the info therefore always agree.
 */
package com.telrivio;

import androidx.annotation.Nullable;

import com.facebook.react.BaseReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers TelriVioModule with React Native.
 */
public class TelriVioPackage extends BaseReactPackage {
  @Nullable
  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    // Returning null for any other name leaves those names to other packages.
    return TelriVioModule.NAME.equals(name) ? new TelriVioModule(reactContext) : null;
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    // A new map is built each time the provider is called.
    return () -> {
      Map<String, ReactModuleInfo> infos = new HashMap<>();
      // The false flags mean no override of an existing module, no eager init, not a C++ module
      // and not a TurboModule.
      infos.put(TelriVioModule.NAME,
        new ReactModuleInfo(TelriVioModule.NAME, TelriVioModule.class.getName(), false, false, false, false));
      return infos;
    };
  }
}
