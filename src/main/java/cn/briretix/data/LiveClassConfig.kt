/*
 * Holds the settings of one live class session, filled from a URL-style query string by parseQuery
 * and then read through its public fields and the audio/video checks. Each field parseQuery reads
 * is overwritten; numeric fields fall back to fixed defaults when a value is missing or not a
 * number. Layout sizes are derived from d_dimension only when it holds two digit-only parts.
 */
package cn.briretix.data

import android.net.Uri
import android.text.TextUtils

class LiveClassConfig {
    var appId:String? = null
    var meetingId:String? = null
    var beginTime:Long = 0L
    var endTime:Long? = null
    var meetingType:String? = null
    var userType:String? = null
    var userName:String? = null
    var loginName:String? = null
    var vendorType:String? = null
    var uniqueId:String? = null
    var onlineMode:Int = 6
    var mediaType:String? = "audio"
    var pv:Number = 0
    var signature:String? = null
    /**
     * Starts at VD_360P, but parseQuery sets VD_720P when d_sharpness is absent, so the value
     * differs before and after parsing.
     */
    var videoDimension:String = VD_360P
    var openFileMode:String? = null
    var d_dimension:String? = null
    var subId:Int = 0
    var uniqueMeetingId:String? = null

    var d_restrictAssistantPerm:Int = 0
    var validTime:Long = 0
    var classOption:Int = 0
    var avatarInterval:Int = 0

    var flutterWidth:Double = 0.0
    var flutterHeight:Double = 0.0
    var cameraHeight:Double = 0.0
    /**
     * Default width-to-height ratio of 4:3, kept unless d_dimension parses.
     */
    var flutterDimensionRatio:Double = 1.3333333333333333

    var videoStream:Int = 0

    fun parseQuery(query: String){
        // A dummy base URL so that the query string can be parsed by Uri
        val uri = Uri.parse("https://classroom.example?$query")
        appId = uri.getQueryParameter("appId")
        meetingId = uri.getQueryParameter("meetingId")
        beginTime = uri.getQueryParameter("beginTime")?.toLongOrNull()?: 0L
        validTime = uri.getQueryParameter("validTime")?.toLongOrNull()?: 0L
        endTime = uri.getQueryParameter("endTime")?.toLongOrNull()
        meetingType = uri.getQueryParameter("meetingType")
        userType = uri.getQueryParameter("userType")
        loginName = uri.getQueryParameter("loginName")
        vendorType = uri.getQueryParameter("vendorType")
        uniqueId = uri.getQueryParameter("uniqueId")
        onlineMode = uri.getQueryParameter("onlineMode")?.toIntOrNull()?: 6
        // An absent mediaType becomes null and replaces the "audio" default, so isAudio and
        // isVideo then both return false.
        mediaType = uri.getQueryParameter("mediaType")
        signature = uri.getQueryParameter("signature")
        videoDimension = uri.getQueryParameter("d_sharpness")?: VD_720P
        openFileMode = uri.getQueryParameter("openFileMode")
        d_dimension = uri.getQueryParameter("d_dimension")
        d_restrictAssistantPerm = uri.getQueryParameter("d_restrictAssistantPerm")?.toIntOrNull()?: 0

        val size = d_dimension?.split("x")
        // For "1280x720" this gives width 1280, height 720, cameraHeight 80 and a ratio of about
        // 1.78; extra parts are ignored. Signs or decimals fail isDigitsOnly and leave the
        // previous values in place.
        if (!size.isNullOrEmpty() && size.size >= 2 && size[0].isNotEmpty() && size[1].isNotEmpty() && TextUtils.isDigitsOnly(size[0]) && TextUtils.isDigitsOnly(size[1])) {
            flutterWidth = size[0].toDouble()
            flutterHeight = size[1].toDouble()
            cameraHeight = flutterHeight / 9
            flutterDimensionRatio = flutterWidth / flutterHeight
        }
    }

    fun isAudio():Boolean {
        return "audio" == mediaType
    }

    fun isVideo():Boolean {
        return "video" == mediaType
    }

    companion object {
        const val VD_360P: String = "10"
        const val VD_720P: String = "20"
        const val VD_1080P: String = "30"
    }
}
