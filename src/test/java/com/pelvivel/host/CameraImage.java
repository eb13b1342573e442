/*
 * Builds an in-memory camera Image with a single plane that holds one brightness byte per pixel,
 * row by row. It shows a dark desk and, inside the given rectangle, a bright sheet. The
 * constructor fills the buffer once, and getPlanes exposes it with row stride equal to the width
 * and pixel stride 1, so pixel (x, y) sits at index y * width + x.
 */
package com.pelvivel.host;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;

import java.nio.ByteBuffer;

/**
 * A camera frame's image as VisionCamera hands it on (YUV_420_888; only the luma plane is read):
 * a dark desk with, where given, a white sheet of paper.
 */
public class CameraImage extends Image {
  private final int width;
  private final int height;
  private final ByteBuffer luma;

  public CameraImage(int width, int height, Rect sheet) {
    this.width = width;
    this.height = height;
    // One byte per pixel, so a 160x120 frame takes 19200 bytes.
    luma = ByteBuffer.allocate(width * height);
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        // Rect.contains leaves out the right and bottom edges, so Rect(40, 30, 120, 90) sets x
        // 40..119 and y 30..89 to 230 and leaves every other pixel at 40.
        luma.put((byte) (sheet.contains(x, y) ? 230 : 40));
      }
    }
  }

  @Override
  public int getFormat() {
    return ImageFormat.YUV_420_888;
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  @Override
  public long getTimestamp() {
    return 0;
  }

  @Override
  public int getTransform() {
    return 0;
  }

  @Override
  public int getScalingMode() {
    return 0;
  }

  @Override
  public Plane[] getPlanes() {
    return new Plane[] {new Plane() {
      @Override
      public int getRowStride() {
        return width;
      }

      @Override
      public int getPixelStride() {
        return 1;
      }

      @Override
      public ByteBuffer getBuffer() {
        return luma;
      }
    }};
  }

  @Override
  public void close() {
  }
}
