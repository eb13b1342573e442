package cn.briretix.yxt.business.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import cn.briretix.yxt.YxtSDK;
import cn.briretix.yxt.base.BaseWebFragment;
import cn.briretix.yxt.model.HistoryClassEntity;

import com.google.gson.Gson;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.YxtServer;

/** H5Activity's pages as their callers open them, and the back key. */
@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {
  private YxtServer server;
  private Activity host;

  @Before
  public void signIn() throws Exception {
    server = WebPages.signIn("student-token");
    host = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After
  public void stop() throws InterruptedException {
    WebPages.stop(server);
  }

  private String opened() {
    H5Activity screen = WebPages.open(H5Activity.class, shadowOf(host).getNextStartedActivity());
    return WebPages.web(WebPages.page(screen)).getLastLoadedUrl();
  }

  /** The course page is the bundled page, which hands its query on to the web app at rhost. */
  @Test
  public void courseLoadsTheBundledPage() throws Exception {
    YxtSDK.INSTANCE.startCourse(host);
    String url = opened();
    assertTrue(url, url.startsWith("file:///android_asset/new_zy.html?token=") && url.contains("&appType=mycourse&userType=s&userid=1001"));
    try (InputStream page = RuntimeEnvironment.getApplication().getAssets().open("new_zy.html")) {
      assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("location.replace(rhost + location.search)"));
    }
  }

  /** The history menu's test report and blackboard writing (fullscreen, landscape) of a class. */
  @Test
  public void reportAndWritingOfAClass() {
    HistoryClassEntity.RsEntity record = new Gson().fromJson(
        "{\"_id\":\"rec-5\",\"teacherName\":\"王芳\",\"duration\":2700,\"createTime\":1700000000000}", HistoryClassEntity.RsEntity.class);
    H5Activity.Companion.startTestReport(host, record);
    String report = opened();
    assertTrue(report, report.contains("&appType=livereport&createTime=1700000000000&userType=s&name=王芳&recordId=rec-5&duration=2700"));

    H5Activity.Companion.startWriting(host, record);
    H5Activity writing = WebPages.open(H5Activity.class, shadowOf(host).getNextStartedActivity());
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, writing.getRequestedOrientation());
    assertTrue((writing.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    assertTrue(WebPages.web(WebPages.page(writing)).getLastLoadedUrl().contains("&appType=blackboardwriting"));
  }

  /**
   * The homework page has its back button. Back asks the page first (nativeBack()); the screen
   * closes only when the page answers false.
   * The collection screens bring the open screen back (CLEAR_TOP, no page): it must be singleTop.
   */
  @Test
  public void backGoesToThePageFirst() throws Exception {
    YxtSDK.INSTANCE.startHomework(host);
    H5Activity screen = WebPages.open(H5Activity.class, shadowOf(host).getNextStartedActivity());
    BaseWebFragment page = WebPages.page(screen);
    String url = WebPages.web(page).getLastLoadedUrl();
    assertTrue(url, url.contains("&appType=nhomework&hasNavigateBack=1&userType=s&userid=1001"));
    screen.onBackPressed();
    assertEquals("nativeBack();", WebPages.js(page));
    WebPages.web(page).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
    assertFalse(screen.isFinishing());
    WebPages.web(page).getLastEvaluatedJavascriptCallback().onReceiveValue("false");
    assertTrue(screen.isFinishing());

    ActivityInfo info = host.getPackageManager().getActivityInfo(new Intent(host, H5Activity.class).getComponent(), 0);
    assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
  }
}
