/*
 * Tests the bridge the homework page calls, as it was opened by startHomework from a plain host.
 * Setup takes the object registered as "upimeNative_", which is the screen's BaseWebFragment (a
 * HomeworkFragment in the thread-file tests), and each test calls its methods with JSON-array
 * strings shaped like the page's arguments. Outcomes are read from the last JavaScript the web
 * view ran (WebPages.js), from intents, toasts and dialogs, from files on disk, and from what the
 * local server recorded in web(). Work that finishes off the main thread is awaited with
 * MainThread.idleUntil or waitForJs. Most calls need startEditor first, which sets up the folders
 * listed by getPathList.
 */
package cn.briretix.yxt.business.h5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.util.Base64;

import cn.briretix.yxt.R;
import cn.briretix.yxt.YxtSDK;
import cn.briretix.yxt.base.BaseWebFragment;
import cn.briretix.yxt.collection.CommonFileEntity;
import cn.briretix.yxt.util.Downloader;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.evtatec.image.picturelib.PictureProcess;
import net.evtatec.image.picturelib.ui.MediaFileChooseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import server.MainThread;
import server.YxtServer;

/**
 * The homework page's bridge (upimeNative_ / p403): the test calls it with what the page sends and
 * checks what the native side does.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
  private YxtServer server;
  private H5Activity screen;
  private BaseWebFragment page;

  @Before
  public void openHomework() throws Exception {
    server = WebPages.signIn("student-token");
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    YxtSDK.INSTANCE.startHomework(host);
    screen = WebPages.open(H5Activity.class, shadowOf(host).getNextStartedActivity());
    // The object registered under "upimeNative_" is the fragment itself, cast to its base type.
    page = (BaseWebFragment) WebPages.web(WebPages.page(screen)).getJavascriptInterface("upimeNative_");
  }

  @After
  public void stop() throws InterruptedException {
    WebPages.stop(server);
  }

  private void waitForJs(String expected) throws InterruptedException {
    // Checks for null because no JavaScript may have run yet, and matches only the prefix because
    // paths and ids at the end vary.
    MainThread.idleUntil(() -> WebPages.js(page) != null && WebPages.js(page).startsWith(expected));
  }

  /** A token refused on the page reaches the error handler and leaves; back inside the page goes back. */
  @Test
  public void tokenErrorAndNavigationBack() throws Exception {
    // While the web view can go back, navigationBack only goes back in it and the screen stays
    // open.
    WebPages.web(page).setCanGoBack(true);
    page.navigationBack(null);
    assertEquals(1, WebPages.web(page).getGoBackInvocations());
    assertFalse(screen.isFinishing());

    List<Integer> handled = new ArrayList<>();
    YxtSDK.INSTANCE.setErrorHandler(handled::add);
    WebPages.web(page).setCanGoBack(false);
    // With no page history, tokenError passes code 2 to the error handler and closes the screen.
    page.tokenError(null);
    MainThread.idleUntil(() -> !handled.isEmpty());
    assertEquals(Arrays.asList(2), handled);
    assertTrue(screen.isFinishing());
  }

  @Test
  public void downloadFileSavesAndTellsWhere() throws Exception {
    // The argument is an array whose first element is the list of {url, name} to download.
    page.downloadFile("[[{\"url\":\"" + server.fileUrl("zuoye-7/info.plist") + "\",\"name\":\"info.plist\"}]]");
    // The expected target path comes from Downloader for the same file name, the one the toast and
    // the saved bytes are checked against.
    String path = Downloader.INSTANCE.getDownLoadFilePath(screen, "info.plist");
    MainThread.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals(screen.getString(R.string.download_tip, path), ShadowToast.getTextOfLatestToast());
    assertArrayEquals(server.files.get("zuoye-7/info.plist"), Files.readAllBytes(new File(path).toPath()));
  }

  /** Pictures picked from the album go, compressed, into the homework's cmds folder. */
  @Test
  public void insertImagesFromTheAlbum() throws Exception {
    page.startEditor("[]");
    // Arguments: source "album", target folder "cmds", callback id, and a maximum of 2, which the
    // picker intent carries.
    page.insertImages("[\"album\",\"cmds\",\"cb-img\",2]");
    ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
    assertEquals(MediaFileChooseActivity.class.getName(), picker.intent.getComponent().getClassName());
    assertEquals(2, picker.intent.getIntExtra(PictureProcess.EXTRA_MAX_COUNT, 0));
    File photo = new File(screen.getCacheDir(), "photo.png");
    try (FileOutputStream out = new FileOutputStream(photo)) {
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
        new Intent().putStringArrayListExtra(PictureProcess.EXTRA_RESULT, new ArrayList<>(Arrays.asList(photo.getPath()))));
    // The compressed picture lands in getPathList().get(1), the folder that "cmds" maps to.
    waitForJs("javascript:window.__record_callback(\"cb-img\",[\"" + page.getPathList().get(1) + "/");
    // Splitting `javascript:window.__record_callback("cb-img",["path"` on quotes gives
    // "javascript:window.__record_callback(", "cb-img", ",[" and the path at index 3.
    String compressed = WebPages.js(page).split("\"")[3];
    // The PNG from the album comes back as a non-empty .jpg.
    assertTrue(compressed, compressed.endsWith(".jpg") && new File(compressed).length() > 0);
  }

  /** A video recorded from the page: listed at once, then its compressed copy's state. */
  @Test
  public void insertMultimediaRecordsAVideo() throws Exception {
    page.startEditor("[]");
    // The source "cam" records a new video rather than picking one; "pwd" names the target folder.
    page.insertMultimedia("[{\"source\":\"cam\",\"type\":\"video\",\"pwd\":\"cmds\"},\"cb-video\"]");
    ShadowActivity.IntentForResult recorder = shadowOf(screen).getNextStartedActivityForResult();
    assertEquals(273, recorder.requestCode);
    File video = new File(screen.getCacheDir(), "recorded.mp4"); // what the recorder screen gives back
    Files.write(video.toPath(), new byte[150_000]);
    // The 4000 ms duration set here is reported to the page as "duration":4.
    ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
    // The recorder's result carries the video path under the extra name "RECORD_EXTEA_PATH",
    // spelled as the code expects it.
    shadowOf(screen).receiveResult(recorder.intent, Activity.RESULT_OK, new Intent().putExtra("RECORD_EXTEA_PATH", video.getPath()));
    // This callback has no "javascript:" prefix and uses single quotes, unlike the other
    // __record_callback calls. The video is listed right away with export_status 1.
    assertTrue(WebPages.js(page), WebPages.js(page).matches(
        "window.__record_callback\\('cb-video',\\[\\{\"duration\":4,\"path\":\".*\\.mp4\",\"export_status\":1,\"type\":\"video\"}]\\);"));
    waitForJs("window.updateZipStatus(");
    // After compression, the status update reports export_status 0.
    assertTrue(WebPages.js(page), WebPages.js(page).contains("\"export_status\":0"));
  }

  /** Videos picked from the album are listed, then compressed one by one; the page may cancel one. */
  @Test
  public void albumVideosCompressUnlessCancelled() throws Exception {
    // A TestScheduler takes the place of the io scheduler, so compression runs only on
    // triggerActions. That lets the cancel happen before any work starts, and the finally block
    // restores normal schedulers for the other tests.
    TestScheduler io = new TestScheduler();
    RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
    try {
      page.startEditor("[]");
      page.insertMultimedia("[{\"source\":\"album\",\"type\":\"video\"},\"cb-videos\"]");
      ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
      ArrayList<String> videos = new ArrayList<>();
      for (String name : new String[] {"v1.mp4", "v2.mp4"}) {
        File video = new File(screen.getCacheDir(), name);
        Files.write(video.toPath(), new byte[100_000]);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        videos.add(video.getPath());
      }
      shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PictureProcess.EXTRA_RESULT, videos));
      // Removes escaped slashes and splits on "path":"; two listed videos give three pieces.
      String[] listed = WebPages.js(page).replace("\\/", "/").split("\"path\":\"");
      assertTrue(WebPages.js(page), WebPages.js(page).startsWith("window.__record_callback('cb-videos',") && listed.length == 3);
      String first = listed[1].split("\"")[0];
      String second = listed[2].split("\"")[0];
      // The second video is cancelled before any queued io work has run.
      page.cancelVideoZip("[\"" + second + "\"]");
      // Two rounds of io work and main-thread idling, because the videos are compressed one after
      // the other.
      io.triggerActions();
      WebPages.idle();
      io.triggerActions();
      WebPages.idle();
      // The first listed path's file keeps its 100000 bytes, and the cancelled one's file is gone.
      assertEquals(100_000, new File(first).length());
      assertFalse(new File(second).exists());
      String status = WebPages.js(page).replace("\\/", "/");
      // The cancelled video is reported with export_status 2.
      assertTrue(status, status.startsWith("window.updateZipStatus('[{") && status.contains(second) && status.contains("\"export_status\":2"));
    } finally {
      RxJavaPlugins.reset();
    }
  }

  /** The homework's folder, with its info.plist, goes up as one zip to the page's requireUrl. */
  @Test
  public void finishEditorSubmitsTheHomework() throws Exception {
    page.startEditor("[]");
    // A file in the cmds folder, getPathList().get(1), shows up in the zip as "cmds/a.mp3".
    Files.write(new File(page.getPathList().get(1), "a.mp3").toPath(), new byte[] {1, 2, 3});
    // Arguments: "{}" where the punch clock passes its folder, the info.plist content as a JSON
    // string, the upload options with requireUrl and zyId, and the callback id.
    page.finishEditor("[\"{}\",\"{\\\"pages\\\":1}\",{\"requireUrl\":\"yxt/servlet/zuoye/submit\",\"zyId\":\"7\"},\"cb-done\"]");
    waitForJs("javascript:window.__record_callback(\"cb-done\",{\"code\":0");
    JsonObject submission = server.web().getAsJsonArray("submissions").get(0).getAsJsonObject();
    // Option keys other than requireUrl go up as form fields.
    assertEquals("7", submission.getAsJsonObject("fields").get("zyId").getAsString());
    List<String> entries = new ArrayList<>();
    submission.getAsJsonObject("files").getAsJsonObject("zip").getAsJsonArray("entries").forEach(e -> entries.add(e.getAsString()));
    assertTrue(entries.toString(), entries.containsAll(Arrays.asList("info.plist", "cmds/a.mp3")));
  }

  /** Punch clock: the page gets its folder, then its info, audio and pictures go up while a dialog shows. */
  @Test
  public void punchClock() throws Exception {
    page.startEditor("[\"cb-start\"]");
    // startEditor with a callback answers with the folder path, which sits at index 3 after
    // splitting the JavaScript on quotes.
    String folder = WebPages.js(page).split("\"")[3];
    assertTrue(new File(folder).isDirectory());
    Files.write(new File(folder, "p.jpg").toPath(), new byte[] {4, 5});
    // Unlike a homework submission, the first argument is the folder, and the options carry
    // productId, taskId and upimeId.
    page.finishEditor("[\"" + folder + "\",\"{\\\"day\\\":1}\",{\"requireUrl\":\"yxt/servlet/daka/submit\",\"productId\":3,\"taskId\":\"t9\",\"upimeId\":\"u1\"},\"cb-daka\"]");
    // The progress dialog is already showing when finishEditor returns and is gone once the
    // callback has run.
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    waitForJs("javascript:window.__record_callback(\"cb-daka\",{\"code\":0");
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    JsonObject submission = server.web().getAsJsonArray("submissions").get(0).getAsJsonObject();
    assertEquals("t9", submission.getAsJsonObject("fields").get("taskId").getAsString());
    // The picture goes up in the "image" part and info.plist in the "file" part.
    assertEquals("p.jpg", submission.getAsJsonObject("files").getAsJsonObject("image").get("name").getAsString());
    assertEquals("info.plist", submission.getAsJsonObject("files").getAsJsonObject("file").get("name").getAsString());
  }

  /** Recording asks for the microphone when it isn't allowed yet; the recording's path and length go back. */
  @Test
  public void startAndFinishRecord() throws Exception {
    page.startEditor("[]");
    // With the microphone denied, startRecord asks for it; the test then calls
    // onRequestPermissionsResult itself with a grant, and recording starts with callback value 0.
    shadowOf(screen.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
    page.startRecord("[\"cmds\",\"cb-rec\"]");
    page.onRequestPermissionsResult(BaseWebFragment.REQ_CODE_AUDIO, new String[] {Manifest.permission.RECORD_AUDIO},
        new int[] {PackageManager.PERMISSION_GRANTED});
    assertEquals("javascript:__record_callback(\"cb-rec\",0);", WebPages.js(page));
    // A 2000 ms recording is reported back as 2.
    SystemClock.sleep(2000);
    page.finishRecord("[\"cb-rec-end\"]");
    // Splitting `javascript:__record_callback("cb-rec-end","path",2);` on quotes puts the path at
    // index 3 and ",2);" at index 4.
    String[] callback = WebPages.js(page).split("\"");
    assertTrue(callback[3], callback[3].startsWith(page.getPathList().get(1) + "/") && callback[3].endsWith(".mp3"));
    assertEquals(",2);", callback[4]);
    assertTrue(new File(callback[3]).length() > 0);
  }

  /** An Aliyun VOD org: the video goes up to the address the server gives, and is saved to the user's files. */
  @Test
  public void uploadVideoToAliyun() throws Exception {
    File video = new File(screen.getCacheDir(), "v.mp4");
    Files.write(video.toPath(), new byte[] {9, 8, 7, 6});
    // Arguments: the local video path and the callback id.
    page.uploadVideo("[\"" + video.getPath() + "\",\"cb-up\"]");
    waitForJs("javascript:window.__record_callback(\"cb-up\",{\"code\":0");
    assertTrue(WebPages.js(page), WebPages.js(page).contains("\"name\":\"v.mp4\""));
    JsonObject saved = server.web().getAsJsonArray("videos").get(0).getAsJsonObject();
    // The server stores the uploaded bytes under the key it recorded for the saved video.
    assertArrayEquals(new byte[] {9, 8, 7, 6}, server.files.get(saved.get("key").getAsString()));
  }

  @Test
  public void savePhotoToAlbum() throws Exception {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    // NO_WRAP keeps line breaks out of the base64 so it stays one JSON string.
    page.savePhotoToAlbum("[\"" + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\",\"board.jpg\",\"cb-save\"]");
    assertEquals("window.__record_callback('cb-save',true);", WebPages.js(page));
  }

  /** The collection picker opens for the page; the file checked there comes back to it. */
  @Test
  public void quoteResource() throws Exception {
    page.quoteResource("[\"cb-quote\"]");
    Intent picker = shadowOf(screen).getNextStartedActivity();
    assertEquals("cn.briretix.yxt.collection.QuoteCollectionAcvity", picker.getComponent().getClassName());
    // The picker is opened with the label "homework", where the player's quote uses "tutor".
    assertEquals("homework", picker.getStringExtra("quote_label"));
    CommonFileEntity file = new CommonFileEntity();
    file.name = "讲义.pdf";
    // setPackage keeps the "checked_collection" broadcast inside the app; the picked file rides
    // along as the "collection" extra.
    screen.sendBroadcast(new Intent("checked_collection").setPackage(screen.getPackageName()).putExtra("collection", file));
    waitForJs("javascript:window.__record_callback(\"cb-quote\",{");
    assertTrue(WebPages.js(page).contains("\"name\":\"讲义.pdf\""));
  }

  @Test
  public void shareGoesToTheHostAppAndDeleteFileDeletes() throws Exception {
    List<String> shared = new ArrayList<>();
    // The share provider receives the page's text as given.
    YxtSDK.INSTANCE.setShareProvider(shared::add);
    page.share("[\"今天的作业\"]");
    MainThread.idleUntil(() -> !shared.isEmpty());
    assertEquals(Arrays.asList("今天的作业"), shared);

    File file = new File(screen.getCacheDir(), "old.jpg");
    assertTrue(file.createNewFile());
    page.deleteFile("[\"" + file.getPath() + "\"]");
    assertFalse(file.exists());
  }

  /**
   * Builds downloadThreadFile's argument array: the file list (an image with its ossPath and an
   * info.plist), the page URL, the kind, then the values the marking intent is checked against.
   * Those are zyId "7", file id "file-9", callback "cb-thread", duration 95, label "2", comment,
   * status 3, student 1001 and the video status "{}".
   */
  private String threadFiles(String type) {
    return "[[{\"type\":\"img\",\"ossPath\":\"zuoye-7/page1.jpg\",\"name\":\"page1.jpg\",\"url\":\"" + server.fileUrl("zuoye-7/page1.jpg")
        + "\"},{\"type\":\"plist\",\"name\":\"info.plist\",\"url\":\"" + server.fileUrl("zuoye-7/info.plist") + "\"}],"
        + "\"https://pages/7\",\"" + type + "\",\"\",\"7\",\"file-9\",\"cb-thread\",95,\"2\",\"\",\"字迹工整\",\"\",3,1001,\"{}\"]";
  }

  /** The thread's files come down into the homework's folder; photo marking ("pizhu") opens the marking screen. */
  @Test
  public void downloadThreadFileOpensMarking() throws Exception {
    page.startEditor("[]");
    // Thread files are downloaded into getPathList().get(0).
    String folder = page.getPathList().get(0);
    ((HomeworkFragment) page).downloadThreadFile(threadFiles("pizhu"));
    // The marking screen starts only after the downloads, so the test waits for a started
    // activity.
    MainThread.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
    Intent marking = shadowOf(screen).getNextStartedActivity();
    assertEquals("cn.briretix.yxt.pizhu.CheckHomeWorkActivity", marking.getComponent().getClassName());
    // The intent carries exactly 14 extras, so adding or dropping one fails here.
    assertEquals(14, marking.getExtras().size());
    assertEquals(folder, marking.getStringExtra("plist_path"));
    // The image list is built from each image's ossPath as a JSON array with an escaped slash.
    assertEquals("[\"zuoye-7\\/page1.jpg\"]", marking.getStringExtra("image_path_list"));
    assertEquals("7", marking.getStringExtra("zyId"));
    assertEquals("cb-thread", marking.getStringExtra("pigai_cb"));
    assertEquals("file-9", marking.getStringExtra("pizhu_file_id"));
    assertEquals("https://pages/7", marking.getStringExtra("pizhu_url"));
    assertEquals(95L, marking.getLongExtra("pg_duration", 0));
    // No score is given in the arguments, so evaluate_score comes through as 200.
    assertEquals(200, marking.getIntExtra("evaluate_score", 0)); // no score yet
    assertEquals(2, marking.getIntExtra("evaluate_label", 0));
    assertEquals("字迹工整", marking.getStringExtra("evaluate_comment"));
    assertEquals(3, marking.getIntExtra("zy_status", 0));
    assertEquals(1001, marking.getIntExtra("student_id", 0));
    assertEquals("{}", marking.getStringExtra("video_status"));
    assertFalse(marking.getBooleanExtra("is_zyj", true));
    // info.plist is saved into the same folder passed as plist_path, byte for byte.
    assertArrayEquals(server.files.get("zuoye-7/info.plist"), Files.readAllBytes(new File(folder, "info.plist").toPath()));
  }

  /** Other kinds give the page the folder; a name leading out of the folder stops the downloads. */
  @Test
  public void downloadThreadFileGivesThePageTheFolder() throws Exception {
    page.startEditor("[]");
    ((HomeworkFragment) page).downloadThreadFile(threadFiles("view"));
    // For the kind "view", the callback receives the folder as a one-element array.
    waitForJs("javascript:window.__record_callback(\"cb-thread\",[\"" + page.getPathList().get(0) + "\"]);");
    assertTrue(new File(page.getPathList().get(0), "page1.jpg").exists());

    ((HomeworkFragment) page).downloadThreadFile(threadFiles("view").replace("\"name\":\"info.plist\"", "\"name\":\"../../escaped\""));
    // No callback is expected for this call, so the test waits a fixed 300 ms before checking.
    MainThread.idleFor(300);
    // The check looks two levels above the download folder, where a name of "../../escaped" would
    // resolve.
    assertFalse(new File(new File(page.getPathList().get(0)).getParentFile().getParentFile(), "escaped").exists());
  }
}
