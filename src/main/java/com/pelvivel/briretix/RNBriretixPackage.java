/*
 * Lets the React Native host find and build the one native module named RNBriretix. getModule
 * creates it only when asked for that name, and the info provider describes it ahead of time so
 * that no instance is needed just to list it.
 */
package com.pelvivel.briretix;

import androidx.annotation.Nullable;

import com.facebook.react.BaseReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers RNBriretixModule with React Native.
 */
public class RNBriretixPackage extends BaseReactPackage {
  /** Must match RNBriretixModule.getName(). */
  public static final String NAME = "RNBriretix";

  @Nullable
  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    // Returning null for any other name leaves those names to other packages.
    return NAME.equals(name) ? new RNBriretixModule(reactContext) : null;
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    return () -> {
      Map<String, ReactModuleInfo> infos = new HashMap<>();
      // All four flags are false: the module doesn't replace an existing one, isn't built eagerly,
      // and is neither a C++ module nor a TurboModule.
      infos.put(NAME, new ReactModuleInfo(NAME, RNBriretixModule.class.getName(), false, false, false, false));
      return infos;
    };
  }
}
