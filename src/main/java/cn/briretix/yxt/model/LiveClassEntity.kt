/*
 * Holds the details of a live class; taskGen holds one of the GEN_ codes, and isGoods is true only
 * when taskGen is GEN_GOODS, value 3.
 */
package cn.briretix.yxt.model

/**
 * 网络课堂详情
 */

class LiveClassEntity {

    var userType: String? = null
    var userId: String? = null
    var taskGen: Int = 0

    var beginTime: Long = 0
    var endTime: Long = 0
    var topic: String? = null
    var taskType: Int = 0
    var taskId: Int = 0
    fun isGoods() : Boolean{
        return taskGen == GEN_GOODS
    }

    companion object {
        const val GEN_TEACHER = 1
        const val GEN_BOSS = 2
        const val GEN_GOODS = 3
        const val GEN_OWNER = 4
    }
}
