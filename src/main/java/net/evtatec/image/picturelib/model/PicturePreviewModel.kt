package net.evtatec.image.picturelib.model

import java.io.Serializable

/**
 * 预览图片传递类
 */
data class PicturePreviewModel(
    // 全部数据
    val picData: List<PictureDataModel>,
    // 已选择数据
    val pictureSelectedList: List<PictureDataModel>,
    // 开始下标
    val currentPosition: Int,
    // 最大可选数目
    val maxSelectCount: Int,
): Serializable
