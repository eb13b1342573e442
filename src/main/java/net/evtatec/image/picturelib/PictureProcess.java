/*
 * Runs one pick as a chain of screens started for a result, then turns what comes back into a list
 * of file paths for the listener. execute records the listener and, for the camera, creates the
 * photo file; onProcessResult later reads both, so it must be called on the same instance after
 * execute. A camera photo may pass through the crop screen first, which adds a second round trip
 * under REQUEST_CROP. The chooser screens return their paths under EXTRA_RESULT.
 */
package net.evtatec.image.picturelib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.Collections;

import net.evtatec.image.picturelib.exception.CameraOpenException;
import net.evtatec.image.picturelib.listener.OnPicturePickListener;
import net.evtatec.image.picturelib.ui.MediaFileChooseActivity;
import net.evtatec.image.picturelib.ui.VideoChooseActivity;
import net.evtatec.image.picturelib.utils.Utils;

/**
 * Entry point of the picker: execute() starts the screen for pictureFrom for a result, from the
 * Fragment or the Activity given; the host hands its onActivityResult to onProcessResult, which
 * gives the listener the paths.
 */
public class PictureProcess {

    public static final String EXTRA_MAX_COUNT = "picturelib.maxPictureCount";

    public static final String EXTRA_RESULT = "picturelib.pictures";

    /**
     * onProcessResult switches on these four codes, so request codes of the host's own that it
     * forwards here must not reuse them.
     */
    static final int REQUEST_GALLERY = 0x7101;

    static final int REQUEST_CAMERA = 0x7102;

    static final int REQUEST_CROP = 0x7103;

    static final int REQUEST_VIDEO = 0x7104;

    /**
     * Exactly one of mFragment and mContext is set, by whichever constructor was used; context()
     * and start() choose by mFragment.
     */
    private final Fragment mFragment;

    private final Context mContext;

    private PictureFrom mPictureFrom = PictureFrom.GALLERY;

    /**
     * Read only on the camera path, where a non-empty photo then goes to the crop screen before it
     * is delivered.
     */
    private boolean mClip;

    /**
     * Sent only to the chooser screens; the camera path always yields a single path.
     */
    private int mMaxPictureCount = 1;

    private OnPicturePickListener mListener;

    private File mPhotoFile;

    private File mCropFile;

    public PictureProcess(Fragment fragment) {
        mFragment = fragment;
        mContext = null;
    }

    /**
     * The context must be an Activity, which receives the result.
     */
    public PictureProcess(Context context) {
        mFragment = null;
        mContext = context;
    }

    public PictureFrom getPictureFrom() {
        return mPictureFrom;
    }

    public void setPictureFrom(PictureFrom pictureFrom) {
        mPictureFrom = pictureFrom;
    }

    public boolean isClip() {
        return mClip;
    }

    public void setClip(boolean clip) {
        mClip = clip;
    }

    public int getMaxPictureCount() {
        return mMaxPictureCount;
    }

    public void setMaxPictureCount(int maxPictureCount) {
        mMaxPictureCount = maxPictureCount;
    }

    public void execute(OnPicturePickListener listener) {
        mListener = listener;
        Context context = context();
        if (mPictureFrom == PictureFrom.CAMERA) {
            // A new cache file is made for each call. The camera app gets a FileProvider content
            // uri for it, because a plain file uri can't be handed to another app.
            mPhotoFile = Utils.cacheFile(context, "photo_");
            Uri output = FileProvider.getUriForFile(context, Utils.authority(context), mPhotoFile);
            try {
                start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output), REQUEST_CAMERA);
            } catch (ActivityNotFoundException | SecurityException e) {
                // When the capture screen can't be started, the error goes to the listener at once
                // and no result will come back.
                listener.onError(new CameraOpenException("no camera can be opened", e));
            }
        } else {
            boolean video = mPictureFrom == PictureFrom.VIDEO;
            Intent intent = new Intent(context, video ? VideoChooseActivity.class : MediaFileChooseActivity.class);
            start(intent.putExtra(EXTRA_MAX_COUNT, mMaxPictureCount), video ? REQUEST_VIDEO : REQUEST_GALLERY);
        }
    }

    /**
     * Results of other request codes, and cancelled screens, are left alone.
     */
    public void onProcessResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_GALLERY:
            case REQUEST_VIDEO:
                mListener.onSuccess(data.getStringArrayListExtra(EXTRA_RESULT));
                break;
            case REQUEST_CAMERA:
                // File.length() is 0 both for an empty file and for one that doesn't exist, so
                // either case is reported here.
                if (mPhotoFile.length() == 0) {
                    mListener.onError(new CameraOpenException("the camera gave back no photo", null));
                } else if (mClip) {
                    mCropFile = Utils.cacheFile(context(), "crop_");
                    // The crop's result comes back as REQUEST_CROP, handled below.
                    start(Crop.of(Uri.fromFile(mPhotoFile), Uri.fromFile(mCropFile)).getIntent(context()), REQUEST_CROP);
                } else {
                    mListener.onSuccess(Collections.singletonList(mPhotoFile.getPath()));
                }
                break;
            case REQUEST_CROP:
                // A cancelled crop returns at the first check, so in that case the uncropped photo
                // is not delivered either.
                mListener.onSuccess(Collections.singletonList(mCropFile.getPath()));
                break;
        }
    }

    private Context context() {
        // requireContext throws if the Fragment isn't attached.
        return mFragment != null ? mFragment.requireContext() : mContext;
    }

    private void start(Intent intent, int requestCode) {
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            ((Activity) mContext).startActivityForResult(intent, requestCode);
        }
    }
}
