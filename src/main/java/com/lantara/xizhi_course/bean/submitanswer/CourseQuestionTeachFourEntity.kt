package com.lantara.xizhi_course.bean.submitanswer

/**
 * The data of a Q&A request (type 4): the Q&A kind (1 answer, 0 guide question), its id, the
 * answers, and what is asked ("answer", "hint" or "topic").
 */
class CourseQuestionTeachFourEntity(
    val qa_type: Int,
    val qa_id: String,
    val answers: ArrayList<String>?,
    val state: String?
) : CourseQuestionTeachEntity()
