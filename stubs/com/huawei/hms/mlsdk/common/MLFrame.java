// Stand-in for Huawei ML Kit document skew detection (device ML, not served): finds the bright region's corners.
package com.huawei.hms.mlsdk.common;

import android.media.Image;

import java.nio.ByteBuffer;

/** A frame to analyse: the brightness (luma) of each pixel of a camera image. */
public class MLFrame {
  public final int width;
  public final int height;
  /** Row by row, 0 to 255. */
  public final int[] luma;

  private MLFrame(int width, int height, int[] luma) {
    this.width = width;
    this.height = height;
    this.luma = luma;
  }

  /**
   * Reads the first plane, which is luma for the YUV images a camera gives. The rotation is not
   * applied: positions stay in the image's own pixels.
   */
  public static MLFrame fromMediaImage(Image image, int rotation) {
    Image.Plane plane = image.getPlanes()[0];
    ByteBuffer buffer = plane.getBuffer();
    int width = image.getWidth();
    int height = image.getHeight();
    int[] luma = new int[width * height];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        luma[y * width + x] = buffer.get(y * plane.getRowStride() + x * plane.getPixelStride()) & 0xff;
      }
    }
    return new MLFrame(width, height, luma);
  }
}
