package cn.briretix.upime

/**
 * SDK-wide settings: where and how much to log, and the watermark drawn on the board. Null
 * watermark values are left to the board's defaults.
 */
class UpimeParameter {
    var logDir: String? = null
    // -1: not set
    var logLevel: Int = -1
    var waterMark: String? = null
    var waterMarkSize: Int? = null
    var waterMarkOpacity: Double? = null
    var waterMarkDynamic: Boolean? = null
}
