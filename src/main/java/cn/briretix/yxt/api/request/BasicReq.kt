/*
 * Empty open base class, extended by each request type here that names it as its parent.
 */
package cn.briretix.yxt.api.request

open class BasicReq {

}
