// Stand-in for the carrier one-tap login SDK (com.rich.oauth, a sign-in service that isn't served).
package com.rich.oauth.util;

import android.util.Log;

public final class RichLogUtil {
  private static final String TAG = "RichAuth";

  private RichLogUtil() {
  }

  public static void e(String message) {
    Log.e(TAG, message);
  }

  public static void e(String tag, Object message) {
    Log.e(tag, String.valueOf(message));
  }

  public static void i(String message) {
    Log.i(TAG, message);
  }

  public static void i(String tag, Object message) {
    Log.i(tag, String.valueOf(message));
  }
}
