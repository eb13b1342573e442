/*
 * Registers the scanner native module with React Native. getModule creates a CodeScannerModule
 * only for the shared module name. The info provider advertises that same name.
 */
package com.galbevo.scanner

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class CodeScannerPackage : BaseReactPackage() {
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
    return if (name == CodeScannerModuleImpl.NAME) {
      CodeScannerModule(reactContext)
    } else {
      null
    }
  }

  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider = ReactModuleInfoProvider {
    // The four false flags follow ReactModuleInfo's order: canOverrideExistingModule,
    // needsEagerInit, isCxxModule, isTurboModule.
    mapOf(
      CodeScannerModuleImpl.NAME to ReactModuleInfo(
        CodeScannerModuleImpl.NAME,
        CodeScannerModuleImpl.NAME,
        false,
        false,
        false,
        false
      )
    )
  }
}
