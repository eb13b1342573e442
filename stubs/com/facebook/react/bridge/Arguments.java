// Stand-in for React Native's bridge (its host, a JS engine with native libraries, can't run here).
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

/** Makes the maps and arrays modules hand to JavaScript, backed by a HashMap and an ArrayList. */
public final class Arguments {
  private Arguments() {
  }

  /**
   * React Native returns a native-backed WritableNativeMap here, and a WritableNativeArray from
   * createArray; this stub holds plain Java collections instead.
   */
  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  public static WritableArray createArray() {
    return new JavaOnlyArray();
  }

  /** Maps and arrays inside come out as HashMaps and ArrayLists. */
  private static Object plain(@Nullable Object value) {
    if (value instanceof ReadableMap) {
      return ((ReadableMap) value).toHashMap();
    }
    if (value instanceof ReadableArray) {
      return ((ReadableArray) value).toArrayList();
    }
    return value;
  }

  private static final class JavaOnlyMap implements WritableMap {
    private final HashMap<String, Object> values = new HashMap<>();

    @Nullable
    @Override
    public ReadableArray getArray(String name) {
      return (ReadableArray) values.get(name);
    }

    @Nullable
    @Override
    public String getString(String name) {
      return (String) values.get(name);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
      HashMap<String, Object> map = new HashMap<>();
      values.forEach((key, value) -> map.put(key, plain(value)));
      return map;
    }

    @Override
    public void putInt(String key, int value) {
      values.put(key, value);
    }

    @Override
    public void putString(String key, @Nullable String value) {
      values.put(key, value);
    }

    @Override
    public void putMap(String key, @Nullable ReadableMap value) {
      values.put(key, value);
    }

    @Override
    public void putArray(String key, @Nullable ReadableArray value) {
      values.put(key, value);
    }
  }

  private static final class JavaOnlyArray implements WritableArray {
    private final ArrayList<Object> values = new ArrayList<>();

    @Override
    public int size() {
      return values.size();
    }

    @Override
    public ArrayList<Object> toArrayList() {
      ArrayList<Object> list = new ArrayList<>();
      values.forEach(value -> list.add(plain(value)));
      return list;
    }

    @Override
    public void pushMap(@Nullable ReadableMap map) {
      values.add(map);
    }

    @Override
    public void pushString(@Nullable String value) {
      values.add(value);
    }
  }
}
