/*
 * Tests PlayerActivity and the bridge methods its PlayerFragment exposes to the page. Each test
 * signs in against the local server with a student or teacher token, starts the player through a
 * companion starter from a bare host activity, and opens the intent the host recorded. It then
 * calls the bridge methods directly, as the page would, and checks the URL loaded, the wake lock,
 * dialogs, started intents and whether the screen finishes. The @After stops whatever server the
 * field holds, so every test must assign it.
 */
package cn.briretix.yxt.business.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.PowerManager;
import android.widget.TextView;

import cn.briretix.yxt.R;
import cn.briretix.yxt.model.HistoryClassEntity;
import cn.briretix.yxt.model.QAListEntity;

import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import server.MainThread;
import server.YxtServer;

/** The player screen and its page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
  private YxtServer server;
  private Activity host;

  @After
  public void stop() throws InterruptedException {
    WebPages.stop(server);
  }

  private PlayerActivity open(String token, java.util.function.Consumer<Activity> caller) throws Exception {
    server = WebPages.signIn(token);
    host = Robolectric.buildActivity(Activity.class).setup().get();
    caller.accept(host);
    return WebPages.open(PlayerActivity.class, shadowOf(host).getNextStartedActivity());
  }

  /** A history class plays landscape with the screen kept on; the page reads the user and files. */
  @Test
  public void historyClassPlaysWithTheScreenKeptOn() throws Exception {
    HistoryClassEntity.RsEntity record = new Gson().fromJson("{\"fileId\":\"f-1\",\"shortDesc\":\"第3课\"}", HistoryClassEntity.RsEntity.class);
    server = WebPages.signIn("student-token");
    host = Robolectric.buildActivity(Activity.class).setup().get();
    PlayerActivity.Companion.playHistoryClass(host, record);
    // A controller is kept instead of an opened activity so the test can drive the pause later.
    ActivityController<PlayerActivity> controller = WebPages.start(PlayerActivity.class, shadowOf(host).getNextStartedActivity());
    PlayerActivity player = controller.get();
    PlayerFragment page = WebPages.page(player);
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
    String url = WebPages.web(page).getLastLoadedUrl();
    // lastProgress is 0 because the record gives no progress; fileId comes from the record.
    assertTrue(url, url.contains("&appType=player&header=true&androidVersion=5.00.000&fileId=f-1&lastProgress=0"));
    // The player's wake lock is the most recent one the shadow power manager saw; it is held while
    // the player is resumed.
    PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
    assertTrue(wakeLock.isHeld());

    // getInfo is the signed-in user's name, "@", the same version string the URL carries, "/",
    // then the package name.
    assertEquals("lilei@5.00.000/" + player.getPackageName(), page.getInfo());
    File cmds = new File(player.getCacheDir(), "cmds.txt");
    Files.write(cmds.toPath(), "line 1\nline 2\n".getBytes(StandardCharsets.UTF_8));
    assertEquals("line 1\nline 2", page.readFile(cmds.getPath()));
    String audio = page.renameilbc(cmds.getPath());
    // The path returned ends in /mainAudio.mp3 and its file has the source's length.
    assertTrue(audio, audio.endsWith("/mainAudio.mp3") && new File(audio).length() == cmds.length());

    // Pausing the player releases the wake lock it took.
    controller.pause();
    assertFalse(wakeLock.isHeld());
    page.close();
    assertTrue(player.isFinishing());
  }

  /**
   * Builds thread 31 with one detail entry "up-1". Only the group and student vary, so the
   * server's group state decides whether a reply or quote is allowed: the tests use group 11 as
   * active and 13 as ended.
   */
  private static QAListEntity question(int groupId, int studentId) {
    return new Gson().fromJson("{\"thread\":{\"id\":31,\"groupId\":" + groupId + ",\"studentId\":" + studentId
        + ",\"topic\":\"分数加法\",\"sname\":\"李雷\",\"teacherId\":2001,\"dirid\":\"d-1\",\"updateTime\":1700000000000},"
        + "\"detail\":[{\"_id\":\"up-1\"}]}", QAListEntity.class);
  }

  /** A teacher replies to a student's question once the group is active and the student still in it. */
  @Test
  public void teacherRepliesToAQuestion() throws Exception {
    PlayerActivity player = open("teacher-token", host -> PlayerActivity.Companion.playQA(host, question(11, 1001)));
    PlayerFragment page = WebPages.page(player);
    String url = WebPages.web(page).getLastLoadedUrl();
    // The btns parameter pairs each button label with the bridge method the page calls for it,
    // playerReply or playerQuote.
    assertTrue(url, url.contains("&fileId=up-1&saveUpime=") && url.contains("&btns=[[\"回复\",\"playerReply\"],[\"引用\",\"playerQuote\"]]"));
    page.playerReply("[]");
    // The player finishes after starting the recorder, so the recorder's intent is read only once
    // finishing is seen.
    MainThread.idleUntil(player::isFinishing);
    Intent recorder = shadowOf(player).getNextStartedActivity();
    assertEquals(RecorderActivity.class.getName(), recorder.getComponent().getClassName());
    assertEquals(RecorderActivity.TYPE_REPLY, recorder.getIntExtra("type", 0));
    assertEquals("up-1", recorder.getStringExtra("fileId"));
    // The whole question travels as a serializable extra; its thread id 31 is checked.
    assertEquals(31, ((QAListEntity) recorder.getSerializableExtra("qa")).getThread().getId());
  }

  /** No reply or quote for an ended group, or for a student no longer in it; a quote opens the collection. */
  @Test
  public void replyAndQuoteNeedAnActiveGroupWithTheStudent() throws Exception {
    PlayerActivity player = open("teacher-token", host -> PlayerActivity.Companion.playQA(host, question(13, 1001)));
    // Group 13 is refused with the group-expired dialog.
    WebPages.<PlayerFragment>page(player).playerReply("[]");
    assertEquals(player.getString(R.string.dialog_group_expire), dialogMessage());

    // Opened straight from an intent with the "qalist" extra instead of the companion starter;
    // student 1002 is not in group 11.
    host.startActivity(new Intent(host, PlayerActivity.class).putExtra("qalist", question(11, 1002)));
    player = WebPages.open(PlayerActivity.class, shadowOf(host).getNextStartedActivity());
    WebPages.<PlayerFragment>page(player).playerQuote("[]");
    assertEquals(player.getString(R.string.dialog_group_student_not_exists), dialogMessage());
    // A refusal only shows the dialog and leaves the player open.
    assertFalse(player.isFinishing());

    host.startActivity(new Intent(host, PlayerActivity.class).putExtra("qalist", question(11, 1001)));
    player = WebPages.open(PlayerActivity.class, shadowOf(host).getNextStartedActivity());
    WebPages.<PlayerFragment>page(player).playerQuote("[]");
    MainThread.idleUntil(player::isFinishing);
    Intent quote = shadowOf(player).getNextStartedActivity();
    assertEquals("cn.briretix.yxt.collection.QuoteCollectionAcvity", quote.getComponent().getClassName());
    // The quote label is "tutor" here, while the homework page's quoteResource sends "homework".
    assertEquals("tutor", quote.getStringExtra("quote_label"));
  }

  /**
   * Waits for a showing dialog, reads its standard message view, then dismisses it. Dismissing
   * means the next call waits for a new dialog, because getLatestDialog keeps returning the old
   * one.
   */
  private static String dialogMessage() throws InterruptedException {
    MainThread.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    Dialog dialog = ShadowDialog.getLatestDialog();
    String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    dialog.dismiss();
    return message;
  }
}
