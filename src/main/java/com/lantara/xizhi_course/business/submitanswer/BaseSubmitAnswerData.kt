/*
 * Generic envelope wrapping a typed payload with action, activity and a type defaulting to 1.
 */
package com.lantara.xizhi_course.business.submitanswer

import androidx.annotation.Keep

@Keep
data class BaseSubmitAnswerData<T>(
    var current_action: String,
    var current_activity: String,
    var data: T,
    var type: Int = 1
)
