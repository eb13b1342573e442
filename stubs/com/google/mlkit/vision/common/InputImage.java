// Stand-in for ML Kit barcode scanning (served, but it decodes with native code that can't run here): zxing decodes.
package com.google.mlkit.vision.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** An image to scan, decoded from a file or content URI. */
public class InputImage {
  private final Bitmap bitmap;

  private InputImage(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public static InputImage fromFilePath(Context context, Uri imageUri) throws IOException {
    try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
      Bitmap bitmap = BitmapFactory.decodeStream(in);
      if (bitmap == null) {
        throw new IOException("Not an image: " + imageUri);
      }
      return new InputImage(bitmap);
    }
  }

  public Bitmap getBitmapInternal() {
    return bitmap;
  }
}
