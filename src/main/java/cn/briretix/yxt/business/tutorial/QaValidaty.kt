/*
 * Result of the Q&A eligibility check: one of the codes below plus a message.
 */
package cn.briretix.yxt.business.tutorial

data class QaValidaty(
    var code: Int,
    var message: String = ""
)

//有效
const val QA_VALID = 1
//班级不合法
const val QA_GROUPT_INVALID = 2
//学生不合法
const val QA_STUDENT_INVALID = 3
