/*
 * Exercises the shared dialogs, views and screens of the common and UI layers one at a time,
 * inside a plain Robolectric host activity, checking what each one shows and which callbacks fire
 * on taps. Every test gets a fresh AppCompatActivity, built after XizhiTestHost.init has started
 * the local XizhiServer and initialized the common module against it. Callbacks from the views
 * under test append a tag to the shared calls list, so one assertion checks both that a callback
 * ran and the order of the runs. Dialogs shown without a kept handle are read back through
 * ShadowDialog.getLatestDialog, and fragment work is settled by idling the main looper.
 */
package com.lantara.xizhi_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lantara.xizhi_common.base.BaseActivity;
import com.lantara.xizhi_common.bean.media.ImageData;
import com.lantara.xizhi_common.bean.question.Option;
import com.lantara.xizhi_common.views.BigImageDialog;
import com.lantara.xizhi_common.views.ImagePreviewDialog;
import com.lantara.xizhi_common.views.QuestionSubjectiveExampleDialog;
import com.lantara.xizhi_common.views.XizhiOptionItemView;
import com.lantara.xizhi_common.views.XizhiSubjectBottomDialogFragment;
import com.lantara.xizhi_common.views.XizhiUniversalDialog;
import com.lantara.xizhi_common.views.XizhiVipDialog;
import com.lantara.xizhi_common.views.options.HomeworkOptionAdatper;
import com.lantara.xizhi_common.views.options.OptionData;
import com.lantara.xizhi_ui_lib.XizhiToolbar;
import com.lantara.xizhi_ui_lib.dialog.LoadingDialog;
import com.lantara.xizhi_ui_lib.dialog.XizhiDialog;
import com.lantara.xizhi_ui_lib.recyclerview.refresh.XizhiRefreshRecyclerView;
import com.lantara.xizhi_ui_lib.tabview.TabView;
import com.lorvora.xizhi_media.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The shared screens of the xizhi layer, opened as the course and homework screens open them. */
@RunWith(RobolectricTestRunner.class)
public class XizhiScreensTest {
    /**
     * Host activity for every test, rebuilt in setUp; dialogs, sheets and views are created on it.
     */
    private AppCompatActivity activity;
    /**
     * Each callback under test appends a tag here; JUnit makes a new instance for every test
     * method, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Starts the server and initializes the common module before the host activity exists; the
        // returned server is not kept because these tests only read views and callbacks.
        XizhiTestHost.init();
        // setup() takes the activity through create, start and resume, so views attached to it are
        // laid out and dialogs can be shown on its window.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Runs every task already queued on the paused main looper, which completes posted work such
     * as a fragment transaction before a test reads the views.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds option beans from text alone, in the order given, so option i carries texts[i]; the
     * other two constructor arguments are an empty list and null.
     */
    private static ArrayList<Option> options(String... texts) {
        ArrayList<Option> options = new ArrayList<>();
        for (String text : texts) {
            options.add(new Option(new ArrayList<>(), text, null));
        }
        return options;
    }

    @Test
    public void videoPlayerOpensInTheRequestedOrientation() {
        // Robolectric only records the started Intent; it is read back below and the player is
        // built from it, so the extras reach the player as a real start would pass them.
        VideoPlayerActivity.launch(activity, Uri.parse("http://127.0.0.1/video.mp4"), true);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // Passing true to launch must lead the player to ask for portrait orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        // isShown needs the view and every ancestor to be visible, so this proves the white view
        // is really on screen in portrait.
        assertTrue(player.findViewById(R.id.view_white).isShown());
    }

    @Test
    public void vipDialogOnlyCloses() {
        XizhiVipDialog dialog = new XizhiVipDialog(activity);
        dialog.show();
        // isShown is false when the button or any ancestor is hidden, so this dialog offers no
        // purchase button, only the close.
        assertFalse(dialog.findViewById(R.id.xizhi_common_dialog_vip_button).isShown());
        dialog.findViewById(R.id.xizhi_common_dialog_vip_close).performClick();
        assertFalse(dialog.isShowing());
    }

