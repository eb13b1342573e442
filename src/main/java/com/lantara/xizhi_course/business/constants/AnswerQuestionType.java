package com.lantara.xizhi_course.business.constants;

/**
 * How a question is answered: by choosing, by writing, or with a picture.
 */
public enum AnswerQuestionType {
    CHOICE, WRITING, PICTURE
}
