package cn.briretix.upime

/**
 * Board settings of a mini lesson (its open-file mode is read through Globals.getOpenFileMode).
 */
class MiniLessonConfig : UpimeConfig()
