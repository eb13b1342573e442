package cn.briretix.yxt.model

/**
 * 网络课堂查询条件
 */
class MeetingQuery(query: String?) {


    /**
     * 搜索条件
     */
    var query: String? = query

}
