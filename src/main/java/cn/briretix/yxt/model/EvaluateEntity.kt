package cn.briretix.yxt.model

/**
 * 课堂评价及标签
 */
class EvaluateEntity {

    var roleType: Int? = null // 评分对象角色类型(1教师 2学生)
    var rs:MutableList<Rs>? = null // List（array）

    /**
     * Result codes for a class evaluation request. OK means no data comes back, so rs may be left
     * unset.
     */
    companion object {
        const val NOT_ENTER_CLASS = 5001 //没有进入课堂
        const val NOT_IN_CLASS = 5003 //没有在课堂里
        const val OK = 0 //操作成功，无数据返回
    }

    /**
     * Every field is nullable, so a value missing from the response stays null and never defaults
     * to zero.
     */
    class Rs {//class list
        var evaluatedRoleType: Int? = null//被评分对象角色类型(1教师 2学生)
        var evaluatedType: Int? = null//被评分对象类型(1产品id 2教学班classId)
        var evaluatedId: Long? = null//对象id
        var scoreFromClass: Int? = null//分    (课堂评分)
        /**
         * Only the values 1 to 3 are defined here.
         */
        var scoreFromEvaluation: Int? = null//课后自我评价评分 1不满意 2一般 3满意
        var comment: String? = null//课后自我评价评语
        var tags:MutableList<String>? = null//标签 list(array)
        var onlineDuration: Long? = null//在线时长(ms)
        var onstageDuration: Long? = null//演讲时长(ms)
    }
}
