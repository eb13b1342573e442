// Stand-in for React Native's bridge (its host, a JS engine with native libraries, can't run here).
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

/** The JavaScript promise a module method settles; the host passes its own implementation. */
public interface Promise {
  void resolve(@Nullable Object value);

  void reject(String code);

  void reject(Throwable throwable);
}
