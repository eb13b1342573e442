/*
 * Lets the user pick MP4 videos from the media store and returns the picked file paths to the
 * caller. onCreate reads the limit, wires the title bar, binds a VideoChooseAdapter to the grid,
 * and then asks for the video-reading permission. Only once that permission is granted does it run
 * queryVideos through PictureTask.onMain and hand the list to the adapter. Grid taps route to
 * toggle, which keeps the adapter's chosen set within the inherited maxPictureCount. The right
 * title button turns the chosen entries into paths and finishes with RESULT_OK.
 */
package net.evtatec.image.picturelib.ui

import android.Manifest
import android.content.Intent
import android.media.ThumbnailUtils
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.GridView

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

import io.reactivex.rxjava3.core.Observable

import net.evtatec.image.picturelib.PictureProcess
import net.evtatec.image.picturelib.R
import net.evtatec.image.picturelib.adapter.VideoChooseAdapter
import net.evtatec.image.picturelib.databinding.PlTitleBarLayoutBinding
import net.evtatec.image.picturelib.model.VideoMessage
import net.evtatec.image.picturelib.task.PictureTask

/**
 * Picks up to maxPictureCount MP4 videos, in order; gives back their paths.
 */
class VideoChooseActivity : NewBaseActivity() {

    private lateinit var videoAdapter: VideoChooseAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ps_activity_video_choose)
        // Defaults to 1 when the caller sets no EXTRA_MAX_COUNT. The value goes to the inherited
        // maxPictureCount, which toggle checks against.
        maxPictureCount = intent.getIntExtra(PictureProcess.EXTRA_MAX_COUNT, 1)
        val titleBar = PlTitleBarLayoutBinding.bind(findViewById(R.id.pi_title_bar))
        titleBar.piTitleBarTitle.setText(R.string.ps_choose_video)
        titleBar.piTitleBarLeft.setOnClickListener { finish() }
        titleBar.piTitleBarRight.setOnClickListener {
            // Paths keep the order that pictureChoosePath holds. A new ArrayList is built because
            // putStringArrayListExtra accepts only an ArrayList.
            val paths = videoAdapter.pictureChoosePath.map { it.path }
            setResult(RESULT_OK, Intent().putStringArrayListExtra(PictureProcess.EXTRA_RESULT, ArrayList(paths)))
            finish()
        }
        // This is assigned after the listener above that reads it, which is fine because clicks
        // cannot be dispatched before onCreate returns.
        videoAdapter = VideoChooseAdapter(this)
        videoAdapter.setMaxPictureCount(maxPictureCount)
        videoAdapter.setListener { _, position -> toggle(position) }
        findViewById<GridView>(R.id.gv_video).adapter = videoAdapter
        // From API 33 media reads need per-type permissions, so newer devices ask for
        // READ_MEDIA_VIDEO instead of the storage permission.
        val permission = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_VIDEO else Manifest.permission.READ_EXTERNAL_STORAGE
        XXPermissions.with(this).permission(permission).request(OnPermissionCallback { _, allGranted ->
            if (allGranted) {
                // When the permission is refused, nothing is queried and the grid stays empty.
                PictureTask.onMain(Observable.fromCallable { queryVideos() }).subscribe { videoAdapter.setPictureList(it) }
            }
        })
    }

    /**
     * A click on a row's picture or its select mark selects or deselects it, within the limit.
     */
    private fun toggle(position: Int) {
        // A chosen item is checked first, so it can always be deselected even at the limit. For
        // example, with a limit of 2 and two chosen, tapping a third item calls onOverLimit, while
        // tapping a chosen one removes it.
        when {
            videoAdapter.contains(position) -> videoAdapter.removePictureChoose(position)
            videoAdapter.pictureChooseSize() >= maxPictureCount -> onOverLimit()
            else -> videoAdapter.addPictureChoose(position)
        }
    }

    /**
     * The MP4 videos that MediaStore knows, newest first, with their thumbnails.
     */
    private fun queryVideos(): List<VideoMessage> {
        val videos = ArrayList<VideoMessage>()
        // A null cursor skips the loop, and an empty list is returned.
        contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION),
            MediaStore.Video.Media.MIME_TYPE + "=?", arrayOf("video/mp4"), MediaStore.Video.Media.DATE_MODIFIED + " DESC"
        )?.use {
            // Columns are read by index in projection order: 0 is DATA, the file path, and 1 is
            // DURATION in milliseconds.
            while (it.moveToNext()) {
                val path = it.getString(0)
                // A thumbnail is decoded for every row during the query, so the query's cost grows
                // with the number of videos.
                val thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
                // Milliseconds are divided by 1000 with truncation, so 90500 ms becomes 90
                // seconds.
                videos.add(VideoMessage(path, it.getLong(1) / 1000, thumbnail))
            }
        }
        return videos
    }
}
