// Stand-in for React Native's bridge (its host, a JS engine with native libraries, can't run here).
package com.facebook.react;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

/** A package that creates each module when the host first asks for it by name. */
public abstract class BaseReactPackage implements ReactPackage {

  /** Null when the name belongs to another package. */
  @Nullable
  public abstract NativeModule getModule(String name, ReactApplicationContext reactContext);

  /** The names getModule accepts. */
  public abstract ReactModuleInfoProvider getReactModuleInfoProvider();
}
