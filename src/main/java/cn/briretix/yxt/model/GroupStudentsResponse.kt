/*
 * Carries a nullable list of students; it stays null until assigned.
 */
package cn.briretix.yxt.model

class GroupStudentsResponse {

    var students: List<Student>? = null
}
