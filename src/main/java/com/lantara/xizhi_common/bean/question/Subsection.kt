/*
 * Holds a question subsection's nullable id, name and untyped names list.
 */
package com.lantara.xizhi_common.bean.question

import androidx.annotation.Keep

@Keep
data class Subsection(var id: String?,
                      var name: String?,
                      var names: List<Any>?,
)
