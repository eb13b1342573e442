// Stand-in for React Native's bridge (its host, a JS engine with native libraries, can't run here).
package com.facebook.react.bridge;

import android.content.Context;

/** The ReactContext handed to every module; it wraps the application, not an activity. */
public class ReactApplicationContext extends ReactContext {
  public ReactApplicationContext(Context context) {
    super(context.getApplicationContext());
  }
}
