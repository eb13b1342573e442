// Stand-in for React Native's bridge (its host, a JS engine with native libraries, can't run here).
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
  int size();

  /** Nested maps and arrays become HashMaps and ArrayLists too. */
  ArrayList<Object> toArrayList();
}
