/*
 * Tests the collection picker and the screens it opens, against a YxtServer signed in with the
 * marking token. open() imitates Android's back stack: the screen in front is paused and stopped
 * before the next one starts, and the newest controller is kept in front so that stop() can tear
 * it down. next() checks the class of the intent a screen started and then opens it, so a test
 * walks picker, folder and file as a user would. Chosen files are read back from the
 * checked_collection broadcasts; the Q&A case checks the server's quotes instead.
 */
package cn.briretix.yxt.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.briretix.yxt.R;
import cn.briretix.yxt.business.h5.WebPages;
import cn.briretix.yxt.dataService.DataService;
import cn.briretix.yxt.model.QAListEntity;
import cn.briretix.yxt.pizhu.CheckHomeWorkActivity;
import cn.briretix.yxt.util.FileUtil;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.MainThread;
import server.YxtServer;

/** Picking a collected file: the recent and browse tabs, the folder screens, the search, the Q&A reply. */
@RunWith(RobolectricTestRunner.class)
public class QuoteCollectionTest {
  private YxtServer server;

  @Before
  public void signIn() throws Exception {
    // signIn starts the server and returns it, so stop() can close it.
    server = WebPages.signIn("marking-token");
    // The flag is static, so stop() sets it back to false; otherwise later tests would inherit it.
    CheckHomeWorkActivity.label = true; // opened from the marking screen of an org with video notes
  }

  @After
  public void stop() throws Exception {
    MainThread.idleFor(200); // requests under way land (the SDK's last-request record stays right)
    front.pause().stop().destroy(); // the picker's Q&A thread ends with it
    CheckHomeWorkActivity.label = false;
    server.close();
  }

  /**
   * Controller of the screen opened last; null until the first open.
   */
  private ActivityController<? extends Activity> front;

  /** Opens a screen as Android does: the one in front pauses (its folder receiver goes). */
  private <T extends Activity> T open(Class<T> kind, Intent intent) throws Exception {
    if (front != null) {
      // Only paused and stopped, not destroyed: screens behind stay alive as in a back stack, and
      // only the one in front is destroyed in stop().
      front.pause().stop();
    }
    ActivityController<T> opened = WebPages.start(kind, intent);
    front = opened;
    // Gives the new screen's requests 300 ms to answer before the test reads its views.
    MainThread.idleFor(300);
    return opened.get();
  }

  private QuoteCollectionAcvity picker(Intent intent) throws Exception {
    // setClass points an intent that carries only extras at the picker.
    return open(QuoteCollectionAcvity.class, intent.setClass(RuntimeEnvironment.getApplication(), QuoteCollectionAcvity.class));
  }

  private static RecyclerView list(Activity screen, int id) {
    RecyclerView list = screen.findViewById(id);
    // Laying the list out at 480 by 800 binds the view holders that
    // findViewHolderForAdapterPosition looks up. A position must fit in those 800 pixels to be
    // found.
    list.layout(0, 0, 480, 800);
    return list;
  }

  private static void pick(Activity screen, int list, int position) {
    list(screen, list).findViewHolderForAdapterPosition(position).itemView.performClick();
  }

  /** The next screen this one started, opened. */
  private <T extends Activity> T next(Activity screen, Class<T> kind) throws Exception {
    // Consumes the started intent, so each call sees the next screen only once.
    Intent intent = shadowOf(screen).getNextStartedActivity();
    // Checks the class before opening, so a wrong screen fails here rather than in a later cast.
    assertEquals(kind.getName(), intent.getComponent().getClassName());
    return open(kind, intent);
  }

  private List<String> checked() {
    // Reads every broadcast the application sent since the test began, in order. It keeps those
    // with action checked_collection and maps each one to the name of its collection extra.
    return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
        .filter(intent -> "checked_collection".equals(intent.getAction()))
        .map(intent -> ((CommonFileEntity) intent.getSerializableExtra("collection")).getName()).collect(Collectors.toList());
  }

