package com.solvemex.edgedetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Rect;

import com.mrousavy.camera.frameprocessors.Frame;
import com.pelvivel.host.CameraImage;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VisionCameraEdgeDetectPluginTest {
  @Test
  public void noDocumentGivesAnEmptyListAndNoImageNull() throws Throwable {
    VisionCameraEdgeDetectPlugin plugin = new VisionCameraEdgeDetectPlugin(null, null);
    assertEquals(Collections.emptyList(), plugin.callback(new Frame(new CameraImage(64, 48, new Rect())), null));
    assertNull(plugin.callback(new Frame(null), null));
  }
}
