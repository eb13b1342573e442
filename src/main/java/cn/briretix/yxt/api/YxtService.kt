/*
 * Declares the server's Retrofit endpoints as POST calls whose bodies are either Gson-serialized
 * JSON or prebuilt multipart data. RetrofitHelper.yxtService supplies the implementation, bound to
 * AccountManager's server URL and carrying the access-token header. Two call styles coexist.
 * Suspend functions return the decoded BasicResp envelope directly and must run in a coroutine.
 * Observable functions return unwrapped response types and can be subscribed through
 * RxHelper.runOnMain. Relative paths and paths with a leading slash resolve to the same URL here,
 * because the base URL is the host root.
 */
package cn.briretix.yxt.api

import cn.briretix.yxt.api.request.AddFavoriteReq
import cn.briretix.yxt.api.request.BasicReq
import cn.briretix.yxt.api.request.EvaluateReq
import cn.briretix.yxt.api.request.FavoriteReq
import cn.briretix.yxt.api.request.GetFavoriteListReq
import cn.briretix.yxt.api.request.GetMeetingQueryReq
import cn.briretix.yxt.api.request.GetMyGroupsReq
import cn.briretix.yxt.api.request.GetNcUserInfoReq
import cn.briretix.yxt.api.request.GetQAListReq
import cn.briretix.yxt.api.request.GetUserInfoReq
import cn.briretix.yxt.api.request.GetUsersReq
import cn.briretix.yxt.api.request.HideQAThreadReq
import cn.briretix.yxt.api.request.LiveClassReq
import cn.briretix.yxt.api.request.LiveInfoReq
import cn.briretix.yxt.api.request.LocationInfoReq
import cn.briretix.yxt.api.request.OrgConfigReq
import cn.briretix.yxt.api.request.RecordReq
import cn.briretix.yxt.api.request.ScheducedReq
import cn.briretix.yxt.api.request.UserIdReq
import cn.briretix.yxt.api.response.BasicResp
import cn.briretix.yxt.model.EvaluateEntity
import cn.briretix.yxt.model.FavoriteEntity
import cn.briretix.yxt.model.GroupEntity
import cn.briretix.yxt.model.GroupStudentsResponse
import cn.briretix.yxt.model.HistoryClassEntity
import cn.briretix.yxt.model.LiveInfoEntity
import cn.briretix.yxt.model.LocationInfo
import cn.briretix.yxt.model.MeetingQuery
import cn.briretix.yxt.model.NcUserInfo
import cn.briretix.yxt.model.OrgConfig
import cn.briretix.yxt.model.QADetailEntity
import cn.briretix.yxt.model.QAItem
import cn.briretix.yxt.model.QAListEntity
import cn.briretix.yxt.model.TeacherGroupEntity
import cn.briretix.yxt.model.TimeTable
import cn.briretix.yxt.model.UserInfo
import cn.briretix.yxt.model.UsersEntity
import cn.briretix.yxt.model.ZuoyeUpimeResp
import cn.briretix.yxt.model.request.GroupInfoRequest
import cn.briretix.yxt.model.request.GroupInfosRequest
import cn.briretix.yxt.model.request.QaDetailRequest
import cn.briretix.yxt.model.request.TQaListRequest
import cn.briretix.yxt.pizhu.bean.AddAnnotationTagResp
import cn.briretix.yxt.pizhu.bean.AddTagReq
import cn.briretix.yxt.pizhu.bean.AnnotationTag
import cn.briretix.yxt.pizhu.bean.DeleteTagReq
import cn.briretix.yxt.pizhu.bean.DeleteTagResp
import cn.briretix.yxt.pizhu.bean.HomeworkSetResp
import cn.briretix.yxt.pizhu.bean.TeacherSetReq
import cn.briretix.yxt.pizhu.bean.ZuoyeDetailReq
import cn.briretix.yxt.pizhu.bean.ZyDetailResp

import io.reactivex.rxjava3.core.Observable

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Suspend methods throw on a non-2xx HTTP status or a network failure instead of returning, and
 * Observable methods signal these through onError. A 2xx reply still returns a BasicResp even when
 * it describes an application-level error.
 */
interface YxtService {

