/*
 * Marker interface with no members, implemented by BasicResp.
 */
package cn.briretix.yxt.api.response

interface BaseResponse
