// Stand-in for React Native's bridge (its host, a JS engine with native libraries, can't run here).
package com.facebook.react.bridge;

/** A JavaScript function passed to a module method; the host passes its own implementation. */
public interface Callback {
  void invoke(Object... args);
}
