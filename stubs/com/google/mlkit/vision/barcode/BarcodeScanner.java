// Stand-in for ML Kit barcode scanning (served, but it decodes with native code that can't run here): zxing decodes.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** Finds every barcode of the chosen formats in an image, with zxing. */
public class BarcodeScanner {
  /** zxing's format for ML Kit's format 1 << index. */
  private static final List<BarcodeFormat> FORMATS = Arrays.asList(BarcodeFormat.CODE_128,
      BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR, BarcodeFormat.DATA_MATRIX,
      BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF, BarcodeFormat.QR_CODE,
      BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.PDF_417, BarcodeFormat.AZTEC);

  private final int barcodeFormats;

  BarcodeScanner(BarcodeScannerOptions options) {
    barcodeFormats = options.barcodeFormats;
  }

  /** The task holds the barcodes found, none when there are none. */
  public Task<List<Barcode>> process(InputImage image) {
    Bitmap bitmap = image.getBitmapInternal();
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    List<BarcodeFormat> wanted = new ArrayList<>();
    for (int i = 0; i < FORMATS.size(); i++) {
      if (barcodeFormats == Barcode.FORMAT_ALL_FORMATS || (barcodeFormats & (1 << i)) != 0) {
        wanted.add(FORMATS.get(i));
      }
    }
    Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    hints.put(DecodeHintType.POSSIBLE_FORMATS, wanted);
    hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    List<Barcode> barcodes = new ArrayList<>();
    try {
      BinaryBitmap binary =
          new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
      for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader())
          .decodeMultiple(binary, hints)) {
        int index = FORMATS.indexOf(result.getBarcodeFormat());
        barcodes.add(new Barcode(index < 0 ? Barcode.FORMAT_UNKNOWN : 1 << index, result.getText(),
            boundingBox(result.getResultPoints())));
      }
    } catch (NotFoundException e) {
      // no barcode in the image
    }
    return Task.forResult(barcodes);
  }

  /** The smallest rectangle around zxing's result points. */
  private static Rect boundingBox(ResultPoint[] points) {
    Rect box = null;
    for (ResultPoint point : points) {
      int x = Math.round(point.getX());
      int y = Math.round(point.getY());
      if (box == null) {
        box = new Rect(x, y, x, y);
      } else {
        box.union(x, y);
      }
    }
    return box;
  }

  /** Nothing is held between images. */
  public void close() {
  }
}
