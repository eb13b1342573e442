// Stand-in for VisionCamera's frame processor API (npm only, its camera host can't run here).
package com.mrousavy.camera.frameprocessors;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Plugins by name; JavaScript's VisionCameraProxy.initFrameProcessorPlugin(name, options) gets one. */
public final class FrameProcessorPluginRegistry {
  private static final Map<String, PluginInitializer> plugins = new ConcurrentHashMap<>();

  private FrameProcessorPluginRegistry() {
  }

  public static void addFrameProcessorPlugin(String name, PluginInitializer pluginInitializer) {
    plugins.put(name, pluginInitializer);
  }

  /** Null when no plugin has that name. */
  @Nullable
  public static FrameProcessorPlugin getPlugin(String name, VisionCameraProxy proxy, Map<String, Object> options) {
    PluginInitializer initializer = plugins.get(name);
    return initializer == null ? null : initializer.initializePlugin(proxy, options);
  }

  public interface PluginInitializer {
    FrameProcessorPlugin initializePlugin(VisionCameraProxy proxy, Map<String, Object> options);
  }
}
