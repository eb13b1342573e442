// Stand-in for React Native's bridge (its host, a JS engine with native libraries, can't run here).
package com.facebook.react.bridge;

public interface NativeModule {
  /** The name JavaScript knows the module by. */
  String getName();
}