    /** An empty earlier answer of a multi-choice part picks nothing and keeps OK off. */
    @Test
    public void bottomSheetAnswersAMultiChoicePart() {
        // Neither the listener nor the fragment manager is needed to build the sheet; both are
        // supplied before show so the sheet finds them when created.
        XizhiSubjectBottomDialogFragment sheet = new XizhiSubjectBottomDialogFragment(3, options("a", "b", "c"), "", "0,2", "", false);
        sheet.setListener(calls::add);
        // show only schedules a fragment transaction; the idle that follows lets it finish so
        // requireView returns the sheet's view.
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        idle();
        LinearLayout options = sheet.requireView().findViewById(R.id.xizhi_common_bottom_popupwindow_option);
        TextView ok = sheet.requireView().findViewById(R.id.xizhi_common_bottom_popupwindow_ok);
        // With nothing picked, OK must not reach the listener, so calls stays empty.
        ok.performClick();
        assertTrue(calls.isEmpty());
        ((XizhiOptionItemView) options.getChildAt(2)).getItemClickView().performClick();
        ((XizhiOptionItemView) options.getChildAt(0)).getItemClickView().performClick();
        ok.performClick();
        // Options were tapped 2 and then 0, yet the listener gets "0,2": the picked indices come
        // out in ascending order, joined by commas, and OK reports once.
        assertEquals(Collections.singletonList("0,2"), calls);
    }

    @Test
    public void imagePreviewShowsOneDotPerImageAndTheNameOfTheFirstShown() {
        List<ImageData> images = Arrays.asList(new ImageData("step 1", "http://127.0.0.1/1.png"), new ImageData("step 2", "http://127.0.0.1/2.png"));
        // Start index 1 opens the preview on the second image, so the caption shows its name "step
        // 2" while the indicator still has one dot for each of the two images.
        new ImagePreviewDialog(activity, images, 1, R.style.XizhiDialog).show();
        // The dialog was shown without keeping a reference, so it is found as the last dialog
        // Robolectric saw shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(2, ((LinearLayout) dialog.findViewById(R.id.image_indicator)).getChildCount());
        assertEquals("step 2", ((TextView) dialog.findViewById(R.id.image_description)).getText().toString());
    }

    @Test
    public void bigImageAndExampleDialogsCloseOnATap() {
        BigImageDialog big = new BigImageDialog(activity, "http://127.0.0.1/1.png");
        big.show();
        // A tap on the photo itself is what closes the big-image dialog; the example dialog closes
        // through its own close icon.
        big.findViewById(R.id.xizhi_common_big_iamge_dialog_photo_view).performClick();
        QuestionSubjectiveExampleDialog example = new QuestionSubjectiveExampleDialog(activity);
        example.show();
        example.findViewById(R.id.iv_close).performClick();
        // Both dialogs must be closed; either still showing fails the test.
        assertFalse(big.isShowing() || example.isShowing());
    }