    /**
     * 获取用户个人信息（token登录返回UserInfo）
     */
    @POST("yxt/servlet/user/getUserInfo")
    suspend fun getUserInfoByToken(@Body req: GetUserInfoReq): BasicResp<UserInfo?>

    @POST("/yxt/servlet/org/getOrgConfig")
    suspend fun getOrgConfig(@Body req: OrgConfigReq): BasicResp<OrgConfig?>

    /**
     * Same endpoint as getQAthreadForM; the two differ only in request type and in the element
     * type that Gson decodes the list into.
     */
    @POST("yxt/servlet/qa/getQAthreadForM")
    suspend fun getQAList(@Body req: GetQAListReq): BasicResp<List<QAItem>?>

    /**
     * 上传问答
     */
    @POST("yxt/servlet/uploadqa")
    suspend fun uploadQA(@Body body: MultipartBody): BasicResp<Any?>


    /**
     * 与getQAList同一接口，新接口使用该接口替换getQAList
     */
    @POST("yxt/servlet/qa/getQAthreadForM")
    suspend fun getQAthreadForM(@Body body: TQaListRequest): BasicResp<List<QAListEntity>?>

    /**
     * 问答详情
     */
    @POST("yxt/servlet/qa/getFileCommonByQA")
    suspend fun getFileCommonByQA(@Body body: QaDetailRequest): BasicResp<List<QADetailEntity>?>

    /**
     * 删除问答
     */
    @POST("yxt/servlet/qa/HideQAThread")
    suspend fun hideQaThread(
        @Body hideQAThreadReq: HideQAThreadReq
    ): BasicResp<Any?>

    /**
     * 获取学生列表
     */
    @POST("gt/servlet/oldgroup/getgroupstudent")
    suspend fun getStudentByGroupId(@Body body: GroupInfoRequest): BasicResp<GroupStudentsResponse>

    /**
     * 获取作业批注
     */
    @POST("yxt/servlet/zuoye/getAnnotationTag")
    fun getAnnotationTag(@Body request: BasicReq): Observable<AnnotationTag>

    /**
     * 添加作业批注
     */
    @POST("yxt/servlet/zuoye/addAnnotationTag")
    fun addAnnotationTag(@Body request: AddTagReq): Observable<AddAnnotationTagResp>

    /**
     * 删除作业批注
     */
    @POST("yxt/servlet/zuoye/delAnnotationTag")
    fun delAnnotationTag(@Body request: DeleteTagReq): Observable<DeleteTagResp>

    /**
     * 学生作业详情
     */
    @POST("yxt/servlet/zuoye/zuoyesDetail")
    fun getZuoyeDetail(@Body req: ZuoyeDetailReq): Observable<ZyDetailResp>

    /**
     * 主页打卡作业提交
     */
    @POST("/yxt/servlet/daka/upime")
    suspend fun uploadDakaUpime(@Body body: MultipartBody): BasicResp<ZuoyeUpimeResp?>

    /**
     * 老师设置
     */
    @POST("yxt/servlet/zuoye/getSettings")
    fun getHomeworkSet(@Body request: BasicReq): Observable<HomeworkSetResp>

    /**
     * A gt/servlet endpoint on the same host as the yxt/servlet calls, since only the path prefix
     * differs.
     */
    @POST("gt/servlet/group/groupInfo")
    suspend fun groupInfo(@Body body: GroupInfosRequest): BasicResp<List<TeacherGroupEntity>?>

    /**
     * 老师作业上传
     */
    @POST("/yxt/servlet/zuoye/luzhianswer")
    suspend fun publishAnswer(@Body body: MultipartBody): BasicResp<String?>


    /**
     * Multipart upload: the caller builds the parts, and Retrofit sends the body unchanged with
     * its multipart content type instead of passing it through Gson.
     */
    @POST("yxt/servlet/bigDir/uploadZuoyeUpime")
    suspend fun uploadZuoyeUpime(@Body body: MultipartBody): BasicResp<ZuoyeUpimeResp?>


    /**
     * With Observable<Any>, Gson decodes the reply into generic maps and lists, so callers that
     * only need completion can ignore the value.
     */
    @POST("yxt/servlet/zuoye/setSettings")
    fun homeworkSetting(@Body req: TeacherSetReq): Observable<Any>

