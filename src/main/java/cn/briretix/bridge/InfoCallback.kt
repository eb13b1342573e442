package cn.briretix.bridge

/**
 * Gives the board the class query it asks for ("getMeetingQuery").
 */
interface InfoCallback {
    val meetingQuery: String?
}
