/*
 * Mutable record for one detail entry of a question-and-answer item. Every property is a writable
 * var that defaults to null for strings and lists or 0 for numbers, so an instance can be created
 * empty and filled in afterwards; no field is checked or derived from another.
 */
package cn.briretix.yxt.model

class QADetailItem {
    var tag: List<String>? = null

    var groupIds: List<String>? = null

    var _id: String? = null

    var name: String? = null

    var size: Int = 0

    var type: Int = 0

    var userId: Long = 0

    var userType: Int = 0

    var orgId: Int = 0

    var locationPath: String? = null

    var location: String? = null

    var cover: String? = null

    var createdBy: String? = null

    var duration: Int = 0

    var genFrom: Int = 0

    var ref: Int = 0

    var star: Int = 0

    var createTime: Long = 0

    var updateTime: Long = 0

    var originId: String? = null

    var ntype: Int = 0

    var __v: Int = 0

    var files: List<String>? = null

    /**
     * Prints every property, but places files between star and createTime rather than in
     * declaration order.
     */
    override fun toString(): String {
        return "QADetailItem(tag=$tag, groupIds=$groupIds, _id=$_id, name=$name, size=$size, type=$type, userId=$userId, userType=$userType, orgId=$orgId, locationPath=$locationPath, location=$location, cover=$cover, createdBy=$createdBy, duration=$duration, genFrom=$genFrom, ref=$ref, star=$star, files=$files, createTime=$createTime, updateTime=$updateTime, originId=$originId, ntype=$ntype, __v=$__v)"
    }


}
