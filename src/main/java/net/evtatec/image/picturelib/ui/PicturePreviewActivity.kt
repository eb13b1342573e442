/*
 * Shows the grid's pictures one page at a time and keeps its own copy of the selection and of the
 * crops made. Paging calls showPage, which syncs the title, the select button and the strip's
 * highlight. toggleSelect edits the selection, and the crop path starts the crop screen. That
 * screen's result updates the current picture, the matching selected copy and cropList. Done sends
 * selectedList and cropList back to MediaFileChooseActivity.
 */
package net.evtatec.image.picturelib.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.soundcloud.android.crop.Crop

import java.io.File

import net.evtatec.image.picturelib.R
import net.evtatec.image.picturelib.adapter.PicturePreviewListAdapter
import net.evtatec.image.picturelib.databinding.PlTitleBarLayoutNewBinding
import net.evtatec.image.picturelib.model.PictureDataModel
import net.evtatec.image.picturelib.model.PicturePreviewModel
import net.evtatec.image.picturelib.model.PreviewReturnData
import net.evtatec.image.picturelib.utils.Utils
import net.evtatec.image.picturelib.view.PreviewPictureView

/**
 * Pages through the pictures of the grid, with the selected ones as a strip below; selects,
 * deselects and crops the current one. Done gives back PreviewReturnData; back gives nothing.
 */
class PicturePreviewActivity : NewBaseActivity() {

    companion object {
        private const val REQUEST_CROP = 1
    }

    private lateinit var picData: List<PictureDataModel>
    private lateinit var selectedList: MutableList<PictureDataModel>
    /**
     * Holds one entry per picture that was cropped, each a copy taken after its cropUrl was set.
     */
    private val cropList = ArrayList<PictureDataModel>()
    private lateinit var previewView: PreviewPictureView
    private lateinit var stripAdapter: PicturePreviewListAdapter
    private lateinit var titleBar: PlTitleBarLayoutNewBinding
    private lateinit var selectView: TextView
    /**
     * The output file of the crop in progress, read back when its result arrives.
     */
    private var cropFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ps_activity_picture_preview)
        val model = intent.getSerializableExtra(MediaFileChooseActivity.EXTRA_PREVIEW) as PicturePreviewModel
        maxPictureCount = model.maxSelectCount
        // Each item is copied, so a picture in both picData and selectedList is two separate
        // objects; later code matches them by url.
        picData = model.picData.map { it.copy() }
        selectedList = model.pictureSelectedList.map { it.copy() }.toMutableList()
        titleBar = PlTitleBarLayoutNewBinding.bind(findViewById(R.id.pi_title_bar))
        titleBar.rlBack.setOnClickListener { finish() }
        stripAdapter = PicturePreviewListAdapter(this)
        stripAdapter.updateData(selectedList)
        stripAdapter.onItemClick = { index ->
            previewView.changeCurrentPage(picData.indexOfFirst { it.url == selectedList[index].url })
        }
        findViewById<RecyclerView>(R.id.rv_selected).apply {
            layoutManager = LinearLayoutManager(this@PicturePreviewActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = stripAdapter
        }
        previewView = findViewById(R.id.preview_view)
        // The view reports each page change to showPage.
        previewView.start(model.currentPosition, picData) { showPage(it) }
        selectView = findViewById(R.id.tv_select)
        selectView.setOnClickListener { toggleSelect() }
        findViewById<View>(R.id.tv_crop).setOnClickListener { crop() }
        findViewById<View>(R.id.tv_done).setOnClickListener {
            setResult(RESULT_OK, Intent().putExtra(MediaFileChooseActivity.EXTRA_PREVIEW, PreviewReturnData(selectedList, cropList)))
            finish()
        }
        // Sets the title, select state and strip highlight for the opening page.
        showPage(model.currentPosition)
    }

    private fun showPage(index: Int) {
        // Shows a one-based page number over the total; for example, index 2 of 10 pictures gives
        // 3 and 10.
        titleBar.tvTitle.text = getString(R.string.ps_preview_title, index + 1, picData.size)
        val selectedIndex = selectedList.indexOfFirst { it.url == picData[index].url }
        selectView.isSelected = selectedIndex >= 0
        // selectedIndex is -1 when the current picture isn't selected.
        stripAdapter.updateSelectedPosition(selectedIndex)
    }

    /**
     * Selecting keeps the grid's rules: at most maxPictureCount pictures, none over 20 MiB.
     */
    private fun toggleSelect() {
        val index = previewView.getCurrentPageIndex()
        val current = picData[index]
        val selectedIndex = selectedList.indexOfFirst { it.url == current.url }
        when {
            // Deselecting is checked first, so the limits only stop additions. With max 3 and 3
            // selected, a selected page is removed, while an unselected one triggers onOverLimit.
            selectedIndex >= 0 -> selectedList.removeAt(selectedIndex)
            selectedList.size >= maxPictureCount -> return onOverLimit()
            // length() is the size in bytes, and 0 for a file that doesn't exist.
            File(current.url).length() > MAX_PICTURE_SIZE -> return onOverSize()
            else -> selectedList.add(current.copy())
        }
        stripAdapter.updateData(selectedList)
        showPage(index)
    }

    private fun crop() {
        val current = picData[previewView.getCurrentPageIndex()]
        val output = Utils.cacheFile(this, "crop_")
        cropFile = output
        startActivityForResult(Crop.of(Uri.fromFile(File(current.url)), Uri.fromFile(output)).getIntent(this), REQUEST_CROP)
    }

    /**
     * A finished crop replaces the current picture wherever it shows, and is kept in cropList.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val output = cropFile
        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && output != null) {
            // The crop is applied to whatever page is showing when the result comes back.
            val index = previewView.getCurrentPageIndex()
            val current = picData[index]
            current.cropUrl = output.path
            selectedList.filter { it.url == current.url }.forEach { it.cropUrl = output.path }
            cropList.removeAll { it.url == current.url }
            // Removing the old entry first keeps one entry per picture, holding the latest crop.
            cropList.add(current.copy())
            previewView.notifyItemChanged(index)
            stripAdapter.notifyDataSetChanged()
        }
    }
}
