package com.lantara.xizhi_homework.enums

/**
 * A user homework's status as the server sends it: 0 not started, 1 in progress, 2 handed in,
 * 3 expired (UserHomeworkData.isFinished counts 2 and up as finished).
 */
enum class HomeworkStatusEnum(val status: Int) {
    DOING(1),
    EXPIRED(3)
}
