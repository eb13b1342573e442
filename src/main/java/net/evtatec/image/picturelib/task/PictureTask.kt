package net.evtatec.image.picturelib.task

import android.content.ContentResolver
import android.provider.MediaStore

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File

/**
 * Picture lists, read off the main thread and delivered on it.
 */
object PictureTask {

    private val PICTURE_SUFFIXES = listOf(".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp")

    /**
     * The newest pictures that MediaStore knows, at most max of them.
     */
    fun getRecentlyPicture(contentResolver: ContentResolver, max: Int): Observable<List<String>> =
        onMain(Observable.fromCallable<List<String>> { queryPictures(contentResolver).take(max) })

    /**
     * The pictures in one folder, oldest first.
     */
    fun getPictureForGallery(folderPath: String): Observable<MutableList<String>> =
        onMain(Observable.fromCallable<MutableList<String>> {
            (File(folderPath).listFiles() ?: emptyArray())
                .filter { file -> file.isFile && PICTURE_SUFFIXES.any { file.name.lowercase().endsWith(it) } }
                .sortedBy { it.lastModified() }
                .mapTo(ArrayList()) { it.path }
        })

    /**
     * Paths of all pictures in MediaStore, newest first.
     */
    fun queryPictures(contentResolver: ContentResolver): List<String> {
        val paths = ArrayList<String>()
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
            null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        )?.use {
            while (it.moveToNext()) {
                paths.add(it.getString(0))
            }
        }
        return paths
    }

    fun <T : Any> onMain(observable: Observable<T>): Observable<T> =
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
