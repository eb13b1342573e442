// Stand-in for VisionCamera's frame processor API (npm only, its camera host can't run here).
package com.mrousavy.camera.frameprocessors;

import android.media.Image;

/** One camera frame, as a frame processor receives it. */
public class Frame {
  private final Image image;

  public Frame(Image image) {
    this.image = image;
  }

  public Image getImage() {
    return image;
  }
}
