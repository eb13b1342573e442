/*
 * Exposes the auth SDK to JavaScript as the RNTelriVio module. init and preLogin wrap SDK
 * callbacks in promises. preLogin and openTelriVioPage need a current Activity. openTelriVioPage
 * reports no result directly: the token, failure and exit outcomes all arrive as RICH_AUTH_ACTION
 * device events with a numeric code. closeLogin closes the page, which stays open after login.
 */
package com.telrivio;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.rich.oauth.callback.InitCallback;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.util.RichLogUtil;

@ReactModule(name = TelriVioModule.NAME)
public class
TelriVioModule extends ReactContextBaseJavaModule {
  /**
   * The one event name for every login outcome: code 0 is a token, 1 is a failure and -1 is the
   * user leaving the page.
   */
  private final String RICH_AUTH_ACTION="RICH_AUTH_ACTION";
  public static final String NAME = "RNTelriVio";

  public TelriVioModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public void init(String appId,Promise promise) {
    // The promise resolves with true or rejects with the SDK's failure text as the error code.
    RichAuth.getInstance().init(getReactApplicationContext(), appId, new InitCallback() {
      @Override
      public void onInitSuccess() {
        promise.resolve(true);
      }

      @Override
      public void onInitFailure(String s) {
        promise.reject(s);
      }
    });
  }

  @ReactMethod
  public void preLogin(Promise promise) {
    // These settings go to the shared RichAuth instance, so they also hold for later login calls.
    RichAuth.getInstance().setDebugMode(false);
    RichAuth.getInstance().setOverTime(8000);
    Activity activity = getCurrentActivity();
    if(activity==null){
      promise.reject("context_not_find_error");
      return;
    }
    RichAuth.getInstance()
      .preLogin(activity, new PreLoginCallback() {
        @Override
        public void onPreLoginSuccess() {
          RichLogUtil.e("预登录成功");
          promise.resolve(true);
        }

        @Override
        public void onPreLoginFailure(String s) {
          RichLogUtil.e("预登录失败:"+s);
          promise.reject(s);
        }
      });
  }

  @ReactMethod
  public void openTelriVioPage(ReadableMap options) {
    // Without an Activity the call returns quietly and no event is sent, so JavaScript gets no
    // response.
    Activity activity = getCurrentActivity();
    if(activity==null){
      return;
    }
    RichAuth.getInstance()
      .login(
        activity,
        ConfigUtils.createUiConfigBuild(getReactApplicationContext(), options,payload -> sendEvent(RICH_AUTH_ACTION,payload)),
        new TokenCallback() {
          @Override
          public void onTokenSuccessResult(String token, String carrier) {
            RichLogUtil.i("token:" + token);
            WritableMap map1 = Arguments.createMap();
            map1.putString("token", token);
            map1.putString("carrier", carrier);
            WritableMap map = Arguments.createMap();
            // On success, data carries the token and carrier strings.
            map.putInt("code", 0);
            map.putString("message", null);
            map.putMap("data", map1);
            sendEvent(RICH_AUTH_ACTION, map);
          }

          @Override
          public void onTokenFailureResult(String s) {
            RichLogUtil.e("onTokenFailureResult" + s);
            WritableMap map = Arguments.createMap();
            map.putInt("code", 1);
            map.putString("message", s);
            map.putMap("data", Arguments.createMap());
            sendEvent(RICH_AUTH_ACTION, map);
          }
        }
      );
  }

  @ReactMethod
  public void closeLogin(Promise promise){
    RichAuth.getInstance().closeOauthPage();
    // Resolves at once with null and does not wait for the page to finish closing.
    promise.resolve(null);
  }

  @ReactMethod
  public void showToast(String text) {
    Toast.makeText(getReactApplicationContext(),text, Toast.LENGTH_SHORT).show();
  }

  private void sendEvent(String eventName, WritableMap params) {
    getReactApplicationContext()
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
      .emit(eventName, params);
  }


}
