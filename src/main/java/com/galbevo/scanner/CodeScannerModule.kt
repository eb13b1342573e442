/*
 * Exposes a promise-based scan method to JavaScript and hands each call, with the application
 * context, to CodeScannerModuleImpl, which settles the promise.
 */
package com.galbevo.scanner

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule

@ReactModule(name = CodeScannerModuleImpl.NAME)
class CodeScannerModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  /**
   * Must equal the name CodeScannerPackage checks, or getModule returns null.
   */
  override fun getName(): String = CodeScannerModuleImpl.NAME

  @ReactMethod
  fun scan(options: ReadableMap, promise: Promise) {
    CodeScannerModuleImpl.scan(reactApplicationContext, options, promise)
  }
}
