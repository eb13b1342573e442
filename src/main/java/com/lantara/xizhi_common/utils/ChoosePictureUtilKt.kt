/*
 * Opens the PictureSelector gallery and reads back the chosen images. The Activity and Fragment
 * overloads only create a selector and share one private setup. It sets single or multiple choice,
 * camera, cropping and compression, and uses Glide for thumbnails. The choice comes back to the
 * caller's onActivityResult with requestCode. That Intent should then go to getImagesFromIntent,
 * which turns each selected item into a File.
 */
@file:JvmName("ChoosePictureUtilKt")

package com.lantara.xizhi_common.utils

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.lantara.xizhi_common.R
import java.io.File

fun choosePicture(activity: AppCompatActivity, requestCode: Int, singleMode: Boolean = true) {
    val pictureSelector = createPictureSelector(activity)
    choosePicture(pictureSelector, singleMode, requestCode)
}

fun choosePicture(fragm: Fragment, requestCode: Int, singleMode: Boolean = true) {
    val pictureSelector = createPictureSelector(fragm)
    choosePicture(pictureSelector, singleMode, requestCode)
}

/**
 * All entry points end here, so changing this chain changes picking for both Activities and
 * Fragments.
 */
private fun choosePicture(
    pictureSelector: PictureSelector,
    singleMode: Boolean,
    requestCode: Int
) {
    pictureSelector
        .openGallery(PictureMimeType.ofImage())
        .loadImageEngine(GlideEngine.createGlideEngine())
        .selectionMode(
            if (singleMode) {
                PictureConfig.SINGLE
            } else {
                PictureConfig.MULTIPLE
            }
        )
        .isSingleDirectReturn(true)
        .previewImage(true)
        .isCamera(true)
        .theme(R.style.picture_Xizhi_style)
        .enableCrop(true)
        .compress(true)
        .compressQuality(75)
        .cutOutQuality(100)
        .minimumCompressSize(100)
        .freeStyleCropEnabled(true)
        .forResult(requestCode)
}

/**
 * Returns an empty list for a null Intent or an empty selection, otherwise one File per selected
 * item in selection order.
 */
fun getImagesFromIntent(intent: Intent?, pathType: PathType = PathType.ORIGIN): ArrayList<File> {
    val result = ArrayList<File>()
    val select = PictureSelector.obtainMultipleResult(intent)
    if (intent == null || select.size <= 0) {
        result
    } else {
        for (localMedia in select) {
            //例如 LocalMedia 里面返回三种path
            //1.media.getPath(); 为原图path
            //2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
            //3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
            val path =
                when (pathType) {
                    PathType.CUT -> {
                        localMedia.cutPath
                    }
                    PathType.COMPRESS -> {
                        localMedia.compressPath
                    }
                    else -> {
                        localMedia.path
                    }
                }
            result.add(File(path))
        }
    }

    return result

}


private fun createPictureSelector(activity: AppCompatActivity): PictureSelector {
    return PictureSelector.create(activity)

}


private fun createPictureSelector(fragment: Fragment): PictureSelector {
    return PictureSelector.create(fragment)

}