    /**
     * Returns the same TimeTable type as getTimeSchduce, but from a different endpoint with a
     * different request type.
     */
    @POST("gt/servlet/timeTable/getTimeTable")
    suspend fun getTimeTable(@Body req: LiveClassReq): BasicResp<TimeTable?>

    @POST("gt/servlet/timeTable/getClassScheduleCard")
    suspend fun getTimeSchduce(@Body req: ScheducedReq): BasicResp<TimeTable?>
    /**
     * Also an absolute path; see getOrgConfig for how this differs from relative paths when the
     * base URL has a path.
     */
    @POST("/gt/servlet/oldgroup/getMyGroups")
    suspend fun getMyGroups(@Body req: GetMyGroupsReq): BasicResp<List<GroupEntity>?>

    /**
     * Live-class info comes back as a list, while getUsers returns a single UsersEntity.
     */
    @POST("gt/servlet/liveClass/liveInfo")
    suspend fun getLiveInfo(@Body liveInfoReq: LiveInfoReq): BasicResp<List<LiveInfoEntity>?>

    @POST("gt/servlet/liveClass/getUsers")
    suspend fun getUsers(@Body getUsersReq: GetUsersReq): BasicResp<UsersEntity?>

    @POST("yxt/servlet/user/getMeetingQuery")
    suspend fun getMeetingQuery(@Body getMeetingQuery: GetMeetingQueryReq) : BasicResp<MeetingQuery?>


    /**
     * Overloaded by request type: both getNcTeacherInfo variants call the same endpoint, and
     * Kotlin picks one by the argument's static type, so the JSON body differs only in what that
     * type serializes.
     */
    @POST("yxt/servlet/user/nc/getTeacherInfo")
    suspend fun getNcTeacherInfo(
        @Body getNcUserInfoReq: GetNcUserInfoReq
    ): BasicResp<List<NcUserInfo?>?>

    @POST("yxt/servlet/user/nc/getTeacherInfo")
    suspend fun getNcTeacherInfo(
        @Body request: UserIdReq
    ): BasicResp<List<NcUserInfo?>?>

    /**
     * List elements are themselves nullable, so a null entry in the JSON array decodes to null
     * instead of failing.
     */
    @POST("yxt/servlet/user/nc/getStudentInfo")
    suspend fun getNcStudentInfo(
        @Body getNcUserInfoReq: GetNcUserInfoReq
    ): BasicResp<List<NcUserInfo?>?>

    @POST("yxt/servlet/user/nc/getUserInfo")
    suspend fun getNcUserInfo(
        @Body getNcUserInfoReq: GetNcUserInfoReq
    ): BasicResp<List<NcUserInfo?>?>

    /**
     * Single-object result; as with the other suspend calls, an HTTP error throws instead of
     * yielding a null payload.
     */
    @POST("yxt/servlet/record/getRecord")
    suspend fun getRecord(@Body recordReq: RecordReq): BasicResp<HistoryClassEntity?>


    /**
     * 获取收藏列表
     */
    @POST("yxt/servlet/fav/filesFav")
    suspend fun getFavoriteList(
        @Body getFavoriteListReq: GetFavoriteListReq,
    ): BasicResp<List<FavoriteEntity>?>


    /**
     * 收藏
     */
    @POST("yxt/servlet/fav/saveInfo")
    suspend fun addFavorite(
        @Body favoriteReq: AddFavoriteReq,
    ): BasicResp<FavoriteEntity>

    /**
     * 取消收藏
     */
    @POST("yxt/servlet/fav/remove")
    suspend fun removeFavorite(
        @Body favoriteReq: FavoriteReq,
    ): BasicResp<Any?>

    /**
     * 评价
     */
    @POST("yxt/servlet/evaluate/getList")
    suspend fun getEvaluate(
        @Body evaluateReq: EvaluateReq
    ): BasicResp<EvaluateEntity?>

    /**
     * 获取文件位置信息
     */
    @POST("yxt/servlet/file/nc/getLocationPathInfo")
    suspend fun getLocationPath(
        @Body locationInfoReq: LocationInfoReq
    ): BasicResp<List<LocationInfo>?>

}
