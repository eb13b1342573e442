/*
 * Carries a live session's settings, where mediaType is a bit set of the MEDIA_TYPE_ flags;
 * isVideo tests only the video bit, so mediaType 6, video plus live, gives true.
 */
package cn.briretix.yxt.model

class LiveInfoEntity {
    var id: Int = 0
    var assistantId = -100
    var topic: String? = null
    var teacher: Int = 0
    var startTime: Long = 0
    var endTime: Long = 0
    var descp: String? = null
    var mediaType: Int = 0
    var videoSource: Int = 0
    var vendorType: Int = 0
    var productId: Int = 0

    var priceUserNum: Int? = null
    var groupIds: List<Int>? = null


    override fun hashCode(): Int {
        return super.hashCode()
    }

    /**
     * Both equals and hashCode defer to the defaults, so two instances are equal only when they
     * are the same object, whatever their id.
     */
    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    /**
     * 是否是视频
     */
    val isVideo: Boolean
        get() = mediaType and MEDIA_TYPE_VIDEO != 0

    companion object {
        /**
         * 音频
         */
        const val MEDIA_TYPE_AUDIO = 1

        /**
         * 视频
         */
        const val MEDIA_TYPE_VIDEO = 2

        /**
         * 直播
         */
        const val MEDIA_TYPE_LIVE = 4

        const val MEDIA_TYPE_NOUPIME = 8
    }
}
