/*
 * Holds a phone and a type, both nullable; a data class compared by value.
 */
package com.lantara.xizhi_common.bean.user

data class AuthCaptcha(val phone: String?, val type: String?)
