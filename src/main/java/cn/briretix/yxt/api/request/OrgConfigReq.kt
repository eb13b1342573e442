/*
 * Org config request holding a nullable org id.
 */
package cn.briretix.yxt.api.request

class OrgConfigReq(
    val orgId: Int?
) : BasicReq()
