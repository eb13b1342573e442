/*
 * Request carrying one nullable favorite id, which is null until set.
 */
package cn.briretix.yxt.api.request

class FavoriteReq : BasicReq() {

    var favId: String? = null

}
