/*
 * Holds an organization's configuration as raw integer fields, with read-only properties that
 * decode them. Most of these properties test one bit of _base, _content or _liveClass, which are
 * bit masks. A flag is on when its bit is set, except isEnableMall, which is on when bit 512 of
 * _mall is clear. The same bit value means different things in different fields, so each check
 * must mask the field it belongs to.
 */
package cn.briretix.yxt.model

/**
 * 企业配置信息
 */
class OrgConfig {

    var orgId: Int = 0

    var videoISP: String? = null

    var _base: Int = 0

    var _content: Int = 0

    /**
     * Bit 512 here turns the mall off, so a value of 0 leaves isEnableMall true.
     */
    var _mall: Int = 0

    /**
     * Bit mask tested by several flags; for example, 8193 sets bits 1 and 8192, so disableRecordS
     * and supportCast are both true.
     */
    var _liveClass: Int = 0

    /**
     * The value -1 means recordings never expire; see isForEverEffective.
     */
    var liveRecordExpireTime: Long = 0

    var payProvider: List<String>? = null

    /**
     * Returns videoISP unchanged under another name.
     */
    val uploadMode: String?
        get() = videoISP

    /**
     * 是否禁用录制
     */

    val disableRecordS: Boolean
        get() = _liveClass and 1 != 0

    /**
     * 是否支持投屏
     */

    val supportCast: Boolean
        get() = _liveClass and 8192 != 0

    /**
     * 是否显示电话号码
     */

    val showPhone: Boolean
        get() = _base and 65536 != 0

    /**
     * 是否显示速算
     */

    val isShowSS: Boolean
        get() = _base and 32768 != 0

    /**
     * 学生是否能够编辑自己的名字
     */

    val enableStudentEditName: Boolean
        get() = _base and 256 != 0

    /**
     * 是否可设置班级图标标签
     */

    val enableClassIconTag: Boolean
        get() = _liveClass and 256 != 0

    /**
     * 作业是否支持视频
     */

    val enableZyVideo: Boolean
        get() = _content and 8192 != 0

    /**
     * 作答是否可追答
     */

    val enableZuoyeRevise: Boolean
        get() = _content and 2097152 != 0


    /**
     * 支持作业批改OCR识别
     */

    val supportZyPigaiOcr: Boolean
        get() = _content and 262144 != 0

    /**
     * 是否对学生禁用微课
     */

    val isDisableWk: Boolean
        get() = _content and 8 != 0

    /**
     * 是否对教师禁用微课
     */

    val isDisableWkT: Boolean
        get() = _content and 16 != 0

    /**
     * 是否需要显示作业集
     */

    val showZYJ: Boolean
        get() = _content and 4096 != 0

    /**
     * 是否需要显示作业
     */

    val showZY: Boolean
        get() = _content and 16384 != 0

    /**
     * 是否启用追问
     */

    val showZW: Boolean
        get() = _content and 256 != 0


    /**
     * 是否禁用直播
     */

    val isDisableLiveclass: Boolean
        get() = _liveClass and 512 != 0

    /**
     * 是否需要禁用提问
     */

    val isDisableQa: Boolean
        get() = _content and 128 != 0

    /**
     * 是否基于教学
     */

    val teaching: Boolean
        get() = _base and 64 != 0

    /**
     * 是否向教师显示电话号码
     */

    val showPhoneT: Boolean
        get() = _base and 1024 != 0

    /**
     * 是否禁止教师创建班级
     *
     * @return true,禁止创建
     */

    val isDisableTeacherCreateClass: Boolean
        get() = _base and 16 != 0

    /**
     * 是否啟用商城
     */

    val isEnableMall: Boolean
        get() = _mall and 512 == 0

    /**
     * 企业直播回看资源是否是永久效果
     */

    val isForEverEffective: Boolean
        get() = liveRecordExpireTime == -1L
}
