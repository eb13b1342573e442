/*
 * Tests RecorderActivity and its RecorderFragment bridge in each way it is opened: a student's
 * question, replies in a thread, homework and punch-clock upimes, recording over a marking photo,
 * picture picking, and file calls. A test signs in, has a host or homework screen start the
 * recorder, then calls open(), which also runs recorderInit and reads the record directory from
 * the JavaScript it produces. record() then plays the page's part. Assertions read the result
 * intent and what the local server recorded in state() or web(). server and host are fields, so
 * the helpers reuse them within one test.
 */
package cn.briretix.yxt.business.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;

import cn.briretix.yxt.R;
import cn.briretix.yxt.YxtSDK;
import cn.briretix.yxt.base.BaseWebFragment;
import cn.briretix.yxt.model.GroupEntity;
import cn.briretix.yxt.model.QAListEntity;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import net.evtatec.image.picturelib.PictureProcess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.MainThread;
import server.YxtServer;

/** The recorder screen and its page's upimeBridge: record, write, zip, and where the upime goes. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {
  private YxtServer server;
  private Activity host;
  private RecorderActivity screen;
  private RecorderFragment page;
  /**
   * The record directory path that recorderInit reported to the page; record() writes into it.
   */
  private String dir;

  @After
  public void stop() throws InterruptedException {
    WebPages.stop(server);
  }

  private void open(String token, Intent intent) throws Exception {
    // A test that signed in earlier keeps its server, so a second open in the same test does not
    // sign in again.
    server = server == null ? WebPages.signIn(token) : server;
    screen = WebPages.open(RecorderActivity.class, intent);
    // The fragment is taken as the object registered on the web view under "upimeBridge", which is
    // the fragment itself.
    page = (RecorderFragment) WebPages.web(WebPages.page(screen)).getJavascriptInterface("upimeBridge");
    page.recorderInit("[\"0\"]");
    // recorderInit answers with a JavaScript call whose second argument is JSON. Given
    // "cb(a,{\"recordDirPath\":\"/d\"});", split(",", 2)[1] gives "{\"recordDirPath\":\"/d\"});"
    // and removing ");" leaves the JSON. This relies on the first argument containing no comma.
    dir = new Gson().fromJson(WebPages.js(page).split(",", 2)[1].replace(");", ""), JsonObject.class).get("recordDirPath").getAsString();
  }

  private Activity host() {
    // Builds and sets up a plain Activity on the first call and returns the same one afterwards,
    // so a test's later startActivity checks read the right shadow.
    return host = host != null ? host : Robolectric.buildActivity(Activity.class).setup().get();
  }

  /** The recorder page's part: three seconds of voice and its drawing, zipped with a cover. */
  private void record() {
    // The recording goes to dir/audio.mp3, and startRecord must report success before anything
    // else runs.
    page.prepareRecord(dir + "/audio.mp3");
    assertTrue(page.startRecord());
    // The 3000 ms wait is what the later duration checks ("3000", or 3 seconds on an upime)
    // expect.
    SystemClock.sleep(3000);
    page.stopRecord();
    page.writeFileSync(dir + "/cmds.json", "{\"c\":[]}");
    page.setUploadOption("[{\"hasMedia\":true,\"refFiles\":[\"f-2\"]}]");
    // The zip is written to dir's parent, outside the folder it packs; the last argument is passed
    // as a base64 string.
    page.zzip(dir, new File(dir).getParent() + "/p403.zip", "AAEC");
  }

  /**
   * Collects a JSON array of strings into a list of names.
   */
  private static ArrayList<String> names(JsonArray array) {
    ArrayList<String> names = new ArrayList<>();
    array.forEach(name -> names.add(name.getAsString()));
    return names;
  }

  /** A student's question (QuestionActivity opens the recorder with the group and topic). */
  @Test
  public void askAQuestion() throws Exception {
    server = WebPages.signIn("student-token");
    GroupEntity group = new Gson().fromJson("{\"id\":11,\"teacherId\":2001,\"teacherName\":\"王芳\"}", GroupEntity.class);
    RecorderActivity.Companion.startNativeRecord(host(), group, "分数加法");
    open("student-token", shadowOf(host).getNextStartedActivity());
    assertTrue(WebPages.web(page).getLastLoadedUrl().contains("&appType=nativeRecorder&userid=1001&userType=s"));
    record();
    // The recorder finishes with RESULT_OK once the question has been uploaded.
    MainThread.idleUntil(screen::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    JsonArray threads = server.state().getAsJsonArray("qaThreads");
    // The new question is the last entry in the server's qaThreads.
    JsonObject question = threads.get(threads.size() - 1).getAsJsonObject();
    JsonObject thread = question.getAsJsonObject("thread");
    assertEquals("分数加法", thread.get("topic").getAsString());
    assertEquals(11, thread.get("groupId").getAsInt());
    assertEquals(2001, thread.get("teacherId").getAsInt());
    assertEquals(1001, thread.get("studentId").getAsInt());
    assertEquals(2, thread.get("status").getAsInt()); // not replied yet
    JsonObject file = question.getAsJsonArray("detail").get(0).getAsJsonObject();
    // The 3 seconds of record() come back as the string "3000".
    assertEquals("3000", file.get("duration").getAsString());
    assertEquals("[\"f-2\"]", file.get("refFiles").getAsString());
    // Compared as sets, so the order of files does not matter; only the audio and the cmds file
    // are listed.
    assertEquals(new HashSet<>(Arrays.asList("audio.mp3", "cmds.json")), new HashSet<>(names(file.getAsJsonArray("files"))));
    assertTrue(file.get("cover").getAsString().endsWith("/thumbnail.jpg"));
  }

  /** A reply recorded by the user of token in question 501's thread; gives back that question. */
  private JsonObject reply(String token) throws Exception {
    server = WebPages.signIn(token);
    // Question 501 is in group 11 between student 1001 and teacher 2001; the token decides which
    // side replies.
    QAListEntity qa = new Gson().fromJson("{\"thread\":{\"id\":501,\"groupId\":11,\"studentId\":1001,\"teacherId\":2001,\"dirid\":\"d501\"}}", QAListEntity.class);
    RecorderActivity.Companion.reply(host(), qa, "分数加法怎么算", "f501");
    open(token, shadowOf(host).getNextStartedActivity());
    record();
    MainThread.idleUntil(screen::isFinishing);
    // Thread 501 is the first entry in the server's qaThreads.
    return server.state().getAsJsonArray("qaThreads").get(0).getAsJsonObject();
  }

  /** The teacher's reply from the player goes to the question's thread. */
  @Test
  public void teacherReplies() throws Exception {
    JsonObject question = reply("teacher-token");
    // A teacher's reply sets the status to 1, where a fresh question has 2.
    assertEquals(1, question.getAsJsonObject("thread").get("status").getAsInt()); // replied
    JsonArray files = question.getAsJsonArray("detail");
    // The reply is appended as the last detail entry, carrying teacher 2001's id.
    assertEquals(2001, files.get(files.size() - 1).getAsJsonObject().get("userId").getAsInt());
  }

  /** A student's reply in the thread goes up as an answer, not as a question. */
  @Test
  public void studentReplies() throws Exception {
    JsonArray files = reply("student-token").getAsJsonArray("detail");
    assertEquals(RecorderFragment.QA_TYPE_ANSWER, files.get(files.size() - 1).getAsJsonObject().get("qaType").getAsInt());
  }

  /** A homework page inserts an upime (upimeRecorder); a punch-clock page records one for the day. */
  @Test
  public void upimeRecorderForHomeworkAndPunchClock() throws Exception {
    server = WebPages.signIn("student-token");
    YxtSDK.INSTANCE.startHomework(host());
    H5Activity homework = WebPages.open(H5Activity.class, shadowOf(host).getNextStartedActivity());
    BaseWebFragment web = WebPages.page(homework);
    // startEditor with no callback sets up the homework's folders, and the next upimeRecorder then
    // opens the recorder for TYPE_ASSIGNUPIME.
    web.startEditor("[]");
    web.upimeRecorder("[\"cb-upime\"]");
    // The homework screen starts the recorder for a result; the "type" extra selects what the
    // recorder does with the upime.
    ShadowActivity.IntentForResult started = shadowOf(homework).getNextStartedActivityForResult();
    assertEquals(RecorderActivity.TYPE_ASSIGNUPIME, started.intent.getIntExtra("type", 0));
    open("student-token", started.intent);
    record();
    MainThread.idleUntil(screen::isFinishing);
    // Hands the recorder's result code and intent to the homework screen, whose result handling
    // produces the page callback checked below.
    shadowOf(homework).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    JsonObject upime = server.web().getAsJsonArray("upimes").get(0).getAsJsonObject();
    // The 3000 ms recording is stored on the upime as 3 seconds.
    assertEquals(3, upime.get("duration").getAsInt());
    String callback = WebPages.js(web);
    assertTrue(callback, callback.startsWith("javascript:window.__record_callback(\"cb-upime\",{") && callback.contains("\"_id\":\"upime-1\""));

    // The only difference from the first round is the callback passed to startEditor, and with it
    // the recorder opens as TYPE_DAKA.
    web.startEditor("[\"cb-start\"]");
    web.upimeRecorder("[\"cb-daka\"]");
    started = shadowOf(homework).getNextStartedActivityForResult();
    assertEquals(RecorderActivity.TYPE_DAKA, started.intent.getIntExtra("type", 0));
    open("student-token", started.intent);
    record();
    MainThread.idleUntil(screen::isFinishing);
    // Here only the recorder's own result intent is checked; it is not handed back to the homework
    // screen.
    assertTrue(shadowOf(screen).getResultIntent().getStringExtra("assignUpimeResult").contains("\"code\":0"));
    JsonObject daka = server.web().getAsJsonArray("upimes").get(1).getAsJsonObject();
    assertEquals("/yxt/servlet/daka/upime", daka.get("path").getAsString());
    assertTrue(daka.get("cover").getAsString().endsWith("/thumbnail.jpg"));
  }

  /**
   * Writes a 40×30 PNG into the cache directory and returns its file.
   */
  private File photo(String name) throws Exception {
    File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    try (FileOutputStream out = new FileOutputStream(photo)) {
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return photo;
  }

  /** The marking screen records over a homework photo: the photo is laid into the recording, the upime comes back. */
  @Test
  public void recordOverAHomeworkPhoto() throws Exception {
    server = WebPages.signIn("teacher-token");
    File photo = photo("page1.png");
    RecorderActivity.Companion.pizhuRecordUpime(host(), photo.getPath(), 300);
    open("teacher-token", shadowOf(host).getNextStartedActivityForResult().intent);
    // mkdirSync returns true for the new res folder; after it, the latest JavaScript is an addCmds
    // call that places the photo.
    assertTrue(page.mkdirSync(dir + "/res"));
    String addCmds = WebPages.js(page);
    assertTrue(addCmds, addCmds.startsWith("javascript:player.addCmds({\"c\":[[0,1,") && addCmds.contains(",[968,"));
    // Splitting on quotes, `javascript:player.addCmds({"c":[[0,1,"name"` gives
    // "javascript:player.addCmds({", "c", ":[[0,1," and then the image name at index 3.
    String image = addCmds.split("\"")[3];
    // The file under res with that name has the photo's length.
    assertEquals(photo.length(), new File(dir + "/res/" + image).length());
    record();
    MainThread.idleUntil(screen::isFinishing);
    assertTrue(shadowOf(screen).getResultIntent().getStringExtra("zyUpimeResult").contains("\"code\":0"));
    // A marking-screen upime is uploaded to the homework marking path instead of the punch-clock
    // path.
    assertEquals("/yxt/servlet/bigDir/uploadZuoyeUpime", server.web().getAsJsonArray("upimes").get(0).getAsJsonObject().get("path").getAsString());
  }

  /** Pictures for the recording: from the album, or a web picture cropped first; no camera gives a notice. */
  @Test
  public void picturesForTheRecording() throws Exception {
    server = WebPages.signIn("student-token");
    // An empty group is enough, since this test never uploads.
    RecorderActivity.Companion.startNativeRecord(host(), new GroupEntity(), "分数加法");
    open("student-token", shadowOf(host).getNextStartedActivity());
    page.onSelectPic();
    ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
    // The album picker is limited to 3 pictures.
    assertEquals(3, picker.intent.getIntExtra(PictureProcess.EXTRA_MAX_COUNT, 0));
    shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PictureProcess.EXTRA_RESULT,
        new ArrayList<>(Arrays.asList(photo("a.png").getPath(), "/sdcard/b.GIF"))));
    // The GIF path is passed on as given and comes first. The PNG follows with a path that ends in
    // .png, and the test waits for it because it arrives asynchronously.
    MainThread.idleUntil(() -> WebPages.js(page).startsWith("javascript:player.prepareImage(['/sdcard/b.GIF','"));
    assertTrue(WebPages.js(page), WebPages.js(page).endsWith(".png'], {autoResize: true,autoLayout: true});"));

    // Registers the bytes with the local server so fileUrl serves them.
    server.files.put("web/board.png", Files.readAllBytes(photo("board.png").toPath()));
    page.downloadImg("[\"" + server.fileUrl("web/board.png") + "\"]");
    // downloadImg downloads the picture and then starts the crop screen; peek waits for it without
    // taking it off the queue.
    MainThread.idleUntil(() -> shadowOf(screen).peekNextStartedActivityForResult().intent.getComponent().getClassName().endsWith("CropImageActivity"));
    ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
    // The crop screen is never run, so the test writes its output at getDetailPath before
    // delivering the result.
    Files.write(new File(page.getDetailPath()).toPath(), new byte[] {1}); // the crop screen's output
    shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    MainThread.idleUntil(() -> WebPages.js(page).startsWith("javascript:player.prepareImage(['"));

    // FileProvider keeps its path roots in a static cache that outlives a single test, so it is
    // emptied by reflection before the camera call builds its URI.
    Field paths = FileProvider.class.getDeclaredField("sCache"); // roots of an earlier test's folders
    paths.setAccessible(true);
    ((Map<?, ?>) paths.get(null)).clear();
    // With checkActivities(true), starting an intent that no activity resolves throws, so the
    // camera intent fails and the error toast appears.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    page.onTakePhoto();
    WebPages.idle();
    assertEquals(screen.getString(R.string.err_open_camera), ShadowToast.getTextOfLatestToast());
  }

  /** The page's file calls. */
  @Test
  public void fileCalls() throws Exception {
    server = WebPages.signIn("student-token");
    RecorderActivity.Companion.startNativeRecord(host(), new GroupEntity(), "t");
    open("student-token", shadowOf(host).getNextStartedActivity());
    page.writeFileSyncBase64(dir + "/b.bin", "AAEC");
    assertTrue(page.existsSync(dir + "/b.bin") && page.fileExist(dir + "/b.bin"));
    assertEquals(3, page.getSize("file://" + dir + "/b.bin"));
    assertTrue(page.copyFile("file://" + dir + "/b.bin", dir + "/c.bin"));
    // copyFile also downloads from an http URL served by the local server.
    assertTrue(page.copyFile(server.fileUrl("zuoye-7/info.plist"), dir + "/info.plist"));
    assertEquals(new String(server.files.get("zuoye-7/info.plist"), "UTF-8"), page.readFile(dir + "/info.plist"));
    page.copyFile(server.fileUrl("zuoye-7/none.jpg"), dir + "/none.jpg"); // a file the server lacks: 404, nothing saved
    assertFalse(page.existsSync(dir + "/none.jpg"));
    // close() on the bridge finishes the recorder screen.
    page.close();
    assertTrue(screen.isFinishing());
  }
}
