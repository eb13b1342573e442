// Stand-in for React Native's bridge (its host, a JS engine with native libraries, can't run here).
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

import java.util.HashMap;

public interface ReadableMap {
  /** Null when the key is absent. */
  @Nullable
  ReadableArray getArray(String name);

  @Nullable
  String getString(String name);

  /** Nested maps and arrays become HashMaps and ArrayLists too. */
  HashMap<String, Object> toHashMap();
}
