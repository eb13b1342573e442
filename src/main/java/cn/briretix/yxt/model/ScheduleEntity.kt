/*
 * BaseResponse implementation holding a code, a request id and a nullable list of ObjBean
 * meetings, each with teacher, topic, media type, start time and end time.
 */
package cn.briretix.yxt.model

import cn.briretix.yxt.api.response.BaseResponse

class ScheduleEntity : BaseResponse {

    var code: Int = 0
    var reqId: String? = null
    var obj: List<ObjBean>? = null

    class ObjBean {


        var meetingId: Int = 0

        var teacherId: Long = 0

        var topic: String? = null
        var teacherName: String? = null
        var mediaType: Int = 0
        var startTime: Long = 0
        var endTime: Long = 0
    }
}
