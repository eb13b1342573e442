/*
 * Exercises RecordVideo, which starts a recorder activity for a result, takes the recorded path
 * back, then compresses the file and reports progress through a callback. The callback collects
 * each success and each progress value in order, so the tests can check the whole sequence. One
 * test drives the real recorder screen on the main looper. The other swaps RxJava's io scheduler
 * for a TestScheduler, so the cancel happens while the compression is still queued.
 */
package com.briretix.student.lib.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import cn.briretix.yxt.R;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import server.MainThread;

/** Recording a video for the homework screens: record, the path back, compression with progress, cancel. */
@RunWith(RobolectricTestRunner.class)
public class RecordVideoTest {
  /**
   * A bare ComponentActivity, created and resumed, is the host that launches the recorder and
   * receives its result.
   */
  private final ComponentActivity host = Robolectric.buildActivity(ComponentActivity.class).setup().get();
  private final List<VideoFile> recorded = new ArrayList<>();
  private final List<Integer> progress = new ArrayList<>();
  /**
   * onSuccess receives the source file once the recording comes back; onCompress is called per
   * progress step, so progress holds the sequence, ending at 100 or -1.
   */
  private final RecordVideo.Callback callback = new RecordVideo.Callback() {
    @Override
    public void onSuccess(VideoFile videoFile) {
      recorded.add(videoFile);
    }

    @Override
    public void onCompress(VideoFile videoFile) {
      progress.add(videoFile.getProgress());
    }

    @Override
    public void onCompressMultiSucess(List<VideoFile> paths) {
    }
  };

  /** The user records three seconds; the camera's file comes back and is compressed step by step. */
  @Test
  public void recordReturnsThePathThenCompresses() throws Exception {
    // Robolectric grants no runtime permissions and lists no cameras by default, so both are
    // provided before the recorder opens.
    shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    shadowOf(host.getSystemService(CameraManager.class)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
    RecordVideo recordVideo = new RecordVideo();
    recordVideo.execute(host, callback);
    Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
    RecorderVideoActivity recorder = Robolectric.buildActivity(RecorderVideoActivity.class, intent).setup().get();
    recorder.findViewById(R.id.btn_video_recoder).performClick();
    // Idling 3.5 s of main-looper time advances the recorder's timer; only whole seconds are
    // shown, so the label reads 00:03.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
    assertEquals("00:03", ((TextView) recorder.findViewById(R.id.tv_time)).getText().toString());
    recorder.findViewById(R.id.btn_video_recoder).performClick();
    assertTrue(recorder.isFinishing());
    Intent result = shadowOf(recorder).getResultIntent();
    String path = result.getStringExtra("RECORD_EXTEA_PATH");

    // Seed 1 gives the same bytes on every run; they are written at the path the result intent
    // names before the result is handed back.
    byte[] video = new byte[300_000];
    new Random(1).nextBytes(video);
    Files.write(new File(path).toPath(), video); // what the camera recorded
    // Handing the result back calls onSuccess with the source path and starts compression, which
    // reports progress on the main thread.
    recordVideo.onActivtyResult(273, result);
    assertEquals(path, recorded.get(0).getSrcPath());
    MainThread.idleUntil(() -> progress.contains(100));
    assertTrue(progress.toString(), progress.size() > 2); // a report per step
    // For this data the compressed output equals the input byte for byte.
    assertArrayEquals(video, Files.readAllBytes(new File(recorded.get(0).getDestPath()).toPath()));
  }

  /** A video the page cancels while it waits in the queue ends with -1 and leaves no file. */
  @Test
  public void cancelledCompressionEndsWithMinusOne() throws Exception {
    // Every io-scheduled task waits in the TestScheduler until triggerActions, so the cancel below
    // reaches the compression while it is still queued.
    TestScheduler io = new TestScheduler();
    RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
    try {
      File src = new File(host.getCacheDir(), "src.mp4");
      Files.write(src.toPath(), new byte[200_000]);
      RecordVideo recordVideo = new RecordVideo().addCallback(callback);
      recordVideo.setMActivity(host);
      VideoFile videoFile = recordVideo.createVideoFile(src.getPath());
      recordVideo.execute(host, videoFile);
      // The cancel is keyed by the destination path that createVideoFile assigned.
      recordVideo.cancleCompress(videoFile.getDestPath());
      io.triggerActions();
      // Callbacks posted to the main thread run only when the looper idles.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(Integer.valueOf(-1), progress.get(progress.size() - 1));
      assertFalse(progress.contains(100));
      assertFalse(new File(videoFile.getDestPath()).exists());
    } finally {
      // Resetting restores the default io scheduler, so later tests are not affected.
      RxJavaPlugins.reset();
    }
  }
}
