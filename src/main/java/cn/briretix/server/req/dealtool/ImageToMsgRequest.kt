package cn.briretix.server.req.dealtool

import cn.briretix.server.Method
import cn.briretix.server.req.Request

/**
 * Hands pictures the user picked (album or camera) to the board, for the place it asked for.
 */
class ImageToMsgRequest(
    private val images: List<String>,
    private val imageDstType: Int = IMAGE_TO_BOARD
) : Request(Method.DEALTOOL) {

    override fun getParameter(): Any =
        mapOf("name" to "imageToMsg", "images" to images, "imageDstType" to imageDstType)

    companion object {
        const val IMAGE_TO_BOARD = 0
    }
}
