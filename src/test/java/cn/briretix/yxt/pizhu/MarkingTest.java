/*
 * Tests CheckHomeWorkActivity under Robolectric on a homework folder built by each test: three
 * blank 1000 by 1400 JPEG pages under rcmds and an info.plist whose version and saved rows come
 * from plist(). homework() signs in with a token, writes the folder and builds the launch Intent.
 * open() starts the screen and stores it in the screen field that count, click and the assertions
 * use. Results are read back from the screen's fields and views, the rewritten info.plist, the
 * application's broadcasts and the server's state. stop() idles before it closes the server.
 */
package cn.briretix.yxt.pizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.briretix.yxt.R;
import cn.briretix.yxt.business.h5.WebPages;
import cn.briretix.yxt.collection.CommonFileEntity;
import cn.briretix.yxt.collection.QuoteCollectionAcvity;
import cn.briretix.yxt.util.CmdsUtils;
import cn.briretix.yxt.util.FileUtil;
import cn.briretix.yxt.pizhu.view.AnswerView;
import cn.briretix.yxt.pizhu.view.AudioImageView;
import cn.briretix.yxt.pizhu.view.DeleteView;
import cn.briretix.yxt.pizhu.view.DrawingView;
import cn.briretix.yxt.pizhu.view.HomeWorkPopWindow;
import cn.briretix.yxt.pizhu.view.ImageViewSign;
import cn.briretix.yxt.pizhu.view.MyText;
import cn.briretix.yxt.pizhu.view.SetTextDialog;
import cn.briretix.yxt.pizhu.view.VideoImageView;

import com.briretix.plasoliveclassandroidsdk.util.Res;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import server.MainThread;
import server.YxtServer;

/** The marking screen, opened on the files HomeworkFragment.downloadThreadFile downloads, with the Intent it builds. */
@RunWith(RobolectricTestRunner.class)
public class MarkingTest {
  /** Page 1 holds a right and a wrong mark and a text box, page 2 a right mark. */
  static final String SAVED = "[[0,206,111,1,0,[100,100],\"pigajieguo_0.png\"],[0,206,112,1,1,[200,150],\"pigajieguo_1.png\"],"
      + "[0,302,113,1,\"书写认真\",[24],[251,40,2,1],[50,300],[120,30]],[0,206,114,2,0,[100,100],\"pigajieguo_0.png\"]]";
  /**
   * Set by homework() through signIn. Tests that reopen the screen close it first, so only one
   * server runs at a time.
   */
  private YxtServer server;
  /**
   * The homework folder under the app's files dir. Tests reread its info.plist after a send to see
   * what the screen wrote.
   */
  private File folder;
  /**
   * The screen under test, set by open() or directly; count() and click() act on it.
   */
  private CheckHomeWorkActivity screen;

  @After
  public void stop() throws Exception {
    MainThread.idleFor(200); // requests under way land (the SDK's last-request record stays right)
    server.close();
  }

