/*
 * Exposes one JavaScript method, changeOritention, under the name RNGeekOritention. It sets the
 * current Activity's requested orientation from a mode string. Only the exact strings "protrait"
 * and "landscape" change anything, and any other string is ignored. Failures are logged and are
 * not reported back to JavaScript.
 */
package com.pelvivel.iosutil;

import android.content.pm.ActivityInfo;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RNGeekOritentionModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;

    public RNGeekOritentionModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void changeOritention(String mode){
        try {
            // A null mode makes the switch on String throw NullPointerException. A missing current
            // Activity also throws. The catch logs both cases.
            switch (mode) {
                case "protrait":
                    //竖屏
                   this.getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case "landscape":
                    //横屏
                    this.getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
            }
        }catch (Exception e){
            Log.e("main",e.toString());
        }
    }

    @Override
    public String getName() {
        return "RNGeekOritention";
    }
}
