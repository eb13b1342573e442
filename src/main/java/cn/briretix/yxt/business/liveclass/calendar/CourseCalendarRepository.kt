/*
 * Fetches course data for the calendar screen from the remote service. getClassData turns a year
 * and month into a timestamp range that spans the whole month, requests the schedule for that
 * range and copies each returned class into a ScheduleEntity. getLiveInfo and getTeacherInfo only
 * wrap their id lists in request objects and return the service response unchanged.
 */
package cn.briretix.yxt.business.liveclass.calendar

import cn.briretix.yxt.api.RetrofitHelper
import cn.briretix.yxt.api.request.LiveInfoReq
import cn.briretix.yxt.api.request.ScheducedReq
import cn.briretix.yxt.api.request.UserIdReq
import cn.briretix.yxt.api.response.BasicResp
import cn.briretix.yxt.model.LiveClassEntity
import cn.briretix.yxt.model.LiveInfoEntity
import cn.briretix.yxt.model.NcUserInfo
import cn.briretix.yxt.model.ScheduleEntity
import com.briretix.util.TimeUtil

class CourseCalendarRepository {

     suspend fun getClassData(selectYear: Int, selectMonth: Int): ScheduleEntity {
         val monthDays = TimeUtil.getDayOfMonth(selectYear, selectMonth)
         // Dates are not zero-padded; for 2024 and 2 this gives "2024-2-1", and the end date is
         // "2024-2-" followed by monthDays.
         val monthStartDateStr = "$selectYear-$selectMonth-1"//该月的第一天
         val monthEndDateStr = "$selectYear-$selectMonth-$monthDays"//该月的最后一天
         val startTime = TimeUtil.dateToStamp("$monthStartDateStr 00:00:00")
         // The range runs from midnight on the first day to 23:59:00 on the last day.
         val endTime = TimeUtil.dateToStamp("$monthEndDateStr 23:59:00")
         val req = ScheducedReq(startTime, endTime)
         val resp = RetrofitHelper.yxtService.getTimeSchduce(req)
         // If the response or its obj is null, this empty entity is returned with obj left unset.
         // Only a non-null obj whose list is null throws.
         val scheducedEntity = ScheduleEntity()
         resp?.obj?.let {
             val objBeans = ArrayList<ScheduleEntity.ObjBean>()
             scheducedEntity.obj = objBeans
             val list: List<LiveClassEntity> = it.list ?: throw Exception("数据异常")
             for (listBean in list) {
                 val topic = listBean.topic
                 val objBean = ScheduleEntity.ObjBean()
                 val beginTime = listBean.beginTime
                 val endTime1 = listBean.endTime
                 val taskId = listBean.taskId
                 objBean.topic = topic
                 objBean.startTime = beginTime
                 objBean.endTime = endTime1
                 // The class's taskId is stored as the schedule item's meeting id.
                 objBean.meetingId = taskId
                 objBeans.add(objBean)
             }
         }
         return scheducedEntity
     }

    suspend fun getLiveInfo(reqParams: List<Int>): BasicResp<List<LiveInfoEntity>?> {
        val req = LiveInfoReq(reqParams)
        return RetrofitHelper.yxtService.getLiveInfo(req)
    }

    suspend fun getTeacherInfo(teacherIds: List<Int>): BasicResp<List<NcUserInfo?>?> {
        val req = UserIdReq(teacherIds)
        return RetrofitHelper.yxtService.getNcTeacherInfo(req)
    }
}
