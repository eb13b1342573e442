/*
 * Mutable record for one question-and-answer thread between a student and a teacher, with ids,
 * topic, flags and location strings. Times come in two forms: createAt and updateAt as strings,
 * and createTime, updateTime and firstAnswerTime as Long. Every field defaults to null or 0.
 */
package cn.briretix.yxt.model

class QAThread {

    var id: Long = 0

    var studentId: Long = 0

    var teacherId: Long = 0

    var topic: String? = null

    var createAt: String? = null

    var updateAt: String? = null

    /**
     * Read as bit flags: isTeacherReplied tests only the lowest bit, so status 3 (binary 11)
     * counts as replied and 2 (binary 10) does not.
     */
    var status: Int = 0

    var star: Int = 0

    var teaDel: Int = 0

    var stuDel: Int = 0

    var siteId: Long = 0

    var groupId: Long = 0

    var dirid: String? = null

    var firstAnswerTime: Long = 0

    var location: String? = null

    var locationPath: String? = null

    var tname: String? = null

    var tlname: String? = null

    var slname: String? = null

    var sname: String? = null

    var createTime: Long = 0

    var updateTime: Long = 0

    override fun toString(): String {
        return "QAThread(id=$id, studentId=$studentId, teacherId=$teacherId, topic=$topic, createAt=$createAt, updateAt=$updateAt, status=$status, star=$star, teaDel=$teaDel, stuDel=$stuDel, siteId=$siteId, groupId=$groupId, dirid=$dirid, firstAnswerTime=$firstAnswerTime, location=$location, locationPath=$locationPath, tname=$tname, tlname=$tlname, slname=$slname, sname=$sname, createTime=$createTime, updateTime=$updateTime)"
    }


}
