/*
 * Names single-bit values used as masks over the organization's setting fields. Many values repeat
 * under different names, such as 0x0001 for pintuan, autoApprove and auto_upload_bk, so a constant
 * only has meaning together with the field it is tested against. OrgConfig shows some of these
 * pairs: enableStudentEditName is masked on _base and enableClassIconTag on _liveClass, and both
 * are 0x0100. A flag counts as on when the field masked with the constant is non-zero.
 */
package cn.briretix.yxt.model

/**
 * 企业控制项
 */
object OrgSettingValue {


    /**
     * 拼团
     */
    const val pintuan = 0x0001
    /**
     * 自动审核
     */
    const val autoApprove = 0x0001

    const val auto_upload_bk = 0x0001

    const val customReport = 0x0002
    /**
     * 自动上传微课
     */
    const val auto_upload_wk = 0x0002

    const val showMallCourse = 0x0004
    /**
     * 动态ppt
     */
    const val dynamicPPT = 0x0004

    const val delStudent = 0x0004

    const val briretixPPT = 0x0008

    const val showMallGrade = 0x0008

    const val disable_openshare = 0x0008

    const val showMallQuantity = 0x0010

    const val sendMsgByTeacher = 0x0040

    const val teaching = 0x0040

    const val s_wk_share = 0x0040

    /**
     * 微信支付
     */

    const val wxPay = 0x0080

    const val showLiveRecord = 0x0080

    const val hidespt = 0x0800

    /**
     * Equals 8192, the bit OrgConfig.supportCast tests in _liveClass.
     */
    const val supportCast = 0x2000

    /**
     * 0x010000 is 65536, the same value as s_show_user_phone, which OrgConfig.showPhone tests in
     * _base.
     */
    const val videoLiveClass = 0x010000

    const val nzuoye = 0x010000

    const val s_show_susuan = 0x8000
    const val supportsdk = 0x8000

    const val supportyxt = 0x040000

    const val inClassExam = 0x8000
    const val manCheck = 0x4000
    const val supportFaceAI = 0x4000

    /**
     * Shares 0x2000 with supportCast and innerWaterMarkSwitch; OrgConfig tests this value in
     * _content.
     */
    const val enableZyVideo = 0x2000

    const val enable_zhibo = 0x1000
    /**
     * 显示用户手机号
     */
    const val s_show_user_phone = 0x10000
    /**
     * 企业资源水印(上传/批改)
     */
    const val innerWaterMarkSwitch = 0x2000

    const val enable_zuoye_m = 0x4000

    /**
     * 应用内启用红包
     */
    const val enableRedPacket = 0x0020


    const val enableLunboClass = 0x0400


    const val enableH5Link = 0x0020
    const val zyjCustomerService = 0x0400
    const val hold_zong = 0x1000
    const val supportzyj = 0x1000

    const val zyjtoolset = 0x0800

    const val addHistoryHomeWork = 0x80000
    const val enable_zhuiwen = 0x0100

    /**
     * 0x0008 and 0x0010 match the _content bits that OrgConfig reads for isDisableWk and
     * isDisableWkT.
     */
    const val disable_weike_student = 0x0008
    const val disable_weike_teacher = 0x0010

    const val disableteacher_create_class = 0x0010
    const val enableClassRecordAvator = 0x0010
    const val disable_weike_m = 0x0004

    const val sendMsgByAssistant = 0x0020
    const val enableOverSea = 0x0800

    const val disable_liveclassrecord_m_s = 0x0001
    const val disable_liveclassrecord_m_t = 0x0002
    const val disable_liveclass_m = 0x0200
    /**
     * 企业是否可设置班级图标标签
     */
    const val enableClassIconTag = 0x0100

    const val enableStudentEditName = 0x0100
    /**
     * 问答
     */
    const val disable_qa_m = 0x0080

    const val enableWkTree = 0x0020
    const val disable_mall_pc = 0x0400
    const val disable_mall_m = 0x0002
    /**
     * 0x0200 is 512, the _mall bit that must be clear for OrgConfig.isEnableMall to be true.
     */
    const val disable_mall_android = 0x0200
    const val disable_mall_ios = 0x0100

    const val enableStuDownloadZyFile = 0x100000

    /**
     * 0x200000 is 2097152, which OrgConfig.enableZuoyeRevise tests in _content.
     */
    const val enableZuoyeRevise = 0x200000

    const val supportZySpeakOcr = 0x0200

    const val supportZyPigaiOcr = 0x040000


    const val shareZuoyeByStu = 0x020000

    const val netschoolupdate = 0x0040

    const val disable_createtag = 0x0080

    const val t_show_user_phone = 0x0400

    const val enable_subOrg_deposit = 0x0200

    const val shareWaterMarkSwitch = 0x020000



}
