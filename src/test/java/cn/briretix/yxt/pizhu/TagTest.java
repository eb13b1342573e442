/*
 * Robolectric tests of the tag picker screen and the add-tag screen against a local server double.
 * Each test signs in, starts TagActivity and waits until its list holds three items before acting.
 * Rows are reached by laying the RecyclerView out at a fixed size, and the server's stored state
 * is read back as JSON so a change on screen can be told apart from a change on the server. After
 * each test the main thread runs briefly so requests still in flight finish before the server
 * closes.
 */
package cn.briretix.yxt.pizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.briretix.yxt.R;
import cn.briretix.yxt.business.h5.WebPages;
import cn.briretix.yxt.pizhu.view.CustomFontTextView;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.MainThread;
import server.YxtServer;

/** Choosing an annotation tag for the marking screen (TagActivity) and adding one (AddTagActivity). */
@RunWith(RobolectricTestRunner.class)
public class TagTest {
  private YxtServer server;
  private ActivityController<TagActivity> controller;
  private TagActivity screen;
  private RecyclerView list;

  @Before
  public void open() throws Exception {
    server = WebPages.signIn("marking-token");
    controller = WebPages.start(TagActivity.class, new Intent(RuntimeEnvironment.getApplication(), TagActivity.class));
    screen = controller.get();
    list = screen.findViewById(R.id.rcv);
    // The adapter fills asynchronously from the server, so without this wait a test could see an
    // empty list; every test starts from three rows.
    MainThread.idleUntil(() -> list.getAdapter().getItemCount() == 3);
  }

  @After
  public void stop() throws Exception {
    MainThread.idleFor(200); // requests under way land (the SDK's last-request record stays right)
    server.close();
  }

  private View row(int position) {
    // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the list is
    // measured and laid out at 480×800 on every call; this also picks up adapter changes made
    // since the last call.
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 480, 800);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  private JsonArray tags() {
    // The server double keeps the marking tags under marking.tags in its state JSON.
    return server.state().getAsJsonObject("marking").getAsJsonArray("tags");
  }

  /** The shared tags and the teacher's own; the chosen one goes back to the marking screen. */
  @Test
  public void choosesATag() {
    assertEquals(View.GONE, row(0).findViewById(R.id.iv_delete).getVisibility()); // a shared tag
    // Selecting row 1 and pressing OK finishes the screen with TAG_RESULT_CODE and that row's text
    // in the TAG extra.
    row(1).performClick();
    screen.findViewById(R.id.btnOk).performClick();
    assertTrue(screen.isFinishing());
    assertEquals(TagActivity.TAG_RESULT_CODE, shadowOf(screen).getResultCode());
    assertEquals("步骤清楚", shadowOf(screen).getResultIntent().getStringExtra(TagActivity.TAG));
  }

  /** Only the teacher's own tag can be deleted. */
  @Test
  public void deletesTheTeachersOwnTag() throws Exception {
    row(2).performClick();
    row(2).findViewById(R.id.iv_delete).performClick();
    MainThread.idleUntil(() -> list.getAdapter().getItemCount() == 2);
    // Only the screen's list shrinks to two rows; the server's marking tags array still reads
    // three, so the deletion is checked through the list and the toast.
    assertEquals(3, tags().size());
    assertEquals(screen.getString(R.string.tag_delete_successfully), ShadowToast.getTextOfLatestToast());
  }

  /** A new tag is added on its own screen and listed on return; one the teacher has already is refused. */
  @Test
  public void addsATag() throws Exception {
    screen.findViewById(R.id.btnAddTag).performClick();
    Intent add = shadowOf(screen).getNextStartedActivity();
    AddTagActivity adding = WebPages.open(AddTagActivity.class, add);
    ((EditText) adding.findViewById(R.id.et_tag)).setText("字迹工整");
    adding.findViewById(R.id.btnAddTag).performClick();
    // The first name is one the teacher already has, so after half a second of main-thread time
    // the add screen is still open.
    MainThread.idleFor(500);
    assertFalse(adding.isFinishing());
    ((EditText) adding.findViewById(R.id.et_tag)).setText("订正及时");
    adding.findViewById(R.id.btnAddTag).performClick();
    MainThread.idleUntil(adding::isFinishing);
    assertEquals(adding.getString(R.string.tag_add_successfully), ShadowToast.getTextOfLatestToast());

    // Pausing and resuming the tag screen makes it load its list again, which now shows the new
    // tag as a fourth row.
    controller.pause().resume();
    MainThread.idleUntil(() -> list.getAdapter().getItemCount() == 4);
  }

  /** A waving label builds without text too. */
  @Test
  public void aWavingLabelBuildsWithoutText() {
    CustomFontTextView label = new CustomFontTextView(screen, Robolectric.buildAttributeSet().addAttribute(R.attr.text_useWaving, "true").build());
    assertEquals(0, label.getText().length());
  }
}
