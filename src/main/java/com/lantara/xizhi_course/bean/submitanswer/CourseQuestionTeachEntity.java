package com.lantara.xizhi_course.bean.submitanswer;

/**
 * The data of a teach request that carries none (type 1); the answering requests extend it.
 */
public class CourseQuestionTeachEntity {
}
