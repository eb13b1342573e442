package net.evtatec.image.picturelib.model

/**
 * One folder of pictures: its path, how many pictures it holds and the newest one as cover.
 */
data class GalleryListModel(
    val mGalleryPath: String,
    val mPictureCount: Int,
    val mFrontPath: String
)
