package cn.briretix.yxt.pizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.briretix.yxt.R;
import cn.briretix.yxt.business.h5.WebPages;
import cn.briretix.yxt.pizhu.view.DrawingView;
import cn.briretix.yxt.pizhu.view.HomeWorkPopWindow;
import cn.briretix.yxt.pizhu.view.ImageViewSign;
import cn.briretix.yxt.pizhu.view.MyText;
import cn.briretix.yxt.pizhu.view.SetTextDialog;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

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
import org.robolectric.shadows.ShadowToast;

import server.MainThread;
import server.YxtServer;

/** The marking screen, opened on the files HomeworkFragment.downloadThreadFile downloads, with the Intent it builds. */
@RunWith(RobolectricTestRunner.class)
public class MarkingTest {
  /** Page 1 holds a right and a wrong mark and a text box, page 2 a right mark. */
  static final String SAVED = "[[0,206,111,1,0,[100,100],\"pigajieguo_0.png\"],[0,206,112,1,1,[200,150],\"pigajieguo_1.png\"],"
      + "[0,302,113,1,\"书写认真\",[24],[251,40,2,1],[50,300],[120,30]],[0,206,114,2,0,[100,100],\"pigajieguo_0.png\"]]";
  private YxtServer server;
  private File folder;
  private CheckHomeWorkActivity screen;

  @After
  public void stop() {
    server.close();
  }

