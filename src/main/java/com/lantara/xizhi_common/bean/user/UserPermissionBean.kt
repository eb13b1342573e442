/*
 * Holds three required on/off flags, one for each feature area, with no defaults.
 */
package com.lantara.xizhi_common.bean.user

data class UserPermissionBean(
    val homework_course: Boolean,
    val error_questions: Boolean,
    val learning_growth: Boolean
)
