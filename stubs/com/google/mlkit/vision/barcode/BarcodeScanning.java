// Stand-in for ML Kit barcode scanning (served, but it decodes with native code that can't run here): zxing decodes.
package com.google.mlkit.vision.barcode;

public final class BarcodeScanning {
  private BarcodeScanning() {
  }

  public static BarcodeScanner getClient(BarcodeScannerOptions options) {
    return new BarcodeScanner(options);
  }
}
