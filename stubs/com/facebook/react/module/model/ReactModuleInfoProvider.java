// Stand-in for React Native's bridge (its host, a JS engine with native libraries, can't run here).
package com.facebook.react.module.model;

import java.util.Map;

public interface ReactModuleInfoProvider {
  /** Keyed by module name. */
  Map<String, ReactModuleInfo> getReactModuleInfos();
}
