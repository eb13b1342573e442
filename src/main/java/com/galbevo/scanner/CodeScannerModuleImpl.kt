/*
 * Reads an image file and returns its detected barcodes to JavaScript through ML Kit barcode
 * scanning. scan builds scanner options from the optional types list, then loads the image from
 * the URI in imagePath and runs recognition asynchronously. The promise is settled exactly once:
 * it is resolved in the success listener, or rejected in the failure listener or in the
 * surrounding catch.
 */
package com.galbevo.scanner

import android.net.Uri
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage

object CodeScannerModuleImpl {
  const val NAME = "CodeScanner"

  fun scan(reactContext: ReactApplicationContext, options: ReadableMap, promise: Promise) {
    try {
      val scannerOptionsBuilder = BarcodeScannerOptions.Builder()
      val types = options.getArray("types")
      // With a missing or empty types list, no formats are set and the builder keeps its default
      // formats.
      if (types != null && types.size() > 0) {
        val codeTypes = types.toArrayList().map { CodeType.fromUnionValue(it.toString()) }
        val barcodeFormats = codeTypes.map { it.toBarcodeType() }.toIntArray()
        // setBarcodeFormats takes one format plus varargs, so the list is split; for example,
        // formats [A, B, C] become A and then B, C. The size check above keeps index 0 valid.
        scannerOptionsBuilder.setBarcodeFormats(barcodeFormats[0], *barcodeFormats.drop(1).toIntArray())
      }
      val scannerOptions = scannerOptionsBuilder.build()
      val scanner = BarcodeScanning.getClient(scannerOptions)
      // A missing imagePath is thrown before process runs, so it reaches the catch below, which
      // rejects the promise.
      val imagePath = options.getString("imagePath") ?: throw Exception("imagePath is required")
      val image = InputImage.fromFilePath(reactContext, Uri.parse(imagePath))
      scanner.process(image)
        .addOnSuccessListener { barcodes ->
          val codes = Arguments.createArray()
          for (barcode in barcodes) {
            val map = Arguments.createMap()
            val codeType = CodeType.fromBarcodeType(barcode.format)
            val boundingBoxRect = barcode.boundingBox
            val boundingBox = Arguments.createMap().also {
              // A barcode with no bounding box reports 0 for x, y, width and height.
              it.putInt("x", boundingBoxRect?.left ?: 0)
              it.putInt("y", boundingBoxRect?.top ?: 0)
              it.putInt("width", boundingBoxRect?.width() ?: 0)
              it.putInt("height", boundingBoxRect?.height() ?: 0)
            }
            map.putString("value", barcode.rawValue)
            map.putString("type", codeType.getUnionValue())
            map.putMap("boundingBox", boundingBox)
            codes.pushMap(map)
          }
          promise.resolve(codes)
        }
        .addOnFailureListener { e ->
          Log.e(NAME, "Failed to process Image!", e)
          promise.reject(e)
        }
        .addOnCompleteListener {
          // The complete listener runs after either success or failure, so the client is closed
          // once per processed image.
          scanner.close()
        }
    } catch (e: Throwable) {
      Log.e(NAME, "Failed to process Image!", e)
      promise.reject(e)
    }
  }
}