  /** The homework's folder: info.plist (version, page commands cmds, the saved marks rcmds) and the page images. */
  private Intent homework(String token, String plist) throws Exception {
    server = WebPages.signIn(token);
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // The folder name is the same as the zyId extra and the middle part of image_path_list.
    folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "zy-21");
    new File(folder, "rcmds").mkdirs();
    // Three page images, although image_path_list names two. The screen shows three pages (1/3,
    // then 3/3), matching the three page rows in cmds.
    for (String page : new String[] {"p1.jpg", "p2.jpg", "p3.jpg"}) {
      // The 1000 by 1400 size is the page shape behind the 1000/1400 ratio checked in
      // rotateAndCrop.
      ImageIO.write(new BufferedImage(1000, 1400, BufferedImage.TYPE_INT_RGB), "jpg", new File(folder, "rcmds/" + page));
    }
    // The plist is written fresh for each test; a send rewrites this same file.
    Files.write(new File(folder, "info.plist").toPath(), plist.getBytes(StandardCharsets.UTF_8));
    // Several extras are checked or changed later: evaluate_score 200 shows in et_score, zyId
    // becomes zy-22 and pizhu_url becomes zaipigai in the AI test.
    return new Intent(RuntimeEnvironment.getApplication(), CheckHomeWorkActivity.class)
        .putExtra("plist_path", folder.getPath() + "/")
        .putExtra("image_path_list", "[\"zuoye/zy-21/p1.jpg\",\"zuoye/zy-21/p2.jpg\"]")
        .putExtra("zyId", "zy-21").putExtra("pigai_cb", "cb-1").putExtra("pizhu_file_id", "file-9")
        .putExtra("pizhu_url", "pigai").putExtra("is_zyj", false).putExtra("pg_duration", 0L)
        .putExtra("evaluate_label", 2).putExtra("evaluate_score", 200).putExtra("evaluate_comment", "")
        .putExtra("zy_status", 3).putExtra("student_id", 1001);
  }

  private static String plist(double version, String rcmds) {
    // The version leads the plist, so the upgrade test needs only 9.0 instead of 8.0. cmds holds
    // one row per page, giving the page number and its image name.
    return "{\"version\": " + version + ", \"cmds\": [[0,201,1,0,[\"p1.jpg\"]],[0,201,2,0,[\"p2.jpg\"]],[0,201,3,0,[\"p3.jpg\"]]], \"rcmds\": " + rcmds + "}";
  }

  private CheckHomeWorkActivity open(String token, String plist) throws Exception {
    screen = WebPages.open(CheckHomeWorkActivity.class, homework(token, plist));
    return screen;
  }

  /**
   * Counts only direct children of imageLayer that are of the given class. For example, page 1 of
   * SAVED gives 2 for ImageViewSign and 1 for MyText.
   */
  private int count(Class<?> kind) {
    int n = 0;
    for (int i = 0; i < screen.imageLayer.getChildCount(); i++) {
      n += kind.isInstance(screen.imageLayer.getChildAt(i)) ? 1 : 0;
    }
    return n;
  }

  private void click(int id) {
    screen.findViewById(id).performClick();
    // Runs the posted work after each click, so assertions see its effect.
    WebPages.idle();
  }

  private static void tap(View view, float x, float y) {
    // Down at 0 ms and up at 50 ms make a short tap; voiceNotes holds for 800 ms instead to get a
    // long press.
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
  }

  /** The pen and the eraser draw on the page; undo takes the strokes and a mark back, last first. */
  @Test
  public void penEraserAndUndo() throws Exception {
    open("marking-token", plist(8.0, "[]"));
    DrawingView page = screen.drawViewList.get(0);
    // The first stroke is drawn in the screen's starting mode, before the eraser is chosen.
    stroke(page);
    click(R.id.eraser_bt);
    // mMode is static on DrawingView, so the eraser choice is visible here without a view
    // instance.
    assertEquals(2, DrawingView.mMode);
    stroke(page);
    click(R.id.right_bt);
    tap(screen.imageLayer, 100, 100);
    assertEquals(3, page.drawPathList.size());
    // One right mark and no wrong ones gives 100%.
    assertEquals("100%", screen.accuracyText.getText().toString());

    // Undo goes back last first: the mark goes, and accuracy falls back to "--" with no marks
    // left. Two more undos leave no paths.
    click(R.id.undo_bt);
    assertEquals(0, count(ImageViewSign.class));
    assertEquals("--", screen.accuracyText.getText().toString());
    click(R.id.undo_bt);
    click(R.id.undo_bt);
    assertEquals(0, page.drawPathList.size());
  }

  private static void stroke(View view) {
    // A down, move and up sequence from (20,20) to (80,90), drawn on the page itself rather than
    // on imageLayer.
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 90, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 80, 90, 0));
  }

  /** Right and wrong marks keep the counter; a seal from "more" grades the page and replaces the one before. */
  @Test
  public void marksCountAndSealsGrade() throws Exception {
    open("marking-token", plist(8.0, "[]"));
    click(R.id.right_bt);
    tap(screen.imageLayer, 100, 100);
    tap(screen.imageLayer, 100, 300);
    click(R.id.error_bt);
    tap(screen.imageLayer, 200, 200);
    // Two right and one wrong: 2/3 is 66.7%, shown as 67%. errorCount counts only the wrong mark.
    assertEquals("67%", screen.accuracyText.getText().toString());
    assertEquals("1", screen.errorCountText.getText().toString());

    click(R.id.more_bt);
    // The seal entry sits in the pMore popup; the seals then show in the HomeWorkPopWindow
    // singleton's own popup.
    screen.pMore.getContentView().findViewById(R.id.pigai_gaiz).performClick();
    View seals = HomeWorkPopWindow.getInstance().popupWindow.getContentView();
    seals.findViewById(R.id.pass_layout).performClick();
    seals.findViewById(R.id.excellent_layout).performClick();
    // Three marks plus one seal make 4, so the excellent seal replaced the pass seal instead of
    // adding a second one.
    assertEquals(4, count(ImageViewSign.class));
    assertEquals(4, screen.grade);
  }

  /** A text box takes its text from the dialog; a tag chosen in TagActivity goes where the page is tapped, inside the page, and is saved there. */
  @Test
  public void textBoxesAndTags() throws Exception {
    open("marking-token", plist(8.0, "[]"));
    click(R.id.text_bt);
    tap(screen.imageLayer, 50, 300);
    // The new text box is read as child 1 of imageLayer.
    MyText text = (MyText) screen.imageLayer.getChildAt(1);
    // Tapping the box's text opens SetTextDialog; sure writes the edited text back to the box.
    tap(text.tv, 5, 5);
    SetTextDialog dialog = (SetTextDialog) ShadowDialog.getLatestDialog();
    dialog.edit_content.setText("很好");
    dialog.findViewById(R.id.tv_sure).performClick();
    assertEquals("很好", text.tv.getText().toString());

    screen.pMore.getContentView().findViewById(R.id.tag).performClick();
    // The tag entry starts TagActivity for a result; receiveResult hands the screen the chosen tag
    // the way the system would.
    Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
    assertEquals(TagActivity.class.getName(), choose.getComponent().getClassName());
    shadowOf(screen).receiveResult(choose, TagActivity.TAG_RESULT_CODE, new Intent().putExtra(TagActivity.TAG, "步骤清楚"));
    int width = screen.getCurrentWidth();
    // The tap is 10 pixels from the right edge, so a tag placed with its left side at the tap
    // would run past the page.
    tap(screen.imageLayer, width - 10, 600); // near the right edge: the tag stays inside the page
    MyText tag = (MyText) screen.imageLayer.getChildAt(2);
    assertEquals("步骤清楚", tag.tag_tv_tagView.getText().toString());
    int left = ((RelativeLayout.LayoutParams) tag.getLayoutParams()).leftMargin;
    // The tag must start in the right half yet end within the width, which means it was moved left
    // to fit.
    assertTrue(left + " " + tag.getMeasuredWidth(), left > width / 2 && left + tag.getMeasuredWidth() <= width);

    click(R.id.send_homework);
    // btn_jump sends without going through the evaluation; evaluateAndSubmit uses btn_commit
    // instead.
    click(R.id.btn_jump);
    // Lets 200 ms of main-looper time pass before waiting for the screen to finish.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    MainThread.idleUntil(screen::isFinishing);
    JSONArray rcmds = new JSONObject(new String(Files.readAllBytes(new File(folder, "info.plist").toPath()), StandardCharsets.UTF_8)).getJSONArray("rcmds");
    JSONArray row = null;
    for (int i = 0; i < rcmds.length(); i++) {
      // Keeps the last row whose code is 220, which is read as the tag's saved row.
      row = rcmds.getJSONArray(i).getInt(1) == 220 ? rcmds.getJSONArray(i) : row;
    }
    // The saved x is on a 500-wide page: x * width / 500 minus 23.5 dp. For example, with width
    // 960 a saved x of 400 gives 768 minus 23.5 dp in pixels.
    int saved = (int) (row.getJSONArray(5).getDouble(0) * width / 500 - Res.dp2px(screen, 23.5f)); // in a page 500 wide, read back as initTag does
    assertTrue(row.toString(), saved > width / 2 && saved + tag.getMeasuredWidth() <= width);
  }

  /** Send: the evaluation, then the marks go into info.plist's rcmds, the folder is zipped and uploaded, pizhu_succ tells the page. */
  @Test
  public void evaluateAndSubmit() throws Exception {
    // Opens with SAVED: two right marks and one wrong mark, plus a text box.
    open("marking-token", plist(8.0, SAVED));
    click(R.id.right_bt);
    // Adds a third right mark on page 1.
    tap(screen.imageLayer, 300, 300);
    RecyclerView pages = screen.findViewById(R.id.scroll_view);
    // Lays out the thumbnail strip, so the holder at position 2 exists to be clicked.
    pages.layout(0, 0, 100, 800);
    pages.findViewHolderForAdapterPosition(2).itemView.performClick(); // page 3 from its thumbnail
    assertEquals("3/3", screen.pageSign.getText().toString());
    click(R.id.send_homework);
    assertEquals(View.VISIBLE, screen.rl_evaluate.getVisibility());
    assertEquals("200", ((TextView) screen.findViewById(R.id.et_score)).getText().toString()); // the saved score
    ((TextView) screen.findViewById(R.id.et_saySomething)).setText("订正第二题");
    // btn_commit sends with the evaluation filled in here.
    click(R.id.btn_commit);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    MainThread.idleUntil(screen::isFinishing);

    JSONObject info = new JSONObject(new String(Files.readAllBytes(new File(folder, "info.plist").toPath()), StandardCharsets.UTF_8));
    assertEquals("订正第二题", info.getJSONObject("commentInfo").getString("currentComment"));
    String rcmds = info.getJSONArray("rcmds").toString();
    // The rewritten rcmds must hold the rows the send writes, including SAVED's text box text.
    assertTrue(rcmds, rcmds.contains("[0,301,3,1]") && rcmds.contains("[0,300,") && rcmds.contains("书写认真") && rcmds.contains("[0,305,-1]"));
    assertTrue(rcmds, rcmds.contains(",114,") && rcmds.indexOf(",114,") == rcmds.lastIndexOf(",114,")); // page 2's mark, once
    JsonObject marked = server.state().getAsJsonObject("marking").getAsJsonArray("markings").get(0).getAsJsonObject();
    assertEquals("2", marked.getAsJsonObject("fields").get("grade").getAsString());
    // correctNum 3 is the two right marks from SAVED plus the one added on page 1.
    assertEquals("3", marked.getAsJsonObject("fields").get("correctNum").getAsString());
    // The uploaded zip's entry list includes the page images under rcmds.
    assertTrue(marked.getAsJsonObject("files").getAsJsonObject("zip").get("entries").toString().contains("rcmds/p2.jpg"));
    Intent done = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
        .filter(i -> "pizhu_succ".equals(i.getAction())).findFirst().get();
    // The pizhu_succ broadcast carries data naming the new marking.
    assertTrue(done.getStringExtra("data").contains("marking-"));
  }

  /** Close and back ask first; only OK leaves, telling the page. */
  @Test
  public void leavingAsksFirst() throws Exception {
    open("marking-token", plist(8.0, "[]"));
    // Back opens the confirm dialog; cancel keeps the screen open.
    screen.onBackPressed();
    ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
    assertFalse(screen.isFinishing());
    click(R.id.close_page);
    ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    assertTrue(screen.isFinishing());
    // close_check_homework must be the first broadcast of this test.
    assertEquals("close_check_homework", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
  }

  /** The teacher's revise default comes from the server; turning "no score" off is saved as the new default. */
  @Test
  public void teacherDefaults() throws Exception {
    open("marking-token", plist(8.0, "[]"));
    // workSetRevision turns true once the teacher's settings have come from the server;
    // revisionLabel holds the revise default.
    MainThread.idleUntil(() -> screen.workSetRevision);
    assertTrue(screen.revisionLabel);
    // The click turns "no score" off. The wait below ends when the server's settings show score as
    // false.
    click(R.id.image_circle);
    JsonObject settings = server.state().getAsJsonObject("marking").getAsJsonArray("settings").get(0).getAsJsonObject();
    MainThread.idleUntil(() -> !settings.get("score").getAsBoolean());
    // Changing the score setting leaves revise as it was.
    assertTrue(settings.get("revise").getAsBoolean());
  }

  /** Homework saved by a newer client version is not opened. */
  @Test
  public void newerHomeworkAsksForAnUpgrade() throws Exception {
    // Version 9.0 is newer than the 8.0 the other tests use, so the screen finishes during setup
    // and shows upgrade_tip.
    open("marking-token", plist(9.0, "[]"));
    assertTrue(screen.isFinishing());
    assertEquals(screen.getString(R.string.upgrade_tip), ShadowToast.getTextOfLatestToast());
  }

  /** AI marking only for an org that has it, on homework not corrected yet and not being re-marked. */
  @Test
  public void aiMarkingFollowsTheOrgAndTheHomework() throws Exception {
    // The teacher-token user's org has no AI marking, so the button stays hidden.
    open("teacher-token", plist(8.0, "[]"));
    assertEquals(View.GONE, screen.ai_pigai.getVisibility());
    // homework() signs in again and so starts another server; the old one is closed first.
    server.close();
    // The server's state has zy-22 corrected already, so the button ends up hidden once the check
    // answers.
    screen = WebPages.open(CheckHomeWorkActivity.class, homework("marking-token", plist(8.0, "[]")).putExtra("zyId", "zy-22"));
    MainThread.idleUntil(() -> screen.ai_pigai.getVisibility() == View.GONE); // corrected already
    server.close();
    // zaipigai is the re-marking case; the button is hidden without waiting on the server.
    screen = WebPages.open(CheckHomeWorkActivity.class, homework("marking-token", plist(8.0, "[]")).putExtra("pizhu_url", "zaipigai"));
    assertEquals(View.GONE, screen.ai_pigai.getVisibility());
  }

  /** Rotating turns the page a quarter and lays it out landscape; a crop replaces the page. */
  @Test
  public void rotateAndCrop() throws Exception {
    open("marking-token", plist(8.0, "[]"));
    // Page size before any rotation, used as the reference for the landscape check.
    int width = screen.imageLayer.getLayoutParams().width;
    int height = screen.imageLayer.getLayoutParams().height;
    click(R.id.rotate_bt);
    // One click gives 270 degrees, a quarter turn counted the other way.
    assertEquals(270f, screen.drawViewList.get(0).getRotatex(), 0);
    // Laid out landscape, the page's height follows the image's 1000/1400 ratio: width 700 gives
    // 500, with 1 pixel allowed for rounding.
    assertEquals(width * 1000 / 1400, screen.imageLayer.getLayoutParams().height, 1);
    // Three more quarter turns bring the page back upright before the crop.
    click(R.id.rotate_bt);
    click(R.id.rotate_bt);
    click(R.id.rotate_bt);

    click(R.id.tvAdd);
    Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
    assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.getComponent().getClassName());
    // Writes a 600 by 600 JPEG where the crop intent asked for its output, as the crop screen
    // would.
    ImageIO.write(new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB), "jpg", new File(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class).getPath()));
    shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
    // A square crop makes height equal width, which differs from the original tall page.
    assertEquals(width, screen.imageLayer.getLayoutParams().height);
    assertTrue(height > width);
  }

  /** A voice note: recorded from "more", played with a tap, its delete icon shown by a long press takes it away. */
  @Test
  public void voiceNotes() throws Exception {
    open("marking-token", plist(8.0, "[]"));
    // Every MediaPlayer source reports 3000 ms, so the recording and playback have a length.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    screen.pMore.getContentView().findViewById(R.id.pigai_mic).performClick();
    View recorder = HomeWorkPopWindow.getInstance().popupWindow.getContentView();
    recorder.findViewById(R.id.record_image).performClick();
    // Three seconds of main-looper time pass between the two clicks that start and stop recording.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    recorder.findViewById(R.id.record_image).performClick();
    AudioImageView note = screen.audioImageList.get(0);
    // The total of notes, delete views and drawing views: one of each.
    assertEquals(3, count(AudioImageView.class) + count(DeleteView.class) + count(DrawingView.class));
    assertTrue(note.file.length() > 0);
    // Recording adds one row to the CmdsUtils singleton's cmdsList; its second element is checked.
    assertEquals(203, ((List<?>) CmdsUtils.getInstance().cmdsList.get(0)).get(1));

    tap(note, 5, 5);
    WebPages.idle();
    assertTrue(note.isPlaying);
    // The delete view is found by the note's sign and hidden first, so the long press is what has
    // to show it.
    DeleteView delete = screen.getDeleteAudio(note.sign);
    delete.dismissDeleteIcon();
    note.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
    // Held for 800 ms, against the 50 ms of tap(), so this counts as a long press.
    note.dispatchTouchEvent(MotionEvent.obtain(0, 800, MotionEvent.ACTION_UP, 5, 5, 0));
    assertTrue(delete.deleteIsVisible);
    // Deleting removes the view, the recorded file and the note's cmds row.
    tap(delete, 5, 5);
    assertEquals(0, count(AudioImageView.class));
    assertFalse(note.file.exists());
    assertTrue(CmdsUtils.getInstance().cmdsList.isEmpty());
  }

  /** An upime recorded on the page, and a video note: recorded, compressed, played, uploaded before the marks are sent. */
  @Test
  public void upimeAndVideoNotes() throws Exception {
    open("marking-token", plist(8.0, "[]"));
    screen.pMore.getContentView().findViewById(R.id.luke_mic).performClick();
    Intent recordUpime = shadowOf(screen).getNextStartedActivityForResult().intent;
    // The upime recording is made over page 1's image in the homework folder.
    assertEquals(new File(folder, "rcmds/p1.jpg").getPath(), new File(recordUpime.getStringExtra("zyImagePath")).getPath());
    shadowOf(screen).receiveResult(recordUpime, Activity.RESULT_OK, new Intent().putExtra("zyUpimeResult",
        "{\"code\":0,\"obj\":{\"_id\":\"upime-5\",\"duration\":75,\"location\":\"oss/upime-5.zip\",\"locationPath\":\"loc-1\"}}"));
    // A duration of 75 seconds shows as 1'15".
    assertEquals("1'15\"", ((TextView) screen.videoImageList.get(0).findViewById(R.id.video_text)).getText().toString());

    screen.pMore.getContentView().findViewById(R.id.video_mic).performClick();
    Intent recordVideo = shadowOf(screen).getNextStartedActivityForResult().intent;
    // The recording is 200,000 zero bytes; that size is checked on the server after the upload.
    File recorded = new File(screen.getCacheDir(), "camera.mp4");
    Files.write(recorded.toPath(), new byte[200_000]);
    shadowOf(screen).receiveResult(recordVideo, Activity.RESULT_OK, new Intent().putExtra("RECORD_EXTEA_PATH", recorded.getPath()));
    VideoImageView video = screen.videoImageList.get(1);
    // The compress indicator disappears once compressing is done; playing is tried only after
    // that.
    MainThread.idleUntil(() -> video.findViewById(R.id.ll_compress).getVisibility() == View.GONE);
    tap(video, 5, 5);
    Intent play = shadowOf(screen).getNextStartedActivity();
    // The note is played from its local path, with isLocalPath set.
    assertEquals(video.getPath(), play.getStringExtra("p403Url"));
    assertTrue(play.getBooleanExtra("isLocalPath", false));

    click(R.id.send_homework);
    click(R.id.btn_jump);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    MainThread.idleUntil(screen::isFinishing);
    // server.web() keeps the uploaded videos separately from the marking state.
    JsonObject uploaded = server.web().getAsJsonArray("videos").get(0).getAsJsonObject();
    assertEquals(200_000, uploaded.get("size").getAsInt());
    JsonObject fields = server.state().getAsJsonObject("marking").getAsJsonArray("markings").get(0).getAsJsonObject().getAsJsonObject("fields");
    // The marking's videos field is a JSON array holding the uploaded VideoId.
    assertEquals("[\"" + uploaded.get("VideoId").getAsString() + "\"]", fields.get("videos").getAsString());
  }

  /** AI marking puts the recognized answers on the page; a tap opens the analysis page, whose bridge gets the answer and sends feedback. */
  @Test
  public void aiMarkingAndItsAnalysisPage() throws Exception {
    open("marking-token", plist(8.0, "[]"));
    // Lets the org check answer before the AI button is read.
    MainThread.idleFor(200);
    assertEquals(View.VISIBLE, screen.ai_pigai.getVisibility());
    click(R.id.ai_pigai);
    // Waits until both recognized answers are on the page.
    MainThread.idleUntil(() -> count(AnswerView.class) == 2);
    assertEquals(screen.getString(R.string.close_ai), screen.ai_pigai.getText().toString());
    // Child 1 of imageLayer is read as the first answer.
    AnswerView first = (AnswerView) screen.imageLayer.getChildAt(1);
    assertEquals("C", first.tv_answer.getText().toString());
    tap(first.tv_answer, 2, 2);
    ShadowWebView page = shadowOf(screen.webView);
    // The analysis page loads in the screen's webView, with teacher userType in the URL.
    assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().contains("ocranalysis") && page.getLastLoadedUrl().contains("userType=t&"));
    // pageReady is called as the web page would call it. The screen answers by evaluating
    // window.analysisOCR.
    screen.pageReady("");
    WebPages.idle();
    assertTrue(page.getLastEvaluatedJavascript().startsWith("window.analysisOCR({"));

    // The arguments are a feedback object, a flag and a callback id; the same id comes back in
    // __record_callback.
    screen.feedback("[{\"question\":\"q1\",\"reasons\":\"答案识别错误\"},false,\"cb-7\"]");
    MainThread.idleUntil(() -> page.getLastEvaluatedJavascript().startsWith("window.__record_callback(\"cb-7\""));
    JsonObject feedback = server.state().getAsJsonObject("marking").getAsJsonArray("feedbacks").get(0).getAsJsonObject();
    assertEquals("答案识别错误", feedback.get("reasons").getAsString());
    // A second click turns AI marking off and takes the answers off the page.
    click(R.id.ai_pigai);
    assertEquals(0, count(AnswerView.class));
  }

  /** Homework marked already is refused: the screen says so and closes without telling the page. */
  @Test
  public void markedAlreadyIsRefused() throws Exception {
    open("marking-token", plist(8.0, "[]"));
    // The homework is set as marked after the screen opened, so only the check made at send time
    // can catch it.
    server.state().getAsJsonObject("marking").getAsJsonArray("zuoyes").get(0).getAsJsonObject().addProperty("marked", true);
    click(R.id.send_homework);
    click(R.id.btn_jump);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    MainThread.idleUntil(screen::isFinishing);
    assertEquals(screen.getString(R.string.check_tips), ShadowToast.getTextOfLatestToast());
    assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().noneMatch(i -> "pizhu_succ".equals(i.getAction())));
  }

  /** Quoting from the collection: a collected voice note plays from its storage and is timed there; an upime becomes a video note. */
  @Test
  public void quotesFromTheCollection() throws Exception {
    open("marking-token", plist(8.0, "[]"));
    // Every MediaPlayer source reports 12 seconds for the quoted voice note.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12_000, 0));
    for (JsonElement file : server.state().getAsJsonObject("marking").getAsJsonArray("files")) {
      // Saving each server file locally fills the picker's recent list, in the order the positions
      // below rely on.
      FileUtil.getInstance().saveLocalFile(screen, new Gson().fromJson(file, CommonFileEntity.class)); // quoted before
    }
    click(R.id.image_quote);
    // The quote button opens the picker with quote_label homework.
    Intent quote = shadowOf(screen).getNextStartedActivity();
    assertEquals("homework", quote.getStringExtra("quote_label"));
    QuoteCollectionAcvity picker = WebPages.open(QuoteCollectionAcvity.class, quote);
    RecyclerView recent = picker.findViewById(R.id.recycleView);
    recent.layout(0, 0, 480, 800);
    recent.findViewHolderForAdapterPosition(2).itemView.performClick(); // 朗读示范.mp3
    picker.findViewById(R.id.finish).performClick();
    WebPages.idle();
    assertTrue(picker.isFinishing());
    AudioImageView note = screen.audioImageList.get(0);
    // The note's cmds row appears only after its timing is read, so the test waits for it.
    MainThread.idleUntil(() -> CmdsUtils.getInstance().cmdsList.size() == 1);
    // The quoted note plays from its storage address, not from a local file.
    assertTrue(note.onLinePath, note.onLinePath.startsWith("https://yxt-files.cn-east.example/"));
    // The cmds row carries the collected file's id, audio-1.
    assertTrue(CmdsUtils.getInstance().cmdsList.get(0).toString().contains("\"audio-1\""));

    click(R.id.image_quote);
    picker = WebPages.open(QuoteCollectionAcvity.class, shadowOf(screen).getNextStartedActivity());
    recent = picker.findViewById(R.id.recycleView);
    recent.layout(0, 0, 480, 800);
    recent.findViewHolderForAdapterPosition(3).itemView.performClick(); // 分数的意义 (upime)
    picker.findViewById(R.id.finish).performClick();
    WebPages.idle();
    VideoImageView upime = screen.videoImageList.get(0);
    // A quoted upime becomes a video note that keeps the file id wk-1.
    assertEquals("wk-1", upime.getFileId());
    tap(upime, 5, 5); // played once the server says it may be
    MainThread.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
    // p403Url is a JSON array of the zyId and the file id.
    assertEquals("[\"zy-21\",\"wk-1\"]", shadowOf(screen).getNextStartedActivity().getStringExtra("p403Url"));
  }

  /** A refused token marks nothing: the screen stays and the page is not told. */
  @Test
  public void aRefusedTokenMarksNothing() throws Exception {
    open("marking-token", plist(8.0, "[]"));
    server.state().getAsJsonArray("users").get(2).getAsJsonObject().addProperty("access_token", "revoked"); // marking-token
    click(R.id.send_homework);
    click(R.id.btn_jump);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    // There is no event to wait for when nothing should happen, so the test idles for a fixed 500
    // ms.
    MainThread.idleFor(500);
    assertFalse(screen.isFinishing());
    // The server recorded no marking, so nothing was sent with the revoked token.
    assertEquals(0, server.state().getAsJsonObject("marking").getAsJsonArray("markings").size());
    assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().noneMatch(i -> "pizhu_succ".equals(i.getAction())));
  }

  /** The pages open with their saved marks and counts; the strip and the arrows move between pages. */
  @Test
  public void opensThePagesWithTheirSavedMarks() throws Exception {
    open("marking-token", plist(8.0, SAVED));
    // The screen opens on page 1 with its two marks and text box from SAVED.
    assertEquals("1/3", screen.pageSign.getText().toString());
    assertEquals(2, count(ImageViewSign.class));
    assertEquals(1, count(MyText.class));
    assertEquals("书写认真", ((MyText) screen.imageLayer.getChildAt(screen.imageLayer.getChildCount() - 1)).tv.getText().toString());
    assertEquals("67%", screen.accuracyText.getText().toString()); // 2 right, 1 wrong on both pages
    assertEquals("1", screen.errorCountText.getText().toString());
    // Three thumbnails, one per page row in cmds.
    assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.scroll_view)).getAdapter().getItemCount());

    click(R.id.next_page);
    assertEquals("2/3", screen.pageSign.getText().toString());
    // Page 2 shows only its own right mark; page 1's marks and text box are taken off the layer.
    assertEquals(1, count(ImageViewSign.class));
    assertEquals(0, count(MyText.class));
    click(R.id.pre_page);
    assertEquals(2, count(ImageViewSign.class));
    // imageSignList keeps the marks of every page, three in all, while imageLayer shows only the
    // current page's.
    assertEquals(3, screen.imageSignList.size());
  }
}
