/*
 * Collects whiteboard options and writes them into a string-keyed map through addConfigToMap,
 * which subclasses may override. Some entries are written only when set: configKey when
 * keyForColor is non-null, teachToolTypes when positive, and deviceIsPad when a device type is
 * given. The nested enums give single-bit values and an all-bits value.
 */
package cn.briretix.upime

open class UpimeConfig {
    /**
     * Bit mask; supportFiles checks the FILES bit (value 1).
     */
    var files:Int = FILES
    // 设备类型， 1-手机， 2-平板
    var deviceType:Int = 0
    // 自定义teacher tools的标识
    var keyForColor:String? = null
    // 支持自定义支持的工具
    var teachToolTypes:Int = 0
    // 支持草稿本功能
    var supportDraft:Boolean = true
    // 支持undo功能
    var supportUndo:Boolean = false
    // 是否和客户端交互ppt
    var enableInteractPpt:Boolean = false
    // 使用新的smallboard
    var useNewSmallBoard:Boolean = false
    var pptType:Int = 1
    // 截图禁止
    var forbiddenScreenShot:Boolean = false
    // 录屏禁止
    var forbiddenRecordScreen:Boolean = false
    // 点亮模式
    var litMode:Int = 0
    // 云盘
    var supportCloudBox:Boolean = false
    // 本地文件
    var supportLocalFile:Boolean = true
    // 是否支持荧光笔
    var supportHighlighter:Boolean = false
    var openFileMode: Int? = null
    // 是否上传日志，默认上传
    var enableUploadLog: Boolean = true

    /**
     * Some map keys differ from the field names, such as configKey for keyForColor and
     * useNewSmallboard for useNewSmallBoard, so a rename must keep the keys.
     */
    open fun addConfigToMap(map: MutableMap<String, Any>) {
        map["files"] = files
        keyForColor?.run {
            map["configKey"] = this
        }
        if (teachToolTypes > 0) {
            map["teachToolTypes"] = teachToolTypes
        }
        map["supportDraft"] = supportDraft
        map["supportUndo"] = supportUndo
        map["enableInteractPpt"] = enableInteractPpt
        map["useNewSmallboard"] = useNewSmallBoard
        map["pptType"] = pptType
        // With deviceType 0 the key is left out; 1 writes false and 2 writes true.
        if (deviceType > 0) {
            map["deviceIsPad"] = (deviceType == DEVICE_PAD)
        }
        map["supportHighlighter"] = supportHighlighter
        map["forbiddenScreenShot"] = forbiddenScreenShot
        map["forbiddenRecordScreen"] = forbiddenRecordScreen
        map["litMode"] = litMode
        // A null openFileMode is written as 0, the value of OPEN_FILE_MODE_IMAGE.
        map["openFileMode"] = openFileMode ?: 0
    }

    fun supportFiles():Boolean {
        // For example, files = 3 has bit 0 set and returns true, while files = 2 returns false.
        return files and FILES == FILES
    }

    companion object{
        const val FILES:Int = 1 shl 0

        // 手机
        const val DEVICE_PHONE = 1
        // 平板
        const val DEVICE_PAD = 2

        // 图片模式
        @JvmField
        val OPEN_FILE_MODE_IMAGE = 0
        // 窗口模式
        @JvmField
        val OPEN_FILE_MODE_WINDOW = 1
        // 可选模式
        @JvmField
        val OPEN_FILE_MODE_SELECTABLE = 2

    }

    enum class TeacherToolType(val value: Int) {
        // 直角
        PureUpimeTeachToolTypeTRIANGLE(1 shl 0),
        //矩形
        PureUpimeTeachToolTypeRECT(1 shl 1),
        //椭圆
        PureUpimeTeachToolTypeELLIPSE(1 shl 2),
        //直线
        PureUpimeTeachToolTypeLINE(1 shl 3),
        //虚线
        PureUpimeTeachToolTypeDASHEDLINE(1 shl 4),
        //方形
        PureUpimeTeachToolTypeSQUARE(1 shl 5),
        //圆形
        PureUpimeTeachToolTypeCIRCLE(1 shl 6),
        //箭头
        PureUpimeTeachToolTypeARROR(1 shl 7),
        //扇形
        PureUpimeTeachToolTypeFANSHAPED(1 shl 8),
        //平行四边形
        PureUpimeTeachToolTypePARALLELOGRAM(1 shl 9),

        /**
         * All ten tool bits set, value 1023.
         */
        PureUpimeTeachToolTypeAll((1 shl 0) or (1 shl 1) or (1 shl 2) or (1 shl 3) or (1 shl 4) or (1 shl 5) or (1 shl 6) or (1 shl 7) or (1 shl 8) or (1 shl 9))
    }

    enum class ToolBoxItem(val value: Int) {
        // 测试
        CLASS_TEST(1 shl 0),
        // 计时器
        TIMER_COUNT((1 shl 1)),
        // 小白板
        SMALL_BOARD(1 shl 2),
        // 发红包
        RED_PACKET(1 shl 3),
        // 浏览器
        BROWSER(1 shl 4),
        // 应答器
        RESPONDER(1 shl 5),
        // 摇骰子
        DICE(1 shl 6),

        /**
         * All seven item bits set, value 127.
         */
        ALL(CLASS_TEST.value or TIMER_COUNT.value or SMALL_BOARD.value or RED_PACKET.value or BROWSER.value or RESPONDER.value or DICE.value)
    }
}
