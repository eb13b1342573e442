/*
 * Declares the abstract base for a React Native module that exposes the WeChat operations to
 * JavaScript. Subclasses supply every method body. Most methods report their result through a
 * Callback. Several also take a ReadableMap of options sent from JavaScript. addListener and
 * removeListeners carry event subscription counts rather than results. The class adds no state
 * beyond the React context held by its parent.
 */
package com.calrifen.weixin;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public abstract class NativeWechatSpec extends ReactContextBaseJavaModule {
  /**
   * Only forwards the context to the parent; subclasses keep any state they need.
   */
  public NativeWechatSpec(ReactApplicationContext context) {
    super(context);
  }

  /**
   * addListener and removeListeners take no callback; the React Native event emitter calls them
   * from JavaScript to track subscriptions.
   */
  @ReactMethod
  public abstract void addListener(String eventName);

  @ReactMethod
  public abstract void getApiVersion(Callback p0);

  @ReactMethod
  public abstract void getWXAppSupportAPI(Callback p0);

  @ReactMethod
  public abstract void isWXAppInstalled(Callback p0);

  @ReactMethod
  public abstract void isWXAppSupportApi(Callback p0);

  @ReactMethod
  public abstract void launchMini(ReadableMap p0, Callback p1);

  @ReactMethod
  public abstract void openBusinessView(ReadableMap p0, Callback p1);

  @ReactMethod
  public abstract void openWXApp(Callback p0);

  @ReactMethod
  public abstract void pay(ReadableMap p0, Callback p1);

  @ReactMethod
  public abstract void registerApp(String p0, String p1, Callback p2);

  /**
   * JavaScript numbers cross the bridge as double, so the listener count arrives as a double
   * rather than an int.
   */
  @ReactMethod
  public abstract void removeListeners(double p0);

  @ReactMethod
  public abstract void sendAuthRequest(String p0, String p1, Callback p2);

  @ReactMethod
  public abstract void shareToFavorite(ReadableMap p0, Callback p1);

  @ReactMethod
  public abstract void shareToSession(ReadableMap p0, Callback p1);

  @ReactMethod
  public abstract void shareToTimeline(ReadableMap p0, Callback p1);
}
