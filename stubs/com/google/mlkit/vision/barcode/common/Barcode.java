// Stand-in for ML Kit barcode scanning (served, but it decodes with native code that can't run here): zxing decodes.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Rect;

import androidx.annotation.Nullable;

/** One barcode found in an image. */
public class Barcode {
  public static final int FORMAT_UNKNOWN = -1;
  public static final int FORMAT_ALL_FORMATS = 0;
  public static final int FORMAT_CODE_128 = 1;
  public static final int FORMAT_CODE_39 = 2;
  public static final int FORMAT_CODE_93 = 4;
  public static final int FORMAT_CODABAR = 8;
  public static final int FORMAT_DATA_MATRIX = 16;
  public static final int FORMAT_EAN_13 = 32;
  public static final int FORMAT_EAN_8 = 64;
  public static final int FORMAT_ITF = 128;
  public static final int FORMAT_QR_CODE = 256;
  public static final int FORMAT_UPC_A = 512;
  public static final int FORMAT_UPC_E = 1024;
  public static final int FORMAT_PDF417 = 2048;
  public static final int FORMAT_AZTEC = 4096;

  private final int format;
  @Nullable private final String rawValue;
  @Nullable private final Rect boundingBox;

  public Barcode(int format, @Nullable String rawValue, @Nullable Rect boundingBox) {
    this.format = format;
    this.rawValue = rawValue;
    this.boundingBox = boundingBox;
  }

  public int getFormat() {
    return format;
  }

  @Nullable
  public String getRawValue() {
    return rawValue;
  }

  @Nullable
  public Rect getBoundingBox() {
    return boundingBox;
  }
}
