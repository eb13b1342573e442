/*
 * Exercises the native modules of several React Native packages under Robolectric without a
 * JavaScript runtime. Each test obtains a module through module, which looks it up by its listed
 * name, and invokes its @ReactMethod methods through call by reflection. It then inspects the host
 * activity, started intents, emitted events, toasts, dialogs and server state. startHost recreates
 * activity and reactContext before every test. The tutorial tests share tutorialServer, which
 * startTutorial starts lazily and stopTutorialServer closes after each test. Asynchronous answers
 * are awaited with MainThread.idleUntil and idleFor rather than by sleeping.
 */
package com.pelvivel.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.briretix.yxt.business.tutorial.question.QuestionActivity;
import cn.briretix.yxt.business.tutorial.student.qaDetail;
import cn.briretix.yxt.model.GroupEntity;
import cn.briretix.yxt.model.QAListEntity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.briretix.yxt.business.tutorial.TutorialActivity;
import cn.briretix.yxt.business.tutorial.TutorialViews;
import cn.briretix.yxt.business.tutorial.student.StudentTutorialFragment;
import cn.briretix.yxt.business.tutorial.teacher.questionFragment;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.react.BaseReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.model.ReactModuleInfo;
import com.galbevo.scanner.CodeScannerPackage;
import com.mrousavy.camera.frameprocessors.Frame;
import com.mrousavy.camera.frameprocessors.FrameProcessorPlugin;
import com.mrousavy.camera.frameprocessors.FrameProcessorPluginRegistry;
import com.mrousavy.camera.frameprocessors.VisionCameraProxy;
import com.pelvivel.briretix.RNBriretixPackage;
import com.pelvivel.iosutil.RNGeekOritentionPackage;
import com.rich.oauth.core.AuthPageActivity;
import com.solvemex.edgedetect.VisionCameraEdgeDetectPluginPackage;
import com.telrivio.R;
import com.telrivio.TelriVioPackage;

import androidx.recyclerview.widget.RecyclerView;

import cn.briretix.Globals;
import cn.briretix.yxt.AccountManager;
import cn.briretix.yxt.business.h5.H5Activity;
import cn.briretix.yxt.business.liveclass.LiveClassActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MainThread;
import server.YxtServer;

