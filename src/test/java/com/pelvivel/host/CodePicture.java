/*
 * Renders a QR code and a CODE-128 barcode with ZXing into one white 600x240 bitmap, saves it as a
 * PNG to the given file and returns that file.
 */
package com.pelvivel.host;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileOutputStream;

/** A photo to scan: a QR code and, beside it, a CODE-128 barcode, black on white, as a PNG file. */
public final class CodePicture {
  private CodePicture() {
  }

  public static File write(File file, String qrValue, String barcodeValue) throws Exception {
    Bitmap bitmap = Bitmap.createBitmap(600, 240, Bitmap.Config.ARGB_8888);
    // A new bitmap starts transparent, so white gives the codes a light background and quiet zone.
    bitmap.eraseColor(Color.WHITE);
    // The 200x200 QR matrix lands at x 20..219, y 20..219, and the 320x100 barcode on the next
    // line lands at x 260..579, y 70..169, leaving white space between and around them.
    draw(bitmap, new MultiFormatWriter().encode(qrValue, BarcodeFormat.QR_CODE, 200, 200), 20, 20);
    draw(bitmap, new MultiFormatWriter().encode(barcodeValue, BarcodeFormat.CODE_128, 320, 100), 260, 70);
    try (FileOutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so the quality argument of 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  private static void draw(Bitmap bitmap, BitMatrix code, int left, int top) {
    for (int y = 0; y < code.getHeight(); y++) {
      for (int x = 0; x < code.getWidth(); x++) {
        // Both colours are written, so each matrix cell overwrites whatever the bitmap held at
        // that pixel.
        bitmap.setPixel(left + x, top + y, code.get(x, y) ? Color.BLACK : Color.WHITE);
      }
    }
  }
}
