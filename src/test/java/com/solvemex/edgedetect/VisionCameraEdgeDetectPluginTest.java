/*
 * Checks the edgeDetect frame processor on CameraImage frames. The plugin is obtained once through
 * the registry and once built directly. A frame with a sheet gives four corners plus the frame
 * size, a blank frame gives an empty list, and a frame with no image gives null.
 */
package com.solvemex.edgedetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Rect;

import com.mrousavy.camera.frameprocessors.Frame;
import com.mrousavy.camera.frameprocessors.FrameProcessorPlugin;
import com.mrousavy.camera.frameprocessors.FrameProcessorPluginRegistry;
import com.mrousavy.camera.frameprocessors.VisionCameraProxy;
import com.pelvivel.host.CameraImage;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VisionCameraEdgeDetectPluginTest {
  @Test
  public void edgeDetectGivesTheSheetsCornersAndTheImageSize() throws Throwable {
    // Constructed for its side effect; getPlugin below expects "edgeDetect" to be registered by
    // then.
    new VisionCameraEdgeDetectPluginPackage();
    FrameProcessorPlugin plugin = FrameProcessorPluginRegistry.getPlugin("edgeDetect", new VisionCameraProxy(), new HashMap<>());
    List<?> corners = (List<?>) plugin.callback(new Frame(new CameraImage(160, 120, new Rect(40, 30, 120, 90))), new HashMap<>());
    // Comparing the string form also checks the Double values, printed as 40.0, and the four
    // corners clockwise from the top left, followed by the frame size.
    assertEquals("[{x=40.0, y=30.0}, {x=119.0, y=30.0}, {x=119.0, y=89.0}, {x=40.0, y=89.0}, {x=160.0, y=120.0}]",
        corners.toString());
  }

  @Test
  public void noDocumentGivesAnEmptyListAndNoImageNull() throws Throwable {
    // Built directly with null arguments rather than through the registry, and called with null
    // options.
    VisionCameraEdgeDetectPlugin plugin = new VisionCameraEdgeDetectPlugin(null, null);
    // An empty Rect contains no point, so the 64x48 frame is uniformly dark and no document is
    // found.
    assertEquals(Collections.emptyList(), plugin.callback(new Frame(new CameraImage(64, 48, new Rect())), null));
    assertNull(plugin.callback(new Frame(null), null));
  }
}