  /** Browse, my collection: a folder opens in its own screen; the chosen file goes to the marking screen, brought back to the front. */
  @Test
  public void browsesTheCollectionFolders() throws Exception {
    QuoteCollectionAcvity picker = picker(new Intent().putExtra("quote_label", "homework"));
    picker.findViewById(R.id.browse_layout).performClick();
    WebPages.idle();
    // Position 0 of the browse list opens the collection; the title check below confirms it.
    pick(picker, R.id.list, 0);
    fragmentContainer collection = next(picker, fragmentContainer.class);
    assertEquals("我的收藏", ((TextView) collection.findViewById(R.id.title_tv)).getText().toString());
    assertEquals(2, list(collection, R.id.recycleView).getAdapter().getItemCount());
    pick(collection, R.id.recycleView, 1); // 分数单元, the older
    fragmentContainer folder = next(collection, fragmentContainer.class);

    // Finishing with nothing chosen must send no checked_collection broadcast.
    folder.findViewById(R.id.finish_tv).performClick(); // nothing chosen
    assertTrue(checked().isEmpty());
    pick(folder, R.id.recycleView, 1); // 朗读示范.mp3
    folder.findViewById(R.id.finish_tv).performClick();
    WebPages.idle();
    assertEquals(List.of("朗读示范.mp3"), checked());
    // After the choice, the folder screen starts the marking screen again.
    Intent back = shadowOf(folder).getNextStartedActivity();
    assertEquals(CheckHomeWorkActivity.class.getName(), back.getComponent().getClassName());
    ActivityInfo marking = folder.getPackageManager().getActivityInfo(back.getComponent(), 0);
    // The launch mode is read from the package manager, so this checks the declared singleTask.
    assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, marking.launchMode); // the running one, with its extras
  }

  /** The org's textbooks, their files in the server's order by default, or by name. */
  @Test
  public void browsesTheOrgTextbooks() throws Exception {
    QuoteCollectionAcvity picker = picker(new Intent().putExtra("quote_label", "homework"));
    picker.findViewById(R.id.browse_layout).performClick();
    WebPages.idle();
    // Position 3 of the browse list is the org's textbooks.
    pick(picker, R.id.list, 3);
    fragmentContainer textbooks = next(picker, fragmentContainer.class);
    pick(textbooks, R.id.recycleView, 0);
    fragmentContainer textbook = next(textbooks, fragmentContainer.class);
    assertEquals("五年级数学", ((TextView) textbook.findViewById(R.id.title_tv)).getText().toString());
    // The default-order radio button starts checked, so the files come in the server's order.
    assertTrue(((android.widget.RadioButton) textbook.findViewById(R.id.radio_button_default)).isChecked());
    assertEquals(1, list(textbook, R.id.recycleView).getAdapter().getItemCount());
  }

  /** "My files" only for the marking screen. */
  @Test
  public void myFilesOnlyForTheMarkingScreen() throws Exception {
    QuoteCollectionAcvity picker = picker(new Intent().putExtra("quote_label", "homework"));
    picker.findViewById(R.id.browse_layout).performClick();
    WebPages.idle();
    // With the flag off, clicking position 1 starts nothing; with it on, the same click opens the
    // files screen.
    CheckHomeWorkActivity.label = false;
    pick(picker, R.id.list, 1);
    assertNull(shadowOf(picker).getNextStartedActivity());
    CheckHomeWorkActivity.label = true;
    pick(picker, R.id.list, 1);
    fragmentContainer mine = next(picker, fragmentContainer.class);
    assertEquals(List.of("我的微课.mp4"), names(mine));
  }

  /** The search from the recent tab keeps the quote label and finds by name. */
  @Test
  public void searchesByName() throws Exception {
    // Saving each of the server's marking files locally fills the recent list that the search runs
    // over.
    for (JsonElement file : server.state().getAsJsonObject("marking").getAsJsonArray("files")) {
      FileUtil.getInstance().saveLocalFile(RuntimeEnvironment.getApplication(), new Gson().fromJson(file, CommonFileEntity.class));
    }
    QuoteCollectionAcvity picker = picker(new Intent().putExtra("quote_label", "homework"));
    picker.findViewById(R.id.search).performClick();
    fragmentContainer search = next(picker, fragmentContainer.class);
    // The picker passes its quote_label on to the search screen.
    assertEquals("homework", search.getIntent().getStringExtra("quote_label"));
    ((EditText) search.findViewById(R.id.et_search)).setText("分数");
    // Two saved files match the search text; position 0 is picked below.
    assertEquals(2, list(search, R.id.recycler_view).getAdapter().getItemCount());
    pick(search, R.id.recycler_view, 0);
    search.findViewById(R.id.finish).performClick();
    assertEquals(List.of("分数的意义"), checked());
    assertEquals(CheckHomeWorkActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
  }

  private static List<String> names(FragmentActivity screen) {
    // The cast requires the folder list to use QuoteZyAdapter. Its dataList gives the names in
    // shown order.
    QuoteZyAdapter adapter = (QuoteZyAdapter) list(screen, R.id.recycleView).getAdapter();
    return adapter.dataList.stream().map(CommonFileEntity::getName).collect(Collectors.toList());
  }

  /** In a Q&A thread the chosen file becomes the teacher's reply instead of a broadcast. */
  @Test
  public void repliesToAQuestion() throws Exception {
    // Only file 1 is saved, so it is the single recent row at position 0.
    FileUtil.getInstance().saveLocalFile(RuntimeEnvironment.getApplication(),
        new Gson().fromJson(server.state().getAsJsonObject("marking").getAsJsonArray("files").get(1), CommonFileEntity.class));
    // Only the thread id is set; the 31 is checked against the quote the server records.
    QAListEntity qa = new Gson().fromJson("{\"thread\":{\"id\":31}}", QAListEntity.class);
    QuoteCollectionAcvity picker = picker(new Intent().putExtra("qa", qa).putExtra("quote_label", "tutor"));
    pick(picker, R.id.recycleView, 0);
    picker.findViewById(R.id.finish).performClick();
    // The picker finishes at once, before the reply is confirmed, so the test waits for the
    // success broadcast next.
    assertTrue(picker.isFinishing());
    MainThread.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
        .anyMatch(intent -> DataService.ACTION_QA_QUOTE_SUCCESS.equals(intent.getAction())));
    assertEquals(31, server.state().getAsJsonObject("marking").getAsJsonArray("quotes").get(0).getAsJsonObject().get("threadId").getAsInt());
    // In Q&A mode the chosen file goes to the server, not out as a checked_collection broadcast.
    assertTrue(checked().isEmpty());
  }
}
