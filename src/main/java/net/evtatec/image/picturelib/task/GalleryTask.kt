package net.evtatec.image.picturelib.task

import android.content.ContentResolver

import io.reactivex.rxjava3.core.Observable

import java.io.File

import net.evtatec.image.picturelib.model.GalleryListModel

object GalleryTask {

    /**
     * One entry per folder that holds pictures, with its newest picture as cover; the folder of
     * the newest picture comes first.
     */
    fun getGalleryList(contentResolver: ContentResolver): Observable<MutableList<GalleryListModel>> =
        PictureTask.onMain(Observable.fromCallable<MutableList<GalleryListModel>> {
            PictureTask.queryPictures(contentResolver)
                .groupBy { File(it).parent ?: "" }
                .mapTo(ArrayList()) { (folder, pictures) -> GalleryListModel(folder, pictures.size, pictures[0]) }
        })
}
