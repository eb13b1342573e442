/*
 * Declares the abstract base for a React Native module named CodeScanner that is also marked as a
 * TurboModule. Subclasses implement scan, which receives an options map from JavaScript and
 * answers through a Promise. getName is fixed here, so subclasses cannot register under another
 * name.
 */
package com.galbevo.scanner;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeCodeScannerSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "CodeScanner";

  public NativeCodeScannerSpec(ReactApplicationContext context) {
    super(context);
  }

  /**
   * JavaScript looks this module up by the name returned here.
   */
  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * The JavaScript call settles only when the implementation resolves or rejects this promise.
   */
  @ReactMethod
  public abstract void scan(ReadableMap t, Promise promise);
}
