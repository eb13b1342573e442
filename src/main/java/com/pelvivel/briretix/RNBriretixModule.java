/*
 * Bridges JavaScript calls to the YxtSDK singleton. Four start methods open SDK screens on the
 * current Activity, and updateBriretixToken passes a new token. briretixInit posts SDK
 * initialisation to the UI thread and installs a global error handler. Outcomes reach JavaScript
 * through sendEvent as a numeric briretixInit event. getActivity resolves the host Activity from
 * the stored context.
 */
package com.pelvivel.briretix;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.briretix.yxt.SDKInitCallback;
import cn.briretix.yxt.YxtErrorHandler;
import cn.briretix.yxt.YxtSDK;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Exposes the YxtSDK entry points to JavaScript as RNBriretix. Failures are logged and never reported
 * back to JavaScript, except through the briretixInit event.
 */
public class RNBriretixModule extends ReactContextBaseJavaModule {

  /**
   * Kept so sendEvent can reach the JavaScript event emitter and getActivity can find the current
   * Activity.
   */
  private final ReactApplicationContext reactContext;

  public RNBriretixModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @Override
  public String getName() {
    return "RNBriretix";
  }

  @ReactMethod
  private void startTutorial() {
    try{
     // getActivity can return null when no Activity is attached. requireNonNull turns that into an
     // exception, which the catch logs, so the SDK never receives a null Activity.
     YxtSDK.INSTANCE.startTutorial(Objects.requireNonNull(getActivity(reactContext)));
    }catch (Exception e){
     Log.e("startTutorial","fail to start",e);
    }
  }
  @ReactMethod
  private void startCourse() {
    try{

      // Same null guard as startTutorial: with no current Activity, the SDK call is skipped and
      // only a log line is written.
      YxtSDK.INSTANCE.startCourse(Objects.requireNonNull(getActivity(reactContext)));
    }catch (Exception e){
      Log.e("startCourse","fail to start",e);
    }
  }
  @ReactMethod
  private void startLiveClass() {
    try{
      YxtSDK.INSTANCE.startLiveClass(Objects.requireNonNull(getActivity(reactContext)));
    }catch (Exception e){
      Log.e("startLiveClass","fail to start",e);
    }
  }
  @ReactMethod
  private void startHomework() {
    try{
      YxtSDK.INSTANCE.startHomework(Objects.requireNonNull(getActivity(reactContext)));
    }catch (Exception e){
      Log.e("startHomework","fail to start",e);
    }
  }

  @ReactMethod
  private void updateBriretixToken(String token){
    try{
      // Unlike briretixInit, this method does not check the token for null or empty before passing
      // it on.
      YxtSDK.INSTANCE.updateToken(token);
    }catch (Exception e){
      Log.e("startTutorial","fail to start",e);
    }
  }



  @ReactMethod
  private void briretixInit(final String token) {
       Log.e("main","token received");
       try {
          // If there is no current Activity, this line throws. The outer catch then handles it,
          // and setErrorHandler below is also skipped.
          getActivity(reactContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              Map<String,String> initConfigMap=new HashMap<>();
              // A null or empty token skips initSDK, so no briretixInit event is sent.
              if(token!=null && !"".equals(token)){
                initConfigMap.put("access_token",token);
                try {
                  // When briretixInit runs off the UI thread, runOnUiThread posts this runnable,
                  // so setErrorHandler below normally runs before initSDK.
                  YxtSDK.INSTANCE.initSDK(getReactApplicationContext(), initConfigMap, new SDKInitCallback() {
                    @Override
                    public void onInitSuccess() {
                      Log.d("briretixInit", "onTokenSucess=");
                      // JavaScript gets briretixInit with 0 on success and 1 on any failure.
                      sendEvent( "briretixInit",0);
                    }
                    @Override
                    public void onInitError(Integer errorCode) {
                      Log.d("briretixInit", "onTokenError=" + errorCode);
                      sendEvent( "briretixInit",1);
                    }
                  });
                }catch (Exception e){

                  e.printStackTrace();
                }
              }
            }
          });
         // The handler is set again on each briretixInit call. Any error code emits briretixInit
         // with 1, and only codes 2, 7 and 9 are also logged.
         YxtSDK.INSTANCE.setErrorHandler(new YxtErrorHandler() {
           @Override
           public void onError(int errorCode) {
             sendEvent( "briretixInit",1);
             switch (errorCode) {
               case 2:
                 Log.d("briretixInit", "onTokenError=" + errorCode);
                 break;
               case 7:
                 Log.d("briretixInit", "onRequestForbidden=" + errorCode);
                 break;
               case 9:
                 Log.d("briretixInit", "onOldInterface=" + errorCode);
                 break;
             }
           }
         });
        }catch (Exception e){

           e.printStackTrace();
        }
  }

  /**
   * Emits through RCTDeviceEventEmitter, so a JavaScript listener registered under eventName
   * receives the Integer as its payload.
   */
  private void sendEvent( String eventName,Integer params) {
    reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit(eventName, params);
  }

  /**
   * Accepts either an Activity or a ReactContext. For a ReactContext, getCurrentActivity returns
   * null when no Activity is current, so callers must handle null. Any other Context throws.
   */
  public static Activity getActivity(Context reactContext) throws Exception {
    if (reactContext instanceof Activity) {
      return (Activity) reactContext;
    } else if (reactContext instanceof ReactContext) {
      return ((ReactContext) reactContext).getCurrentActivity();
    } else {
      throw new Exception("reactContext is not an activity");
    }
  }
}
