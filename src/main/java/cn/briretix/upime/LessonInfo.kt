package cn.briretix.upime

/**
 * A lesson record as the board reports it (the lessonInfo of its record and save events).
 */
typealias LessonInfo = Map<String, Any>