  /** The homework's folder: info.plist (version, page commands cmds, the saved marks rcmds) and the page images. */
  private Intent homework(String token, String plist) throws Exception {
    server = WebPages.signIn(token);
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "zy-21");
    new File(folder, "rcmds").mkdirs();
    for (String page : new String[] {"p1.jpg", "p2.jpg"}) {
      ImageIO.write(new BufferedImage(1000, 1400, BufferedImage.TYPE_INT_RGB), "jpg", new File(folder, "rcmds/" + page));
    }
    Files.write(new File(folder, "info.plist").toPath(), plist.getBytes(StandardCharsets.UTF_8));
    return new Intent(RuntimeEnvironment.getApplication(), CheckHomeWorkActivity.class)
        .putExtra("plist_path", folder.getPath() + "/")
        .putExtra("image_path_list", "[\"zuoye/zy-21/p1.jpg\",\"zuoye/zy-21/p2.jpg\"]")
        .putExtra("zyId", "zy-21").putExtra("pigai_cb", "cb-1").putExtra("pizhu_file_id", "file-9")
        .putExtra("pizhu_url", "pigai").putExtra("is_zyj", false).putExtra("pg_duration", 0L)
        .putExtra("evaluate_label", 2).putExtra("evaluate_score", 200).putExtra("evaluate_comment", "")
        .putExtra("zy_status", 3).putExtra("student_id", 1001);
  }

  private static String plist(double version, String rcmds) {
    return "{\"version\": " + version + ", \"cmds\": [[0,201,1,0,[\"p1.jpg\"]],[0,201,2,0,[\"p2.jpg\"]]], \"rcmds\": " + rcmds + "}";
  }

  private CheckHomeWorkActivity open(String token, String plist) throws Exception {
    screen = WebPages.open(CheckHomeWorkActivity.class, homework(token, plist));
    return screen;
  }

  private int count(Class<?> kind) {
    int n = 0;
    for (int i = 0; i < screen.imageLayer.getChildCount(); i++) {
      n += kind.isInstance(screen.imageLayer.getChildAt(i)) ? 1 : 0;
    }
    return n;
  }

  private void click(int id) {
    screen.findViewById(id).performClick();
    WebPages.idle();
  }

  private static void tap(View view, float x, float y) {
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
  }

  /** The pen and the eraser draw on the page; undo takes the strokes and a mark back, last first. */
  @Test
  public void penEraserAndUndo() throws Exception {
    open("marking-token", plist(8.0, "[]"));
    DrawingView page = screen.drawViewList.get(0);
    stroke(page);
    click(R.id.eraser_bt);
    assertEquals(2, DrawingView.mMode);
    stroke(page);
    click(R.id.right_bt);
    tap(screen.imageLayer, 100, 100);
    assertEquals(3, page.drawPathList.size());
    assertEquals("100%", screen.accuracyText.getText().toString());

    click(R.id.undo_bt);
    assertEquals(0, count(ImageViewSign.class));
    assertEquals("--", screen.accuracyText.getText().toString());
    click(R.id.undo_bt);
    click(R.id.undo_bt);
    assertEquals(0, page.drawPathList.size());
  }

  private static void stroke(View view) {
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
    assertEquals("67%", screen.accuracyText.getText().toString());
    assertEquals("1", screen.errorCountText.getText().toString());

    click(R.id.more_bt);
    screen.pMore.getContentView().findViewById(R.id.pigai_gaiz).performClick();
    View seals = HomeWorkPopWindow.getInstance().popupWindow.getContentView();
    seals.findViewById(R.id.pass_layout).performClick();
    seals.findViewById(R.id.excellent_layout).performClick();
    assertEquals(4, count(ImageViewSign.class));
    assertEquals(4, screen.grade);
  }

  /** A text box takes its text from the dialog; a tag chosen in TagActivity goes where the page is tapped. */
  @Test
  public void textBoxesAndTags() throws Exception {
    open("marking-token", plist(8.0, "[]"));
    click(R.id.text_bt);
    tap(screen.imageLayer, 50, 300);
    MyText text = (MyText) screen.imageLayer.getChildAt(1);
    tap(text.tv, 5, 5);
    SetTextDialog dialog = (SetTextDialog) ShadowDialog.getLatestDialog();
    dialog.edit_content.setText("很好");
    dialog.findViewById(R.id.tv_sure).performClick();
    assertEquals("很好", text.tv.getText().toString());

    screen.pMore.getContentView().findViewById(R.id.tag).performClick();
    Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
    assertEquals(TagActivity.class.getName(), choose.getComponent().getClassName());
    shadowOf(screen).receiveResult(choose, TagActivity.TAG_RESULT_CODE, new Intent().putExtra(TagActivity.TAG, "步骤清楚"));
    tap(screen.imageLayer, 200, 600);
    MyText tag = (MyText) screen.imageLayer.getChildAt(2);
    assertEquals("步骤清楚", tag.tag_tv_tagView.getText().toString());
  }

  /** Send: the evaluation, then the marks go into info.plist's rcmds, the folder is zipped and uploaded, pizhu_succ tells the page. */
  @Test
  public void evaluateAndSubmit() throws Exception {
    open("marking-token", plist(8.0, SAVED));
    click(R.id.right_bt);
    tap(screen.imageLayer, 300, 300);
    click(R.id.send_homework);
    assertEquals(View.VISIBLE, screen.rl_evaluate.getVisibility());
    assertEquals("200", ((TextView) screen.findViewById(R.id.et_score)).getText().toString()); // the saved score
    ((TextView) screen.findViewById(R.id.et_saySomething)).setText("订正第二题");
    click(R.id.btn_commit);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    MainThread.idleUntil(screen::isFinishing);

    JSONObject info = new JSONObject(new String(Files.readAllBytes(new File(folder, "info.plist").toPath()), StandardCharsets.UTF_8));
    assertEquals("订正第二题", info.getJSONObject("commentInfo").getString("currentComment"));
    String rcmds = info.getJSONArray("rcmds").toString();
    assertTrue(rcmds, rcmds.contains("[0,301,3,1]") && rcmds.contains("[0,300,") && rcmds.contains("书写认真") && rcmds.contains("[0,305,-1]"));
    JsonObject marked = server.state().getAsJsonObject("marking").getAsJsonArray("markings").get(0).getAsJsonObject();
    assertEquals("2", marked.getAsJsonObject("fields").get("grade").getAsString());
    assertEquals("3", marked.getAsJsonObject("fields").get("correctNum").getAsString());
    assertTrue(marked.getAsJsonObject("files").getAsJsonObject("zip").get("entries").toString().contains("rcmds/p2.jpg"));
    Intent done = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
        .filter(i -> "pizhu_succ".equals(i.getAction())).findFirst().get();
    assertTrue(done.getStringExtra("data").contains("marking-"));
  }

  /** The pages open with their saved marks and counts; the strip and the arrows move between pages. */
  @Test
  public void opensThePagesWithTheirSavedMarks() throws Exception {
    open("marking-token", plist(8.0, SAVED));
    assertEquals("1/2", screen.pageSign.getText().toString());
    assertEquals(2, count(ImageViewSign.class));
    assertEquals(1, count(MyText.class));
    assertEquals("书写认真", ((MyText) screen.imageLayer.getChildAt(screen.imageLayer.getChildCount() - 1)).tv.getText().toString());
    assertEquals("67%", screen.accuracyText.getText().toString()); // 2 right, 1 wrong on both pages
    assertEquals("1", screen.errorCountText.getText().toString());
    assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.scroll_view)).getAdapter().getItemCount());

    click(R.id.next_page);
    assertEquals("2/2", screen.pageSign.getText().toString());
    assertEquals(1, count(ImageViewSign.class));
    assertEquals(0, count(MyText.class));
    click(R.id.pre_page);
    assertEquals(2, count(ImageViewSign.class));
    assertEquals(3, screen.imageSignList.size());
  }
}