    @Test
    public void universalDialogHandsItselfToTheButtonAction() {
        // The positive action gets the dialog as its argument and dismisses it itself; returning
        // Unit.INSTANCE fits the Kotlin function type the builder takes.
        new XizhiUniversalDialog.Builder(activity).setMessage("交卷？").setPositiveButton("确定", dialog -> {
            calls.add("positive");
            dialog.dismiss();
            return Unit.INSTANCE;
        }).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("交卷？", ((TextView) dialog.findViewById(R.id.xizhi_common_universal_dialog_message)).getText().toString());
        // Tapping the positive button must run the action exactly once, with the action adding one
        // entry to calls.
        dialog.findViewById(R.id.xizhi_common_universal_dialog_positive_button).performClick();
        assertEquals(Collections.singletonList("positive"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void xizhiDialogRunsTheRightButtonThenCloses() {
        // Each setter returns the dialog, so title and right button are set in one chain before
        // show.
        XizhiDialog dialog = new XizhiDialog(activity).setTitleTv(R.string.xizhi_ui_no_data_hint)
                .setRightButton(R.string.xizhi_ui_retry, () -> calls.add("right"));
        dialog.show();
        // With a right button set, the divider beside it must be on screen.
        assertTrue(dialog.findViewById(R.id.v_divider).isShown());
        dialog.findViewById(R.id.tv_right).performClick();
        assertEquals(Collections.singletonList("right"), calls);
        // The action itself does not dismiss, so the dialog must close after running it on its
        // own.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingDialogAnimates() {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        // The loading view's background is an AnimationDrawable, and showing the dialog must have
        // started it.
        assertTrue(((AnimationDrawable) dialog.findViewById(R.id.animation_loading_view).getBackground()).isRunning());
    }

    /** After a load that found no more data, a refresh takes the no-more text away again. */
    @Test
    public void refreshListRefreshesLoadsMoreAndClearsNoMoreData() {
        // The companion's init runs before any list is constructed, as the tests elsewhere do
        // before using the list.
        XizhiRefreshRecyclerView.Companion.init();
        XizhiRefreshRecyclerView list = new XizhiRefreshRecyclerView(activity, null);
        // Attaching the list to the window lets its header, footer and layout work as they do on
        // screen.
        activity.setContentView(list);
        list.setOnRefreshListener(() -> { calls.add("refresh"); return Unit.INSTANCE; });
        list.setOnLoadMoreListener(() -> { calls.add("more"); return Unit.INSTANCE; });
        // loadMore fires the load-more listener; finishLoadMore(true, false) then ends that load
        // in the case the test's comment describes, where no more data was found.
        list.loadMore();
        list.finishLoadMore(true, false);
        // Advances the main looper's clock by a full second, so tasks posted with delays up to
        // then run, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        TextView footer = list.findViewById(R.id.footer_tv);
        // The footer must show the no-more-data text after that load.
        assertEquals("没有更多数据了", footer.getText().toString());
        list.refresh();
        list.finishRefresh();
        // The list order proves load-more ran before refresh, each exactly once.
        assertEquals(Arrays.asList("more", "refresh"), calls);
        // An empty footer after finishRefresh shows the refresh cleared the no-more state.
        assertEquals("", footer.getText().toString());
    }

    /** The one-argument constructor builds the tab bar too. */
    @Test
    public void tabViewMadeInCodeTakesTabs() {
        TabView tabs = new TabView(activity);
        tabs.setTabs(Arrays.asList("未完成", "已完成"));
        // Two titles given, two tabs made.
        assertEquals(2, tabs.getTabCounts());
    }

    @Test
    public void toolbarShowsItsTitleAndReportsTheBackIcon() {
        XizhiToolbar toolbar = new XizhiToolbar(activity);
        toolbar.setMainTitle("随堂练");
        // The action listener is set before the icon is tapped, so the tap below reaches it.
        toolbar.setOnToolbarActionListener(() -> calls.add("back"));
        ((ImageView) toolbar.findViewById(R.id.xizhi_toolbar_left_icon)).performClick();
        // The title must read back through getTitleView exactly as setMainTitle set it, and the
        // one tap on the left icon must have reached the listener once.
        assertEquals("随堂练", toolbar.getTitleView().getText().toString());
        assertEquals(Collections.singletonList("back"), calls);
    }

    @Test
    public void homeworkItemTypeBuildsTheHomeworkAdapter() {
        // Only the HOMEWORK item type is checked here; the built OptionData must carry the
        // homework adapter for it.
        OptionData data = new OptionData.Builder(activity).setOption(options("a", "b"))
                .setOptionItemType(OptionData.OptionItemType.HOMEWORK).build();
        assertTrue(data.getAdapter() instanceof HomeworkOptionAdatper);
    }

    /** The request's success runs once the user grants it (EasyPermissions calls a parameterless method). */
    @Test
    public void permissionRequestRunsItsSuccessAfterTheGrant() {
        // BaseActivity is built directly here because requestPermission belongs to it.
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        String[] perms = {Manifest.permission.CAMERA};
        // Without the permission granted yet, the success action must not run, which the next
        // assertion checks.
        screen.requestPermission(perms, () -> { calls.add("granted"); return Unit.INSTANCE; });
        assertTrue(calls.isEmpty());
        // The grant goes into Robolectric's application first, so any check of the granted state
        // inside the result handler sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        // 201 is passed as the request code; the grant array matches perms index for index, one
        // PERMISSION_GRANTED for the one CAMERA permission.
        screen.onRequestPermissionsResult(201, perms, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Collections.singletonList("granted"), calls);
    }
}
