/*
 * Serves canned course responses without the network. The constructor eagerly reads every JSON
 * asset path in MockData, parses each one into a teach result, and keeps them in order.
 * courseTeach hands these out one per call through a shared cursor. nextActivity always reports
 * the configured activity name, and suspendCourse always succeeds with an empty payload. Each of
 * the three interface methods ignores its arguments.
 */
package com.lantara.xizhi_course.business.repository

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.lantara.xizhi_common.utils.AssetsUtil
import com.lantara.xizhi_course.bean.CourseResultWrapper
import com.lantara.xizhi_course.bean.questionteach.CourseQuestionTeachData
import com.lantara.xizhi_course.bean.questionteach.CourseTeachActivityBean
import com.lantara.xizhi_course.bean.questionteach.CourseTeachData
import com.lantara.xizhi_course.bean.submitanswer.CourseQuestionTeach
import com.lorvora.xizhi_net.dto.NullData
import com.lorvora.xizhi_net.dto.ResultData
import io.reactivex.Observable

class MockCourseRepository(mockData: MockData) : ICourseRepository {
    /**
     * Cursor into mDataList for the next response from getNextData; it stops advancing once it
     * equals the list size.
     */
    private var mDataPosition = 0
    /**
     * Always replaced in init by mockData.activity, so nextActivity never reports this default.
     */
    private var mActivity = "homework_analysis"
    private var mDataList: List<ResultData<CourseResultWrapper<CourseQuestionTeachData>>>? = null


    init {
        mActivity = mockData.activity
        mDataList = getDataList(mockData.assetFilePaths)
    }

    override fun nextActivity(
        courseType: String,
        courseTeachData: CourseTeachData
    ): Observable<ResultData<CourseTeachActivityBean>> {
        // Only the third argument comes from configuration; the other two values are fixed.
        return createResultObservable(CourseTeachActivityBean("1", "123", mActivity))
    }

    override fun courseTeach(
        courseType: String,
        courseQuestionTeach: CourseQuestionTeach
    ): Observable<ResultData<CourseResultWrapper<CourseQuestionTeachData>>> {
        val data = CourseQuestionTeachData()
        val wrapper = CourseResultWrapper<CourseQuestionTeachData>()
        wrapper.data = data

        val nextData = getNextData()
        // The wrapper above is built on every call but is emitted only when getNextData returns
        // null, which happens when no responses were loaded.
        return Observable.just(nextData ?: ResultData(200, "success", wrapper))
    }

    // Returns the mock responses in order; once exhausted, keeps returning the last one.
    private fun getNextData(): ResultData<CourseResultWrapper<CourseQuestionTeachData>>? {
        // Returning null on an empty or missing list avoids indexing into it and lets courseTeach
        // fall back to its empty wrapper.
        val list = mDataList?.takeIf { it.isNotEmpty() } ?: return null
        // With three loaded responses, successive calls return items 0, 1, 2, then item 2 for
        // every later call.
        return if (mDataPosition < list.size) {
            list[mDataPosition++]
        } else list[list.size - 1]
    }

    override fun suspendCourse(
        courseType: String,
        endStatus: Int
    ): Observable<ResultData<NullData>> {
        return createResultObservable(NullData())
    }

    /**
     * Wraps any payload in a ResultData with code 200 and "success", emitted once via
     * Observable.just.
     */
    private fun <T> createResultObservable(data: T): Observable<ResultData<T>> {
        return Observable.just(
            ResultData(
                200,
                "success",
                data
            )
        )
    }

    private fun getCourseTeachResultDataFromJson(json: String): ResultData<CourseResultWrapper<CourseQuestionTeachData>> {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson builds
        // the nested wrapper and teach data rather than generic maps.
        val type = object : TypeToken<ResultData<CourseResultWrapper<CourseQuestionTeachData>>>() {}.type
        val o: Any = GsonUtils.fromJson(json, type)
        return o as ResultData<CourseResultWrapper<CourseQuestionTeachData>>
    }

    /**
     * The result follows the order of filePaths, which sets the order courseTeach replays them in;
     * an empty path list yields an empty list.
     */
    private fun getDataList(filePaths: List<String>): ArrayList<ResultData<CourseResultWrapper<CourseQuestionTeachData>>> {
        val list =
            arrayListOf<ResultData<CourseResultWrapper<CourseQuestionTeachData>>>()
        for (filePath in filePaths) {
            val json = AssetsUtil.readFileToString(filePath)
            list.add(getCourseTeachResultDataFromJson(json))
        }
        return list
    }
}
