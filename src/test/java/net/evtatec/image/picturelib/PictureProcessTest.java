/*
 * Robolectric tests run PictureProcess the way a web screen host does, for gallery, camera and
 * video picks. Each process comes from the Host activity or a HostFragment, whose onActivityResult
 * hands results back to onProcessResult. The Media provider answers MediaStore queries from
 * in-memory tables that the media helper fills. Robolectric does not launch started activities, so
 * open builds each started screen from its captured intent and giveBack returns that screen's
 * result to its caller. The listener gathers picked paths or the error. Rx io work runs on the
 * calling thread, and idle drains the main looper after each step.
 */
package net.evtatec.image.picturelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.evtatec.image.picturelib.adapter.GalleryListAdapter;
import net.evtatec.image.picturelib.adapter.MediaFileSelectAdapter;
import net.evtatec.image.picturelib.exception.CameraOpenException;
import net.evtatec.image.picturelib.listener.OnPicturePickListener;
import net.evtatec.image.picturelib.ui.MediaFileChooseActivity;
import net.evtatec.image.picturelib.ui.PicturePreviewActivity;
import net.evtatec.image.picturelib.ui.VideoChooseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The picker as the yxt web screens use it: a PictureProcess made from a Fragment or from the
 * Activity, whose results the host hands to onProcessResult. Pictures and videos are files the
 * test puts into MediaStore; the test plays the camera and the crop screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureProcessTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Paths from every onSuccess call in one test are appended in the order they arrive.
     */
    private final List<String> picked = new ArrayList<>();

    /**
     * Holds the last error reported by any process in the test.
     */
    private Exception error;

    private final OnPicturePickListener listener = new OnPicturePickListener() {
        @Override
        public void onSuccess(List<String> pictures) {
            picked.addAll(pictures);
        }

        @Override
        public void onError(Exception e) {
            error = e;
        }
    };

    private Host host;

    @Before
    public void setUp() {
        // Work scheduled on the io scheduler runs at once on the calling thread, so media queries
        // finish before the assertions; tearDown resets this.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Registered under the MediaStore authority, so the picker's queries of MediaStore content
        // URIs reach the test's tables.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Grants the media read permissions, so the picker reads media without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // host.process stays null unless a test sets it, and results sent to the host are then
        // ignored.
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void picksPicturesInOrderAcrossFolders() throws IOException {
        // The date is in seconds; the pictures sort newest first by it, giving a (3), c (2), b
        // (1).
        picture("A/a.jpg", 3);
        String inB = picture("B/c.png", 2);
        String oldest = picture("A/b.jpg", 1);
        // A limit of 3, so both picks below fit.
        execute(fromFragment(), PictureFrom.GALLERY, 3);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        MediaFileChooseActivity picker = open(MediaFileChooseActivity.class, started.intent);

        // In the grid of all pictures, position 2 is the oldest, b from folder A.
        mediaHolder(picker, 2).getBinding().rlSelectArea.performClick();
        // Tapping the title opens the folder list.
        picker.findViewById(R.id.ll_title).performClick();
        idle();
        // the folder list: the recent pictures, then folder A (2 pictures), then folder B
        RecyclerView galleries = picker.findViewById(R.id.rv_gallery);
        assertEquals(3, galleries.getAdapter().getItemCount());
        ((GalleryListAdapter.ViewHolder) galleries.findViewHolderForAdapterPosition(2)).getBinding().getRoot().performClick();
        idle();
        mediaHolder(picker, 0).getBinding().rlSelectArea.performClick();
        idle();
        // The count badge shows the order of selection; c is the second picture chosen.
        assertEquals("2", mediaHolder(picker, 0).getBinding().tvCount.getText().toString());
        picker.findViewById(R.id.tv_done).performClick();

        giveBack(host, started.intent, picker);
        // Results come in selection order (b, then c), not by date.
        assertEquals(Arrays.asList(oldest, inB), picked);
    }

    @Test
    public void warnsAtTheLimitAndAtTheSizeCap() throws IOException {
        // big is newer and sits at position 0, with small at position 1.
        String big = picture("big.jpg", 2);
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // One byte over 20 MiB (20 * 1024 * 1024 = 20971520 bytes), so selecting big gives the
            // ps_max_size warning.
            file.setLength(20 * 1024 * 1024 + 1);
        }
        picture("small.jpg", 1);
        // Built from the Activity, with host.process unset, since this test reads no result.
        execute(new PictureProcess(host), PictureFrom.GALLERY, 1);
        MediaFileChooseActivity picker = open(MediaFileChooseActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);

        mediaHolder(picker, 0).getBinding().rlSelectArea.performClick();
        assertEquals(picker.getString(R.string.ps_max_size), toastText());
        mediaHolder(picker, 1).getBinding().rlSelectArea.performClick();
        // With the single slot taken by small, tapping big again gives the count warning, not the
        // size one.
        mediaHolder(picker, 0).getBinding().rlSelectArea.performClick();
        assertEquals(picker.getString(R.string.ps_select_up_count, 1), toastText());
    }

    @Test
    public void previewSelectsAndCrops() throws IOException {
        picture("a.jpg", 2);
        String second = picture("b.jpg", 1);
        // host.process must be set so the picker's result reaches this process.
        host.process = execute(new PictureProcess(host), PictureFrom.GALLERY, 2);
        Intent pickerIntent = shadowOf(host).getNextStartedActivityForResult().intent;
        MediaFileChooseActivity picker = open(MediaFileChooseActivity.class, pickerIntent);
        // A tap on the whole cell (rlRoot) opens the preview instead of selecting; position 1 is
        // the older picture b.
        mediaHolder(picker, 1).getBinding().rlRoot.performClick();
        Intent previewIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        PicturePreviewActivity preview = open(PicturePreviewActivity.class, previewIntent);

        // The preview opens at the tapped item, the second of two pictures.
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        preview.findViewById(R.id.tv_select).performClick();
        assertTrue(preview.findViewById(R.id.tv_select).isSelected());
        preview.findViewById(R.id.tv_crop).performClick();
        Intent crop = shadowOf(preview).getNextStartedActivityForResult().intent;
        // The crop request takes the previewed picture's file as a file URI.
        assertEquals(Uri.fromFile(new File(second)), crop.getData());
        // The cropped file replaces the original picture in the final result.
        String cropped = playCrop(preview, crop);
        preview.findViewById(R.id.tv_done).performClick();

        // Results go back one screen at a time: preview to picker, then picker to host.
        giveBack(picker, previewIntent, preview);
        giveBack(host, pickerIntent, picker);
        assertEquals(Arrays.asList(cropped), picked);
    }

    @Test
    public void takesACroppedPhotoOrReportsNoCamera() throws IOException {
        // With activity checking on, starting an intent that no activity handles fails, so the
        // camera launch fails and the listener gets CameraOpenException; the check is turned off
        // again so the next capture can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        execute(new PictureProcess(host), PictureFrom.CAMERA, 1);
        assertTrue(error instanceof CameraOpenException);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // execute turns on clipping for CAMERA, so a crop request follows the capture.
        execute(fromFragment(), PictureFrom.CAMERA, 1);
        Intent capture = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera app writes the photo through the content uri it was given
        try (OutputStream out = host.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(new byte[] {1, 2, 3});
        }
        // The result intent is null; the process finds the photo through the output URI it passed.
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, null);
        // After the capture result, the process starts the crop from the host.
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        String cropped = playCrop(host, crop);
        assertEquals(Arrays.asList(cropped), picked);
    }

    @Test
    public void picksMp4Videos() throws IOException {
        // Every row gets a duration of 125000 ms, which the list shows as 02:05 (2 min 5 s).
        String first = media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "v1.mp4", 3, "video/mp4");
        media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "v2.mp4", 2, "video/mp4");
        // The 3gpp video is left out of the list, so only the two mp4 files count.
        media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "v3.3gp", 1, "video/3gpp");
        // The fragment-based process reports through the HostFragment's onActivityResult.
        execute(fromFragment(), PictureFrom.VIDEO, 3);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        VideoChooseActivity chooser = open(VideoChooseActivity.class, started);
        GridView grid = chooser.findViewById(R.id.gv_video);
        // The grid holds only the mp4 videos; position 0 is v1, the newest.
        assertEquals(2, grid.getCount());
        assertEquals("02:05", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_duration)).getText().toString());

        // the row clicked shows as selected, not the row bound last
        grid.getChildAt(0).findViewById(R.id.pi_video_choose_item_unselect).performClick();
        idle();
        // Only the tapped row shows its selected mark, and the other row keeps its mark invisible.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.pi_video_choose_item_select).getVisibility());
        assertEquals(View.INVISIBLE, grid.getChildAt(1).findViewById(R.id.pi_video_choose_item_select).getVisibility());
        // The title bar's right button confirms the choice and finishes the chooser.
        chooser.findViewById(R.id.pi_title_bar_right).performClick();

        giveBack(host, started, chooser);
        assertEquals(Arrays.asList(first), picked);
    }

    /**
     * Adds a fragment with no view and commits it at once, so it is attached before PictureProcess
     * uses it; its process is set before any result arrives.
     */
    private PictureProcess fromFragment() {
        HostFragment fragment = new HostFragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        fragment.process = new PictureProcess(fragment);
        return fragment.process;
    }

    private PictureProcess execute(PictureProcess process, PictureFrom from, int max) {
        process.setPictureFrom(from);
        // Clipping is on only for camera picks.
        process.setClip(from == PictureFrom.CAMERA);
        process.setMaxPictureCount(max);
        process.execute(listener);
        return process;
    }

    /**
     * Idles after setup so posted work, such as queries and adapter binding, is done before the
     * test reads views.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The screen must have finished itself; its result code and intent then go to the caller,
     * keyed by the intent it was started with.
     */
    private void giveBack(Activity caller, Intent started, Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /**
     * The crop screen's part: it writes the crop where it was asked to.
     */
    private String playCrop(Activity caller, Intent crop) throws IOException {
        // EXTRA_OUTPUT is a file URI here, so its path is where the crop has to be written.
        File output = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // createNewFile returns true only if the file did not exist yet.
        assertTrue(output.createNewFile());
        // An empty result intent; the process reads the crop from the output path it asked for.
        shadowOf(caller).receiveResult(crop, Activity.RESULT_OK, new Intent());
        idle();
        return output.getPath();
    }

    /**
     * Idles first so the RecyclerView has laid out and bound the holder; an unbound position would
     * give null.
     */
    private MediaFileSelectAdapter.ViewHolder mediaHolder(Activity picker, int position) {
        idle();
        RecyclerView grid = picker.findViewById(R.id.rv_media);
        return (MediaFileSelectAdapter.ViewHolder) grid.findViewHolderForAdapterPosition(position);
    }

    private String toastText() {
        // The picker shows its warnings in a dialog, not as a platform Toast, so the text is read
        // from the latest dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ps_toast_text)).getText().toString();
    }

    /**
     * Every picture is stored as image/jpeg, including the .png file.
     */
    private String picture(String name, long date) throws IOException {
        return media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name, date, "image/jpeg");
    }

    /**
     * Creates a real empty file under the temporary folder and inserts its row. The file's
     * modified time is in milliseconds (date * 1000), while DATE_MODIFIED is in seconds.
     */
    private String media(Uri uri, String name, long date, String mime) throws IOException {
        File file = new File(folder.getRoot(), name);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        // date 3 gives 3000 ms for the file and 3 for the row.
        file.setLastModified(date * 1000);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, date);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        // Duration goes into image rows too, since both tables have that column.
        values.put(MediaStore.Video.Media.DURATION, 125_000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
        return file.getPath();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A screen that hands its results to the process, as H5Activity and BaseWebFragment do.
     */
    public static class Host extends AppCompatActivity {
        /**
         * May be null; results are then ignored.
         */
        PictureProcess process;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (process != null) {
                process.onProcessResult(requestCode, resultCode, data);
            }
        }
    }

    public static class HostFragment extends Fragment {
        PictureProcess process;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // fromFragment sets process before any result can arrive here.
            process.onProcessResult(requestCode, resultCode, data);
        }
    }

    /**
     * MediaStore's part: a table per media kind that the test's inserts fill.
     */
    public static class Media extends ContentProvider {
        /**
         * An in-memory database, filled by the test's inserts for the life of the provider.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) makes a database that lives only in memory.
            db = SQLiteDatabase.create(null);
            for (String table : new String[] {"images", "video"}) {
                // The images and video tables have the same columns, matching what media inserts.
                db.execSQL("create table " + table + " (_id integer primary key, _data text, date_modified integer, mime_type text, duration integer)");
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The table is the second path segment of the MediaStore URI: images for
            // external/images/media and video for external/video/media. The projection, selection
            // and sort order pass straight to SQLite.
            return db.query(uri.getPathSegments().get(1), projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row's id is appended to the given URI.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
