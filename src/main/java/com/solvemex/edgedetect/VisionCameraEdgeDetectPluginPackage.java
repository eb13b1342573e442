package com.solvemex.edgedetect;

import com.facebook.react.ReactPackage;
import com.mrousavy.camera.frameprocessors.FrameProcessorPluginRegistry;

/**
 * Registers the edgeDetect frame processor plugin with VisionCamera when the React Native host
 * loads this package; JavaScript then gets it by name.
 */
public class VisionCameraEdgeDetectPluginPackage implements ReactPackage {
  static {
    FrameProcessorPluginRegistry.addFrameProcessorPlugin(VisionCameraEdgeDetectPlugin.NAME, VisionCameraEdgeDetectPlugin::new);
  }
}
