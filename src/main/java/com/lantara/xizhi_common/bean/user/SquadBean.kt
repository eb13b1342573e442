/*
 * Groups a class code with the teacher's and student's names as three non-null strings.
 */
package com.lantara.xizhi_common.bean.user

data class SquadBean(
    val squad_code: String,                // 班级号
    val teacher_name: String,             // 老师姓名
    val student_name: String              // 学生姓名
)
