/*
 * Runs the picture chooser: a grid of pictures fed by the view model's LiveData, a folder list
 * toggled from the title, and a preview screen started for a result. Recent pictures load once
 * read permission is granted. Picking a folder asks the view model for that folder's pictures, and
 * both lists land in the same grid adapter. Paths leave by finishWith, either straight from the
 * grid's done button or from the preview's returned selection, with crops swapped in.
 */
package net.evtatec.image.picturelib.ui

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

import net.evtatec.image.picturelib.PictureProcess
import net.evtatec.image.picturelib.R
import net.evtatec.image.picturelib.adapter.GalleryListAdapter
import net.evtatec.image.picturelib.adapter.MediaFileSelectAdapter
import net.evtatec.image.picturelib.databinding.PlTitleBarLayoutNewBinding
import net.evtatec.image.picturelib.model.PicturePreviewModel
import net.evtatec.image.picturelib.model.PreviewReturnData
import net.evtatec.image.picturelib.utils.Utils
import net.evtatec.image.picturelib.viewmodel.MediaFileChooseViewModel

/**
 * Picks up to maxPictureCount pictures, in order, from the recent pictures or one folder; gives
 * back their paths (a picture cropped in the preview gives its crop).
 */
class MediaFileChooseActivity : NewBaseActivity() {

    companion object {
        /**
         * Key both for the PicturePreviewModel sent to the preview and for the PreviewReturnData
         * it sends back.
         */
        const val EXTRA_PREVIEW = "picturelib.preview"
        private const val REQUEST_PREVIEW = 1
    }

    private lateinit var viewModel: MediaFileChooseViewModel
    private lateinit var titleBar: PlTitleBarLayoutNewBinding
    private lateinit var mediaAdapter: MediaFileSelectAdapter
    private lateinit var galleryAdapter: GalleryListAdapter
    private lateinit var galleryList: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ps_activity_media_file_choose)
        // Defaults to a single picture when the starter set no count.
        maxPictureCount = intent.getIntExtra(PictureProcess.EXTRA_MAX_COUNT, 1)
        viewModel = ViewModelProvider(this).get(MediaFileChooseViewModel::class.java)
        // The recent pictures' entry of the folder list shows this as its name
        viewModel.currentGalleryPath = getString(R.string.ps_recent_pictures)
        titleBar = PlTitleBarLayoutNewBinding.bind(findViewById(R.id.pi_title_bar))
        titleBar.tvTitle.text = viewModel.currentGalleryPath
        titleBar.rlBack.setOnClickListener { finish() }
        titleBar.llTitle.setOnClickListener { galleryList.isVisible = !galleryList.isVisible }

        mediaAdapter = MediaFileSelectAdapter(this, maxPictureCount)
        mediaAdapter.onOverLimit = { onOverLimit() }
        mediaAdapter.onOverSize = { onOverSize() }
        // The selection is copied into a new list so the preview's changes don't alter the
        // adapter's own list; position opens the preview on the tapped page.
        mediaAdapter.onPreview = { position ->
            val model = PicturePreviewModel(mediaAdapter.data, ArrayList(mediaAdapter.mediaSelectedList), position, maxPictureCount)
            startActivityForResult(Intent(this, PicturePreviewActivity::class.java).putExtra(EXTRA_PREVIEW, model), REQUEST_PREVIEW)
        }
        findViewById<RecyclerView>(R.id.rv_media).apply {
            layoutManager = GridLayoutManager(this@MediaFileChooseActivity, spanCount)
            adapter = mediaAdapter
        }
        galleryAdapter = GalleryListAdapter(this)
        galleryAdapter.onSelected = { position -> showGallery(position) }
        galleryList = findViewById<RecyclerView>(R.id.rv_gallery).apply {
            layoutManager = LinearLayoutManager(this@MediaFileChooseActivity)
            adapter = galleryAdapter
        }
        findViewById<View>(R.id.tv_done).setOnClickListener {
            // Returns each selected item's url unchanged; crops are only applied on the preview
            // path below.
            finishWith(mediaAdapter.mediaSelectedList.map { it.url })
        }

        viewModel.recentPicturesLiveData.observe(this) { mediaAdapter.updateData(it) }
        // Recent and folder pictures feed the same adapter, so the grid shows whichever list was
        // posted last.
        viewModel.galleryPicturesListLiveData.observe(this) { mediaAdapter.updateData(it) }
        viewModel.galleryListLiveData.observe(this) { galleryAdapter.updateData(it) }
        viewModel.errorLiveData.observe(this) {
            Toast.makeText(this, R.string.ps_load_fail, Toast.LENGTH_SHORT).show()
        }
        // From API 33, image access is requested with READ_MEDIA_IMAGES instead of
        // READ_EXTERNAL_STORAGE. If it is refused, nothing is queried and the grid stays empty.
        val permission = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
        XXPermissions.with(this).permission(permission).request(OnPermissionCallback { _, allGranted ->
            if (allGranted) viewModel.getRecentlyPicture(contentResolver)
        })
    }

    /**
     * The first entry is the recent pictures; the others are folders.
     */
    private fun showGallery(position: Int) {
        galleryList.isVisible = false
        val gallery = galleryAdapter.data[position]
        titleBar.tvTitle.text = Utils.folderName(gallery.mGalleryPath)
        if (position == 0) {
            // The recent list is not queried again but taken from the LiveData's last value. If
            // that value hasn't arrived yet, the grid is left as it is.
            viewModel.recentPicturesLiveData.value?.let { mediaAdapter.updateData(it) }
        } else {
            // The result arrives through galleryPicturesListLiveData, observed in onCreate.
            viewModel.getPictureForGallery(gallery.mGalleryPath)
        }
    }

    /**
     * The preview's done button ends the picking with the preview's selection.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_OK && data != null) {
            // Only the preview's done button sets OK, so a back press there leaves this screen
            // open with its selection.
            val back = data.getSerializableExtra(EXTRA_PREVIEW) as PreviewReturnData
            // Each selected url is swapped for its crop when one exists. For example, selection
            // [a, b] with cropList holding b to b2 returns [a, b2].
            val crops = back.cropList.associate { it.url to it.cropUrl }
            finishWith(back.pictureSelectedList.map { crops[it.url] ?: it.url })
        }
    }

    private fun finishWith(paths: List<String>) {
        // The paths are copied into an ArrayList because that is what the extra takes.
        setResult(RESULT_OK, Intent().putStringArrayListExtra(PictureProcess.EXTRA_RESULT, ArrayList(paths)))
        finish()
    }
}
