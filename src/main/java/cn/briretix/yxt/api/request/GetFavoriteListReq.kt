/*
 * Favorite-list request for the given file ids, with sourceWay fixed at 3.
 */
package cn.briretix.yxt.api.request

class GetFavoriteListReq(
    val fileIds: List<String>
) : BasicReq() {
    val sourceWay: Int = 3
}
