/*
 * Loads picture paths from PictureTask and GalleryTask streams, filters them by suffix, wraps them
 * in PictureDataModel items and publishes each result through its own LiveData. Any failure sets
 * errorLiveData to LOAD_FAIL_ERROR. The gallery list is requested only from getRecentlyPicture's
 * success path, because its first entry is built from the recent pictures. Each subscription
 * registers a dispose action, and onCleared runs them all.
 */
package net.evtatec.image.picturelib.viewmodel

import android.content.ContentResolver
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.briretix.plogger.upime.UpimeLog

import net.evtatec.image.picturelib.model.GalleryListModel
import net.evtatec.image.picturelib.model.PictureDataModel
import net.evtatec.image.picturelib.task.GalleryTask
import net.evtatec.image.picturelib.task.PictureTask

class MediaFileChooseViewModel: ViewModel() {
    private var _tag: String = MediaFileChooseViewModel::class.java.simpleName
    val recentPicturesLiveData: MutableLiveData<List<PictureDataModel>> = MutableLiveData()
    val galleryListLiveData: MutableLiveData<List<GalleryListModel>> = MutableLiveData()
    val errorLiveData: MutableLiveData<Int> = MutableLiveData()
    val galleryPicturesListLiveData: MutableLiveData<List<PictureDataModel>> = MutableLiveData()
    /**
     * Holds path suffixes to accept. When it is null or empty, every non-empty path passes.
     */
    var filterPictureList: List<String>? = null
    /**
     * Used as the path of the prepended recent-pictures entry. It starts empty.
     */
    var currentGalleryPath: String = ""
    private val disposeActions: MutableList<() -> Unit> = mutableListOf()

    fun getRecentlyPicture(contentResolver: ContentResolver) {
        PictureTask
            .getRecentlyPicture(contentResolver, Int.MAX_VALUE)
            .map {
                filterPictures(it)
            }
            .map {
                initPictures(it)
            }
            .subscribe(
                { list: List<PictureDataModel> ->
                    recentPicturesLiveData.value = list
                    // The null check means a later call reloads the gallery only if no list has
                    // arrived yet, for example after an earlier gallery load failed.
                    if (galleryListLiveData.value == null) {
                        getGalleryList(contentResolver)
                    }
                },
                {
                    // This also catches exceptions thrown by the two map steps above.
                    errorLiveData.value = LOAD_FAIL_ERROR
                }
            )
            .also { d -> disposeActions.add { d.dispose() } }
    }

    private fun getGalleryList(contentResolver: ContentResolver) {
        GalleryTask
            .getGalleryList(contentResolver)
            .map {
                // Prepend an entry for the recent pictures, using the first one as cover
                val recentList = recentPicturesLiveData.value
                if (!recentList.isNullOrEmpty()) {
                    // For example, 12 recent pictures give an entry (currentGalleryPath, 12, url
                    // of the first picture) at index 0, ahead of the task's galleries.
                    it.add(0, GalleryListModel(currentGalleryPath, recentList.size, recentList[0].url))
                }
                it
            }
            .subscribe(
                { list: MutableList<GalleryListModel> ->
                    UpimeLog.i(_tag, list)
                    galleryListLiveData.value = list
                },
                {
                    errorLiveData.value = LOAD_FAIL_ERROR
                }
            )
            .also { d -> disposeActions.add { d.dispose() } }
    }

    fun getPictureForGallery(folderPath: String?) {
        if (folderPath != null) {
            PictureTask
                .getPictureForGallery(folderPath)
                .map {
                    // The task's list is reversed in place before filtering, so the published
                    // order is the reverse of what the task returns.
                    it.reverse()
                    filterPictures(it)
                }
                .map {
                    initPictures(it)
                }
                .subscribe(
                    { list: List<PictureDataModel> ->
                        galleryPicturesListLiveData.value = list
                    },
                    {
                        errorLiveData.value = LOAD_FAIL_ERROR
                    }
                )
                .also { d -> disposeActions.add { d.dispose() } }
        }
    }

    private fun initPictures(list: List<String>): List<PictureDataModel> {
        val dataList: ArrayList<PictureDataModel> = ArrayList()
        if (list.isNotEmpty()) {
            for(url in list){
                dataList.add(PictureDataModel(url, null))
            }
        }
        return dataList
    }

    private fun filterPictures(list: List<String>): List<String> {
        val modifiedList: ArrayList<String> = ArrayList()
        if (list.isNotEmpty()) {
            for(url in list){
                // Skipped paths are dropped, so the filtered list can be shorter than the input,
                // or empty.
                if (TextUtils.isEmpty(url) || !canShow(url)) {
                    continue
                }
                modifiedList.add(url)
            }
        }
        return modifiedList
    }

    // With a filter set, only paths ending with one of its suffixes are shown
    private fun canShow(path: String): Boolean {
        // The match is case-sensitive. With filter [".jpg", ".png"], "a/b.png" passes but
        // "a/b.PNG" does not.
        if (!filterPictureList.isNullOrEmpty()) {
            var canShow = false
            if (path.isNotEmpty()) {
                filterPictureList?.run {
                    if (this.any {
                            path.endsWith(it)
                        }) {
                        canShow = true
                    }
                }
            }
            return canShow
        } else {
            return true
        }
    }

    override fun onCleared() {
        // Disposing stops pending subscriptions from writing to this ViewModel's LiveData after it
        // is cleared. Clearing the list releases the stored actions.
        disposeActions.forEach { it() }
        disposeActions.clear()
        super.onCleared()
    }

    companion object {
        /**
         * This is the only value ever written to errorLiveData, so observers cannot tell which
         * load failed.
         */
        const val LOAD_FAIL_ERROR = 0
    }
}
