// Stand-in for React Native's bridge (its host, a JS engine with native libraries, can't run here).
package com.facebook.react.module.model;

/** Describes one module a package offers; the host looks the module up by its name. */
public class ReactModuleInfo {
  private final String name;

  public ReactModuleInfo(String name, String className, boolean canOverrideExistingModule,
      boolean needsEagerInit, boolean isCxxModule, boolean isTurboModule) {
    this.name = name;
  }

  public String name() {
    return name;
  }
}
