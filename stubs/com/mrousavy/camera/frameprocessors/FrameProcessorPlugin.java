// Stand-in for VisionCamera's frame processor API (npm only, its camera host can't run here).
package com.mrousavy.camera.frameprocessors;

import androidx.annotation.Nullable;

import java.util.Map;

/** A native function JavaScript frame processors call on each frame. */
public abstract class FrameProcessorPlugin {
  public FrameProcessorPlugin() {
  }

  /** Returns what JavaScript receives: null, numbers, strings, lists and maps. */
  @Nullable
  public abstract Object callback(Frame frame, @Nullable Map<String, Object> arguments) throws Throwable;
}
