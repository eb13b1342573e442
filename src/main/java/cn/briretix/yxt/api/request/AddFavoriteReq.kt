/*
 * Request for adding a favorite; sourceWay starts at 3 unless the caller changes it.
 */
package cn.briretix.yxt.api.request

class AddFavoriteReq : BasicReq() {

    var fileId: String? = null
    var sourceWay: Int? = 3
    var meetingId: String? = null

}
