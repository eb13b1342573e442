/*
 * Serializable result of a preview: the selected pictures and the cropped ones.
 */
package net.evtatec.image.picturelib.model

import java.io.Serializable

data class PreviewReturnData(
    // 选择图片数据
    val pictureSelectedList: List<PictureDataModel>,
    // 裁剪图片数据
    val cropList: List<PictureDataModel>
): Serializable
