/*
 * Decodes a board event message whose element 1 is the event code, then picks extra values from
 * elements 2 and 3 according to that code. Fields that the code does not set keep their defaults.
 * The literal codes in parse match the companion constants: 16 to 18 are SAVEDRAFT_RECORD,
 * FINISH_RECORD and QUIT_RECORD, while 34, 35 and 36 are SCREEN_LOCK, SCREEN_TO_TEST and
 * UPIME_BOARD_SAVE.
 */
package cn.briretix.bridge.msg

import cn.briretix.server.req.dealtool.ImageToMsgRequest

// 特殊事件消息
class ExecEventMessage(method: String, params: Any?) : CTMessage(method, params) {
    var eventCode: Int? = null
    // 课堂记录参数
    var lessonInfo: Map<String, Any>? = null
    var landscap: Int? = null
    var screenLock: Boolean = false
    /**
     * Stays IMAGE_TO_BOARD unless an ALBUM or CAMERA event carries a third element.
     */
    var imageDstType: Int? = ImageToMsgRequest.IMAGE_TO_BOARD
    var maxPicNumber: Int? = 0
    var checkAi: Int? = 0
    var screenTestIndex:Int? = 0
    var classLeaveCode:Int? = 0
    var meetingId: String? = null

    companion object {
        // The control message type of the board's events: [TYPE, event code, ...].
        const val TYPE = 2002

        const val ALBUM = 9
        const val CAMERA = 8
        const val BUG_REPORT = 10
        const val CLASS_TEST = 11
        const val RED_PACKET_RAIN = 13

        const val CLASS_END = 2
        const val CLASS_LEAVE = 3
        const val CLASS_TIME_OVER = 4
        const val MEMBERS = 5

        const val CLOUD_FILE = 6
        const val LOCAL_FILE = 7

        const val SCAN_CODE = 23
        const val SHOT_PIC = 12

        const val BACK_PRESSED_REQUEST = 24
        const val SCAN_CODE_RESPONSE = 27
        const val CHANGE_LANDSCAPE = 25
        const val SCREEN_SHOT_TO_ALBUM = 29         // 截屏留在手机相册
        const val EXIT_LIVE_CONNECT = 33  //退出连线页面
        const val PREPARE_EXIT = 37

        const val FINISH_RECORD = 17  //结束课堂录音
        const val SAVEDRAFT_RECORD = 16  //保存草稿
        const val QUIT_RECORD = 18  //退出录音

        const val SET_LANDSCAPE_END = 26
        const val REFRESH_UPIME = 28

        const val SCREEN_LOCK = 34  // 锁屏
        const val SCREEN_TO_TEST = 35
        const val UPIME_BOARD_SAVE = 36

    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun parse() {
        super.parse()
        eventCode = params_[1] as Int?
        when (eventCode) {
            // These codes read element 2 without a size check, so their messages need at least
            // three elements.
            16, 17, 18 -> {
                lessonInfo = params_[2] as Map<String, Any>?
            }
            34 -> {
                screenLock = params_[2] as Boolean
            }
            35 ->{
                screenTestIndex = params_[2] as Int
            }
            36 -> {
                lessonInfo = params_[2] as Map<String, Any>?
            }
        }

        // Codes 23, 25, 6 and 3 (SCAN_CODE, CHANGE_LANDSCAPE, CLOUD_FILE, CLASS_LEAVE) treat
        // element 2 as optional.
        if (params_.size >= 3) {
            when (eventCode) {
                23 -> {
                    meetingId = params_[2] as String
                }
                25 -> {
                    landscap = params_[2] as Int
                }
                6 -> {
                    checkAi = params_[2] as Int
                }
                3 ->{
                    // Only the map's code entry is kept; a missing map or entry leaves null.
                    classLeaveCode = (params_[2] as Map<String, Any>?)?.get("code") as Int?
                }
            }
        }

        // For example, [2002, 9, 1, 5] gives imageDstType 1 and maxPicNumber 5, while [2002, 8]
        // keeps both defaults.
        if (eventCode == ExecEventMessage.ALBUM || eventCode == ExecEventMessage.CAMERA) {
            if (params_.size >= 3) {
                imageDstType = params_[2] as Int
            }

            if (params_.size >= 4) {
                maxPicNumber = params_[3] as Int
            }
        }
    }

}
