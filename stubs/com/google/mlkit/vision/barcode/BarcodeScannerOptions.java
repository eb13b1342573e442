// Stand-in for ML Kit barcode scanning (served, but it decodes with native code that can't run here): zxing decodes.
package com.google.mlkit.vision.barcode;

import com.google.mlkit.vision.barcode.common.Barcode;

/** Which barcode formats a scanner looks for. */
public class BarcodeScannerOptions {
  /** Barcode.FORMAT_* bits; FORMAT_ALL_FORMATS (0) means every format. */
  final int barcodeFormats;

  private BarcodeScannerOptions(int barcodeFormats) {
    this.barcodeFormats = barcodeFormats;
  }

  public static class Builder {
    private int barcodeFormats = Barcode.FORMAT_ALL_FORMATS;

    public Builder setBarcodeFormats(int format, int... moreFormats) {
      barcodeFormats = format;
      for (int more : moreFormats) {
        barcodeFormats |= more;
      }
      return this;
    }

    public BarcodeScannerOptions build() {
      return new BarcodeScannerOptions(barcodeFormats);
    }
  }
}
