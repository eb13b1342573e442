/*
 * Hide request that names one QA thread by its Long id.
 */
package cn.briretix.yxt.api.request

class HideQAThreadReq(
    var qaId: Long
) : BasicReq()