/**
 * Does React Native's part, which can't run here: builds the React context on a plain activity,
 * takes each module from its package by name, and calls module methods as JavaScript would,
 * printing what each call did. One method per job. Run: mvn -B -q test -Dtest=ReactHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class ReactHostExample {
  /**
   * The host activity that modules act on: its requested orientation and the intents it starts are
   * read back by the tests.
   */
  private Activity activity;
  /**
   * Built on activity by startHost, and passed to every module this class creates.
   */
  private ReactApplicationContext reactContext;

  @Before
  public void startHost() {
    // setup() takes the activity through create, start and resume before any module sees it.
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    reactContext = new ReactApplicationContext(activity);
    // Marks the activity as resumed on the context, so modules that ask the context for its
    // current activity get this one.
    reactContext.onHostResume(activity);
  }

  /** JavaScript: NativeModules.RNGeekOritention.changeOritention(mode). */
  @Test
  public void geekOritention() throws Exception {
    NativeModule module = module(new RNGeekOritentionPackage(), "RNGeekOritention");
    // Each pair is the mode sent and the orientation name expected; "protrait" is the spelling the
    // module acts on.
    String[][] calls = {{"landscape", "LANDSCAPE"}, {"protrait", "PORTRAIT"}};
    for (String[] call : calls) {
      call(module, "changeOritention", call[0]);
      // Maps the requested orientation to a name so the printout and the assertion read alike; any
      // other value becomes "other" and fails the assertion.
      String orientation = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
          ? "LANDSCAPE"
          : activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? "PORTRAIT" : "other";
      System.out.println("RNGeekOritention.changeOritention(" + call[0] + ") -> requestedOrientation=" + orientation);
      assertEquals(call[1], orientation);
    }
  }

  /**
   * JavaScript: RNTelriVio.init(appId), preLogin(), openTelriVioPage(clauses) with a listener on
   * RICH_AUTH_ACTION, where the user agrees to the clauses and taps login; then closeLogin() and
   * showToast(text). The phone has a China Mobile SIM.
   */
  @Test
  public void telriVio() throws Exception {
    // Set before the module is created; the carrier asserted as "CM" in the login event depends on
    // this operator code.
    shadowOf(activity.getApplication().getSystemService(TelephonyManager.class)).setSimOperator("46000");
    NativeModule module = module(new TelriVioPackage(), "RNTelriVio");
    RecordingPromise init = new RecordingPromise();
    // call picks the @ReactMethod by name and argument count, so the promise must be passed as the
    // last argument, as the bridge passes it.
    call(module, "init", "yxt-app", init);
    RecordingPromise preLogin = new RecordingPromise();
    call(module, "preLogin", preLogin);
    System.out.println("RNTelriVio.init -> " + init + "; preLogin -> " + preLogin);
    // assertEquals(true, …) compares against Boolean.TRUE, so a pending promise, whose value stays
    // null, fails here as well as one resolved with false.
    assertEquals(true, init.value);
    assertEquals(true, preLogin.value);

    WritableMap clauses = Arguments.createMap();
    clauses.putString("用户协议", "https://example.com/agreement");
    clauses.putString("隐私政策", "https://example.com/privacy");
    clauses.putString("儿童隐私保护指引", "https://example.com/children");
    // The keys are the clause titles shown on the page, and each value is the link for that
    // clause.
    call(module, "openTelriVioPage", clauses);
    // getNextStartedActivity removes the intent that openTelriVioPage started; building
    // AuthPageActivity from it runs the page as the system would.
    Activity page = Robolectric.buildActivity(AuthPageActivity.class, shadowOf(activity).getNextStartedActivity())
        .setup().get();
    View pageView = page.getWindow().getDecorView();
    System.out.println("login page: " + ((TextView) page.findViewById(R.id.cmcc_ouath_state_text)).getText()
        + " / " + Views.first(pageView, Button.class).getText());
    // The page's views have no ids, so Views.first takes the first checkbox and the first button
    // depth first. The checkbox is clicked before the button so login happens with the clauses
    // agreed.
    Views.first(pageView, CheckBox.class).performClick();
    Views.first(pageView, Button.class).performClick();
    // reactContext is new in each test, so index 0 is the first event emitted during this test:
    // the one from the login tap.
    Map.Entry<String, Object> event = reactContext.getEmittedEvents().get(0);
    System.out.println("event " + event.getKey() + " " + ((ReadableMap) event.getValue()).toHashMap());
    assertEquals("RICH_AUTH_ACTION", event.getKey());
    HashMap<String, Object> payload = ((ReadableMap) event.getValue()).toHashMap();
    assertEquals(0, payload.get("code"));
    assertEquals("CM", ((Map<?, ?>) payload.get("data")).get("carrier"));
    // Only a non-empty token is required; its content depends on the module.
    assertTrue(((String) ((Map<?, ?>) payload.get("data")).get("token")).length() > 0);

    RecordingPromise close = new RecordingPromise();
    call(module, "closeLogin", close);
    call(module, "showToast", "登录成功");
    System.out.println("closeLogin -> " + close + "; page finishing=" + page.isFinishing()
        + "; showToast -> " + ShadowToast.getTextOfLatestToast());
    // Only settled is checked, so closeLogin may resolve or reject; the page must also be
    // finishing.
    assertTrue(close.settled && page.isFinishing());
    assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
  }

  /** JavaScript: CodeScanner.scan({imagePath}) on a photo holding a QR code and a barcode. */
  @Test
  public void codeScanner() throws Exception {
    // Written to the activity's cache directory, so each run starts from a fresh file.
    File photo = CodePicture.write(new File(activity.getCacheDir(), "codes.png"), "https://example.com/class/42", "YXT-0042");
    WritableMap options = Arguments.createMap();
    options.putString("imagePath", Uri.fromFile(photo).toString());
    RecordingPromise scan = new RecordingPromise();
    call(module(new CodeScannerPackage(), "CodeScanner"), "scan", options, scan);
    // When the promise did not resolve with a value, its state is printed instead, so a rejection
    // shows its code before the cast below fails.
    System.out.println("CodeScanner.scan -> " + (scan.value == null ? scan : ((ReadableArray) scan.value).toArrayList()));
    // A set of "type value" strings makes the comparison independent of the order in which the
    // scanner reports the codes.
    Set<String> found = new HashSet<>();
    for (Object code : ((ReadableArray) scan.value).toArrayList()) {
      found.add(((Map<?, ?>) code).get("type") + " " + ((Map<?, ?>) code).get("value"));
    }
    // The scanner must report exactly these two codes, with the type names "qr" and "code-128".
    assertEquals(new HashSet<>(Arrays.asList("qr https://example.com/class/42", "code-128 YXT-0042")), found);
  }

  /**
   * JavaScript: a VisionCamera frame processor calling edgeDetect(frame) on a 160x120 frame where a
   * sheet of paper covers x 40..119, y 30..89.
   */
  @Test
  public void edgeDetect() throws Throwable {
    // The instance is dropped; getPlugin on the next line relies on the "edgeDetect" plugin being
    // registered once the package has been constructed.
    new VisionCameraEdgeDetectPluginPackage();
    FrameProcessorPlugin plugin = FrameProcessorPluginRegistry.getPlugin("edgeDetect", new VisionCameraProxy(), new HashMap<>());
    // Rect(40, 30, 120, 90) excludes its right and bottom edges in CameraImage, so the sheet
    // pixels run x 40..119 and y 30..89.
    Object corners = plugin.callback(new Frame(new CameraImage(160, 120, new Rect(40, 30, 120, 90))), new HashMap<>());
    System.out.println("edgeDetect(frame) -> " + corners);
    // Expected: the sheet's corners clockwise from the top left, (40,30), (119,30), (119,89) and
    // (40,89), followed by the frame size 160x120.
    assertEquals(Arrays.asList(point(40, 30), point(119, 30), point(119, 89), point(40, 89), point(160, 120)), corners);
  }

  /**
   * The coordinates are Doubles, so the plugin must return Double values: Integer 40 would not
   * equal Double 40.0 in the map comparison.
   */
  private static Map<String, Double> point(double x, double y) {
    Map<String, Double> point = new HashMap<>();
    point.put("x", x);
    point.put("y", y);
    return point;
  }

  /**
   * JavaScript: NativeModules.RNBriretix.briretixInit(token) with a good, an empty and a refused
   * token (the yxt server replacement answers), then updateBriretixToken(token).
   */
  @Test
  public void briretix() throws Exception {
    // The server stays up for every call in the block and is closed when the block ends.
    try (YxtServer server = YxtServer.start()) {
      NativeModule module = module(new RNBriretixPackage(), "RNBriretix");
      // token, events JavaScript gets (the refused token: from the init callback and the error handler)
      Object[][] calls = {{"student-token", 1, "[0]"}, {"", 0, "[]"}, {"unknown-token", 2, "[1, 1]"}};
      for (Object[] token : calls) {
        // events is read again inside the wait below, so it is relied on to be the live list that
        // grows as the module emits.
        List<Map.Entry<String, Object>> events = reactContext.getEmittedEvents();
        int before = events.size();
        call(module, "briretixInit", token[0]);
        // For the empty token, before + 0 is met at once; the 200 ms idle then gives any
        // unexpected event time to arrive, so "[]" is a real check.
        MainThread.idleUntil(() -> events.size() >= before + (int) token[1]);
        MainThread.idleFor(200);
        // Only this call's payloads, joined as a list string such as "[0]".
        String sent = events.subList(before, events.size()).stream().map(Map.Entry::getValue).toList().toString();
        // The held token is printed but not asserted for the init calls.
        System.out.println("RNBriretix.briretixInit(\"" + token[0] + "\") -> briretixInit events " + sent
            + ", token held " + AccountManager.INSTANCE.getToken());
        assertEquals(token[2], sent);
      }
      // Sent after the three init rounds; the assertion checks that AccountManager now holds the
      // new token.
      call(module, "updateBriretixToken", "teacher-token");
      System.out.println("RNBriretix.updateBriretixToken(\"teacher-token\") -> token " + AccountManager.INSTANCE.getToken());
      assertEquals("teacher-token", AccountManager.INSTANCE.getToken());
    }
  }

  /**
   * JavaScript: RNBriretix.briretixInit(token), then startCourse() / startHomework(): the web
   * screen (H5Activity) opens on the bundled page with the course / homework app's query.
   */
  @Test
  public void briretixCourseAndHomework() throws Exception {
    try (YxtServer server = YxtServer.start()) {
      NativeModule module = module(new RNBriretixPackage(), "RNBriretix");
      call(module, "briretixInit", "student-token");
      // The jobs below are called only after init has emitted its first event.
      MainThread.idleUntil(() -> !reactContext.getEmittedEvents().isEmpty());
      // Granted on the application's shadow before any screen is built, so each screen starts with
      // both permissions held.
      shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
      // Each job pairs the module method with the appType fragment its URL must contain.
      for (String[] job : new String[][] {{"startCourse", "appType=mycourse"}, {"startHomework", "appType=nhomework"}}) {
        call(module, job[0]);
        H5Activity screen = Robolectric.buildActivity(H5Activity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView page = screen.findViewById(cn.briretix.yxt.R.id.webView);
        String url = shadowOf(page).getLastLoadedUrl();
        System.out.println("RNBriretix." + job[0] + "() -> H5Activity loading " + url);
        // The URL is the failure message, so a mismatch shows what was loaded; it must be the
        // bundled asset page and carry the job's appType.
        assertTrue(url, url.startsWith("file:///android_asset/new_zy.html?") && url.contains(job[1]));
      }
    }
  }

  /**
   * JavaScript: RNBriretix.briretixInit(token), then startLiveClass(): the live-class screen, its
   * upcoming classes and history from the yxt server replacement; a tap on the first upcoming
   * class enters it on the live-class board.
   */
  @Test
  public void briretixLiveClass() throws Exception {
    // Closed in finally rather than with try-with-resources, so MainThread.idleFor can run after
    // the close.
    YxtServer server = YxtServer.start();
    try {
      NativeModule module = module(new RNBriretixPackage(), "RNBriretix");
      call(module, "briretixInit", "student-token");
      MainThread.idleUntil(() -> !reactContext.getEmittedEvents().isEmpty());
      call(module, "startLiveClass");
      LiveClassActivity screen = Robolectric.buildActivity(LiveClassActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
      RecyclerView upcoming = screen.findViewById(cn.briretix.yxt.R.id.rvClassList);
      RecyclerView history = screen.findViewById(cn.briretix.yxt.R.id.rvHistoryList);
      // Both lists are filled from server answers, so the test waits until each holds 4 items.
      MainThread.idleUntil(() -> upcoming.getAdapter().getItemCount() == 4 && history.getAdapter().getItemCount() == 4);
      System.out.println("RNBriretix.startLiveClass -> " + screen.getClass().getSimpleName() + ": upcoming "
          + ((TextView) screen.findViewById(cn.briretix.yxt.R.id.tvClassCount)).getText() + ", history "
          + history.getAdapter().getItemCount() + " records");
      // RecyclerView creates view holders only during layout; without an exact measure and layout,
      // findViewHolderForAdapterPosition(0) would return null.
      upcoming.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
      upcoming.layout(0, 0, 1080, 2000);
      upcoming.findViewHolderForAdapterPosition(0).itemView.performClick();
      // peek leaves the intent queued, so the next line can read it.
      MainThread.idleUntil(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
      String board = shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getShortClassName();
      System.out.println("tap on the first class -> " + board + " with " + Globals.INSTANCE.getQuery());
      assertEquals("cn.briretix.upime.UpimeBoard", board);
      // The tap must store a query whose first parameter is meetingId=301.
      assertTrue(Globals.INSTANCE.getQuery().startsWith("meetingId=301&"));
    } finally {
      server.close();
      // the answers' last posts to the main thread run before the next test resets it
      MainThread.idleFor(300);
    }
  }

  // ---- yxt tutorial (Q&A): RNBriretix.startTutorial() after briretixInit, one method per job

  private YxtServer tutorialServer;

  /** Lets the requests still under way answer first (else what they post to the main thread is lost with it). */
  @After
  public void stopTutorialServer() throws Exception {
    // Only tests that called startTutorial have a server here. JUnit creates a new instance for
    // each test, so the field starts null every time.
    if (tutorialServer != null) {
      MainThread.idleFor(500);
      tutorialServer.close();
    }
  }

  /** JavaScript: briretixInit(token), then startTutorial(): the screen that opens. */
  private TutorialActivity startTutorial(String token) throws Exception {
    // Started lazily, so tutorial(), which calls this twice, reuses one server.
    if (tutorialServer == null) {
      tutorialServer = YxtServer.start();
    }
    NativeModule module = module(new RNBriretixPackage(), "RNBriretix");
    // Counting from before means the wait below covers only the event from this init; on the
    // second call in tutorial() it waits for a size above 1.
    int before = reactContext.getEmittedEvents().size();
    call(module, "briretixInit", token);
    MainThread.idleUntil(() -> reactContext.getEmittedEvents().size() > before);
    call(module, "startTutorial");
    // Built from the intent startTutorial started; the host activity started it, so it is read
    // from the activity's shadow.
    return Robolectric.buildActivity(TutorialActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
  }

  /** The student's Q&A list, once loaded. */
  private static RecyclerView qaList(Activity tutorial, int rows) throws Exception {
    RecyclerView list = tutorial.findViewById(cn.briretix.yxt.R.id.lv_qa);
    // Reused after search and delete to wait until the reloaded list has the expected number of
    // rows.
    MainThread.idleUntil(() -> list.getAdapter().getItemCount() == rows);
    return list;
  }

  private static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  /** startTutorial() as a student and as a teacher. */
  @Test
  public void tutorial() throws Exception {
    for (String token : new String[] {"student-token", "teacher-token"}) {
      // The fragment in the container depends on the token's role: StudentTutorialFragment for the
      // student and questionFragment for the teacher.
      Fragment shown = startTutorial(token).getSupportFragmentManager().findFragmentById(cn.briretix.yxt.R.id.tutorialFragmentContainer);
      System.out.println("RNBriretix.startTutorial() as " + token + " -> TutorialActivity showing " + shown.getClass().getSimpleName());
      assertEquals(token.equals("student-token") ? StudentTutorialFragment.class : questionFragment.class, shown.getClass());
    }
  }

  /** The student's list: newest first; the keyboard's search action filters it; a row's menu deletes after confirming. */
  @Test
  public void tutorialStudentQaList() throws Exception {
    TutorialActivity screen = startTutorial("student-token");
    // Newest first, so row 1 is the second newest question.
    RecyclerView list = qaList(screen, 4);
    View row = TutorialViews.row(list, 1);
    System.out.println("Q&A list: 4 questions, 2nd \"" + text(row, cn.briretix.yxt.R.id.title) + "\" " + text(row, cn.briretix.yxt.R.id.status));
    assertEquals("现在完成时怎么用 老师已回复", text(row, cn.briretix.yxt.R.id.title) + " " + text(row, cn.briretix.yxt.R.id.status));

    EditText search = screen.findViewById(cn.briretix.yxt.R.id.et_search);
    search.setText("过去时");
    // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key; the filtered list
    // must shrink to 1 row.
    search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    System.out.println("search \"过去时\" -> " + text(TutorialViews.row(qaList(screen, 1), 0), cn.briretix.yxt.R.id.title));
    // Clearing the field is expected to bring back all four rows, which qaList waits for on the
    // next line.
    search.setText("");
    TutorialViews.row(qaList(screen, 4), 0).findViewById(cn.briretix.yxt.R.id.more_image).performClick();
    // The row menu appears as a popup window; its delete entry opens a confirmation dialog whose
    // positive button is pressed next.
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(cn.briretix.yxt.R.id.delete).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    System.out.println("delete the newest, confirmed -> " + qaList(screen, 3).getAdapter().getItemCount() + " questions left");
    // Besides the list dropping to 3, the server state must mark the first stored thread with
    // stuDel set to 1.
    assertEquals(1, tutorialServer.state().getAsJsonArray("qaThreads").get(0).getAsJsonObject().getAsJsonObject("thread").get("stuDel").getAsInt());
  }

  /** Ask: pick a group (the first, with no limits, is picked), give a title, go on to the recorder. */
  @Test
  public void tutorialAsk() throws Exception {
    TutorialActivity screen = startTutorial("student-token");
    // tv_ask starts QuestionActivity from the tutorial screen, so the intent is read from that
    // screen's shadow.
    screen.findViewById(cn.briretix.yxt.R.id.tv_ask).performClick();
    QuestionActivity ask = Robolectric.buildActivity(QuestionActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    RecyclerView groups = ask.findViewById(cn.briretix.yxt.R.id.rvGroupList);
    // Waits for the 3 groups to load; the first is the one the next step picks.
    MainThread.idleUntil(() -> groups.getAdapter().getItemCount() == 3);
    ((EditText) ask.findViewById(cn.briretix.yxt.R.id.etTitle)).setText("小数乘法");
    // btnNext starts the recorder and finishes the ask screen, which is asserted at the end.
    ask.findViewById(cn.briretix.yxt.R.id.btnNext).performClick();
    Intent recorder = shadowOf(ask).getNextStartedActivity();
    GroupEntity group = recorder.getParcelableExtra("groupInfo");
    System.out.println("ask \"" + recorder.getStringExtra("topic") + "\" in " + text(TutorialViews.row(groups, 0), cn.briretix.yxt.R.id.tvTeacherName)
        + " -> " + recorder.getComponent().getShortClassName());
    // The recorder must receive group 11 and the title typed above.
    assertEquals("cn.briretix.yxt.business.h5.RecorderActivity 11 小数乘法",
        recorder.getComponent().getClassName() + " " + group.getId() + " " + recorder.getStringExtra("topic"));
    assertTrue(ask.isFinishing());
  }

  /** A question's detail: its files; a tap plays one, "追问" plays the follow-up with the question. */
  @Test
  public void tutorialQaDetail() throws Exception {
    TutorialActivity screen = startTutorial("student-token");
    // A tap on row 1 opens the detail of the second newest question.
    TutorialViews.row(qaList(screen, 4), 1).performClick();
    qaDetail detail = Robolectric.buildActivity(qaDetail.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    ListView files = detail.findViewById(cn.briretix.yxt.R.id.lv_qa_detail);
    MainThread.idleUntil(() -> files.getAdapter().getCount() == 3);
    // getView builds the third row straight from the adapter, since the unlaid ListView has no
    // child views to read.
    View followUp = files.getAdapter().getView(2, null, files);
    System.out.println("detail of \"" + text(detail.getWindow().getDecorView(), cn.briretix.yxt.R.id.title) + "\": 3 files, the 3rd by "
        + text(followUp, cn.briretix.yxt.R.id.user_name) + " with " + text(followUp, cn.briretix.yxt.R.id.zhuiwen));
    // The follow-up is tapped and its intent is taken before the file tap, because
    // getNextStartedActivity returns intents in the order they were started.
    followUp.findViewById(cn.briretix.yxt.R.id.zhuiwen).performClick();
    Intent zhuiwen = shadowOf(detail).getNextStartedActivity();
    files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
    Intent play = shadowOf(detail).getNextStartedActivity();
    System.out.println("tap the 1st -> player " + play.getStringExtra("p403Url") + "; 追问 -> player " + zhuiwen.getStringExtra("p403Url"));
    // isStudentNormalPlay defaults to false here, so a missing extra fails the assertion just like
    // a wrong value.
    assertEquals("cn.briretix.yxt.business.h5.PlayerActivity f502 true", play.getComponent().getClassName() + " "
        + play.getStringExtra("p403Url") + " " + play.getBooleanExtra("isStudentNormalPlay", false));
    // The follow-up plays file f504 and carries the question it belongs to, thread 502.
    assertEquals("f504 502", zhuiwen.getStringExtra("p403Url") + " " + ((QAListEntity) zhuiwen.getSerializableExtra("qalist")).getThread().getId());
  }

  /**
   * The teacher's questions still to answer, oldest first: a tap plays one; its menu replies (the
   * group active, the student in it) or deletes.
   */
  @Test
  public void tutorialTeacherQa() throws Exception {
    TutorialActivity screen = startTutorial("teacher-token");
    RecyclerView cards = screen.findViewById(cn.briretix.yxt.R.id.dv_qa);
    // The adapter is checked for null first, since this is polled before the list may have an
    // adapter.
    MainThread.idleUntil(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 3);
    System.out.println(text(screen.getWindow().getDecorView(), cn.briretix.yxt.R.id.tv_question_hint) + ", the last \""
        + text(TutorialViews.row(cards, 2), cn.briretix.yxt.R.id.title) + "\" by " + text(TutorialViews.row(cards, 2), cn.briretix.yxt.R.id.qa_date));
    // Oldest first, so row 2 is the third card; a tap must pass thread 501 to the screen it
    // starts.
    TutorialViews.row(cards, 2).performClick();
    assertEquals(501, ((QAListEntity) shadowOf(screen).getNextStartedActivity().getSerializableExtra("qalist")).getThread().getId());

    TutorialViews.row(cards, 2).findViewById(cn.briretix.yxt.R.id.more_image).performClick();
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(cn.briretix.yxt.R.id.teacher_reply_tv).performClick();
    // The reply screen starts only after asynchronous work, so the test waits for a started
    // activity before reading it.
    MainThread.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
    Intent reply = shadowOf(screen).getNextStartedActivity();
    System.out.println("reply to it -> " + reply.getComponent().getShortClassName() + " type " + reply.getIntExtra("type", 0));
    // Type 4 and thread 501 must reach the recorder.
    assertEquals("cn.briretix.yxt.business.h5.RecorderActivity 4 501", reply.getComponent().getClassName() + " "
        + reply.getIntExtra("type", 0) + " " + ((QAListEntity) reply.getSerializableExtra("qa")).getThread().getId());

    TutorialViews.row(cards, 0).findViewById(cn.briretix.yxt.R.id.more_image).performClick();
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(cn.briretix.yxt.R.id.teacher_delete_tv).performClick();
    // Deleting the first card is awaited as the count dropping from 3 to 2.
    MainThread.idleUntil(() -> cards.getAdapter().getItemCount() == 2);
    System.out.println("delete the first -> " + text(screen.getWindow().getDecorView(), cn.briretix.yxt.R.id.tv_question_hint));
  }

  /** Takes a module from its package by the name the package lists, as React Native does. */
  private NativeModule module(BaseReactPackage reactPackage, String name) {
    // The package's module info map is keyed by name; a missing entry fails with a message naming
    // the package.
    ReactModuleInfo info = reactPackage.getReactModuleInfoProvider().getReactModuleInfos().get(name);
    assertNotNull(name + " is not listed by " + reactPackage.getClass().getSimpleName(), info);
    // getModule receives the listed info's name, so creation uses the same name React Native would
    // pass.
    NativeModule module = reactPackage.getModule(info.name(), reactContext);
    assertNotNull(name + " is not created by " + reactPackage.getClass().getSimpleName(), module);
    // getName is the name JavaScript uses, so it must match the listed one.
    assertEquals(name, module.getName());
    return module;
  }

  /** Calls a @ReactMethod by name, as the bridge does for JavaScript (private ones too). */
  private static Object call(NativeModule module, String method, Object... args) throws Exception {
    // Walks up from the module's own class through its superclasses; getDeclaredMethods includes
    // private methods. The first method that matches name, @ReactMethod and argument count wins,
    // and argument types are not compared.
    for (Class<?> type = module.getClass(); type != null; type = type.getSuperclass()) {
      for (Method candidate : type.getDeclaredMethods()) {
        if (candidate.getName().equals(method) && candidate.isAnnotationPresent(ReactMethod.class)
            && candidate.getParameterCount() == args.length) {
          // Needed for private and package-private methods; an exception thrown by the method
          // surfaces wrapped in InvocationTargetException.
          candidate.setAccessible(true);
          return candidate.invoke(module, args);
        }
      }
    }
    // The message names the module, the method and the arguments tried.
    throw new NoSuchMethodException(module.getName() + "." + method + Arrays.toString(args));
  }
}
