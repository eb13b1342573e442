// Stand-in for VisionCamera's frame processor API (npm only, its camera host can't run here).
package com.mrousavy.camera.frameprocessors;

/** The JavaScript side's handle on VisionCamera, handed to each plugin it creates. */
public class VisionCameraProxy {
}
