/*
 * Wraps the dirid string in a single-field request object.
 */
package cn.briretix.yxt.model.request

data class QaDetailRequest(var dirid: String)
