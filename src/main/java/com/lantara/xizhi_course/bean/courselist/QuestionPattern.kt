/*
 * Mutable data holder for a question pattern; @Keep stops code shrinking from renaming its fields.
 */
package com.lantara.xizhi_course.bean.courselist

import androidx.annotation.Keep

@Keep
data class QuestionPattern(
    var id: String,
    var name: String,
    var names: List<Name>,
    var tags: List<Tag>
)
