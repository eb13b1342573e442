/*
 * Tests the tutorial screens under Robolectric against a local YxtServer, whose JSON state a test
 * can change before it opens a screen. Each test signs in through WebPages.initSdk with a token
 * that picks the role, builds an activity, and then waits on MainThread until the asynchronous
 * load has filled a list or shown a toast. Rows are read through TutorialViews.row. The server
 * field is replaced in every @Before, and stopServer idles before it closes the server so that
 * late callbacks still land.
 */
package cn.briretix.yxt.business.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import cn.briretix.yxt.R;
import cn.briretix.yxt.business.h5.WebPages;
import cn.briretix.yxt.business.tutorial.question.QuestionActivity;
import cn.briretix.yxt.business.tutorial.student.QAItemDataSourceFactory;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.MainThread;
import server.YxtServer;

/** The rules the tutorial jobs rest on: paging, the quotas, the group check, a failed load. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
  /**
   * Used only to resolve string resources, so the expected toast and empty-view texts follow the
   * app's resources.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private YxtServer server;

  @Before
  public void startServer() throws Exception {
    // A new server for each test, so changes one test makes through state() do not carry into the
    // next.
    server = YxtServer.start();
  }

  /** Lets the requests still under way answer first (else what they post to the main thread is lost with it). */
  @After
  public void stopServer() throws Exception {
    MainThread.idleFor(500);
    server.close();
  }

  /** Signs in with the token through initSDK, then opens the screen. */
  private <T extends Activity> T open(String token, Class<T> screen) throws Exception {
    WebPages.initSdk(token);
    // setup() takes the activity through create, start and resume, so the screen has sent its
    // first request when this returns; initSdk runs first so the token is set by then.
    return Robolectric.buildActivity(screen).setup().get();
  }

  private static RecyclerView loaded(Activity screen, int id, int rows) throws Exception {
    RecyclerView list = screen.findViewById(id);
    // Waits for the exact row count, not just an adapter, because rows arrive in pages; for
    // example, listLoadsTenAtATimeToTheOldest waits for 14.
    MainThread.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
    return list;
  }

  /** A question of thread's, asked at createTime, with a new id. */
  private JsonObject addQuestion(int id, long createTime) {
    JsonArray threads = server.state().getAsJsonArray("qaThreads");
    // Copies the thread at index 2, so the new question shares its group and other fields.
    // deepCopy keeps the id and createTime edits off the original entry.
    JsonObject qa = threads.get(2).getAsJsonObject().deepCopy();
    qa.getAsJsonObject("thread").addProperty("id", id);
    qa.getAsJsonObject("thread").addProperty("createTime", createTime);
    // Appended to the live server state, so the next list request returns it.
    threads.add(qa);
    return qa.getAsJsonObject("thread");
  }

  @Test
  public void listLoadsTenAtATimeToTheOldest() throws Exception {
    // Adds ids 600 to 609, each 1 ms older than the one before, so i = 9 (id 609) is the oldest.
    for (int i = 0; i < 10; i++) {
      addQuestion(600 + i, 1600000000000L - i).addProperty("topic", "旧问题" + i);
    }
    // 14 rows can only appear once the list has gone past its first ten and paged in the rest. Row
    // 13, the last one, must then be the oldest added question.
    RecyclerView list = loaded(open("student-token", TutorialActivity.class), R.id.lv_qa, 14);
    assertEquals("旧问题9", ((TextView) TutorialViews.row(list, 13).findViewById(R.id.title)).getText().toString());
  }

  /** Asks in the 2nd group (五年级英语: 2 questions a class, 1 a day) and says what came of it. */
  private String askInSecondGroup() throws Exception {
    QuestionActivity ask = open("student-token", QuestionActivity.class);
    // Clicks row 1 of the three-row group list, which is the second group.
    TutorialViews.row(loaded(ask, R.id.rvGroupList, 3), 1).performClick();
    ((EditText) ask.findViewById(R.id.etTitle)).setText("被动语态");
    ask.findViewById(R.id.btnNext).performClick();
    // Started screen is null because the question was refused; the reason is read from the latest
    // toast.
    assertNull(shadowOf(ask).getNextStartedActivity());
    return ShadowToast.getTextOfLatestToast();
  }

  @Test
  public void questionsBeyondTheClassOrDayQuotaAreRefused() throws Exception {
    // With the state as the server starts, the first ask already hits the class quota.
    assertEquals(app.getString(R.string.dialog_content_exceed_quota_class), askInSecondGroup());

    // After questionTotal is set to -1 on group 1, the class message no longer comes. The question
    // then added with the current time fills the one-a-day quota, so the day message is expected.
    server.state().getAsJsonArray("groups").get(1).getAsJsonObject().addProperty("questionTotal", -1);
    addQuestion(600, System.currentTimeMillis());
    assertEquals(app.getString(R.string.dialog_content_exceed_quota_today), askInSecondGroup());
  }

  /** The teacher's menu entry on the card at position, and what it opened (null: nothing). */
  private Intent teacherMenu(Activity screen, int position, int entry) throws Exception {
    // Records the current toast count, so the wait below can tell a new toast from one shown
    // earlier.
    int toasts = ShadowToast.shownToastCount();
    TutorialViews.row(loaded(screen, R.id.dv_qa, 3), position).findViewById(R.id.more_image).performClick();
    // The card's menu opens as a popup window; the entry is clicked inside its content view.
    shadowOf(app).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    // Waits for either outcome: a started screen (allowed) or a new toast (refused).
    MainThread.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
    // getNextStartedActivity consumes the intent and is null when only a toast came.
    return shadowOf(screen).getNextStartedActivity();
  }

  @Test
  public void replyAndQuoteNeedAnActiveGroupWithTheStudentInIt() throws Exception {
    Activity screen = open("teacher-token", TutorialActivity.class);
    // cards: 古诗怎么背 (its group ended), 一般过去时的变化, 分数加法怎么算
    assertNull(teacherMenu(screen, 0, R.id.teacher_reply_tv));
    // Card 0's group has ended, so reply is refused.
    assertEquals("班级无效", ShadowToast.getTextOfLatestToast());

    Intent quote = teacherMenu(screen, 1, R.id.teacher_quote_tv);
    // Class name and label are joined into one string, so a failure shows both.
    assertEquals("cn.briretix.yxt.collection.QuoteCollectionAcvity tutor", quote.getComponent().getClassName() + " " + quote.getStringExtra("quote_label"));

    // Emptying group 0's students makes card 2's quote fail the student check, so card 2 belongs
    // to that group.
    server.state().getAsJsonArray("groups").get(0).getAsJsonObject().add("students", new JsonArray());
    assertNull(teacherMenu(screen, 2, R.id.teacher_quote_tv));
    assertEquals("学生无效", ShadowToast.getTextOfLatestToast());
  }

  /** A keyword set on the current source stays with the source that replaces it. */
  @Test
  public void aKeywordSetOnTheSourceIsKeptByTheNextOne() {
    // Each create() stands for a refresh that replaces the source; the keyword set on the first
    // must be read back from the second.
    QAItemDataSourceFactory factory = new QAItemDataSourceFactory(null, new MutableLiveData<>(), new MutableLiveData<>());
    factory.create().updateKeyword("分数");
    assertEquals("分数", factory.create().getKeyword());
  }

  @Test
  public void unreachableServerShowsNetworkErrorAndEmptyList() throws Exception {
    WebPages.initSdk("student-token");
    // Closed before the screen is built, so its very first load fails.
    server.close();
    TutorialActivity screen = Robolectric.buildActivity(TutorialActivity.class).setup().get();
    // The toast comes first; the empty view is waited for separately because it may appear later.
    MainThread.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals(app.getString(R.string.dialog_content_network_err), ShadowToast.getTextOfLatestToast());
    MainThread.idleUntil(() -> screen.findViewById(R.id.tv_default_dsc) != null);
    TextView empty = screen.findViewById(R.id.tv_default_dsc);
    // Text and refreshLayout visibility are joined into one string, so a failure shows both values
    // together.
    assertEquals(app.getString(R.string.tutor_no_content) + " " + View.GONE, empty.getText() + " " + screen.findViewById(R.id.refreshLayout).getVisibility());
  }
}
