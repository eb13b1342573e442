/*
 * Makes the native module RNGeekOritention known to React Native. getModule builds a fresh one on
 * each request for that name, and the provider reports its name and class without building it.
 */
package com.pelvivel.iosutil;

import androidx.annotation.Nullable;

import com.facebook.react.BaseReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers RNGeekOritentionModule with React Native.
 */
public class RNGeekOritentionPackage extends BaseReactPackage {
  /** Must match RNGeekOritentionModule.getName(). */
  public static final String NAME = "RNGeekOritention";

  @Nullable
  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    // Returning null for any other name leaves those names to other packages.
    return NAME.equals(name) ? new RNGeekOritentionModule(reactContext) : null;
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    return () -> {
      Map<String, ReactModuleInfo> infos = new HashMap<>();
      // Every flag is false, so the module is created lazily, can't override another module of the
      // same name, and is neither a C++ module nor a TurboModule.
      infos.put(NAME, new ReactModuleInfo(NAME, RNGeekOritentionModule.class.getName(), false, false, false, false));
      return infos;
    };
  }
}
