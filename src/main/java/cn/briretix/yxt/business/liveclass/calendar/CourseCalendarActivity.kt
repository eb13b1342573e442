/*
 * Shows a calendar of class schedules, marks the days that have classes and lists the classes of
 * the selected day. Loading runs as a chain of requests through one ViewModel LiveData. A month's
 * schedule arrives first, and its meeting ids fetch live-class info. The teacher ids from that
 * info fetch teacher names, and only after the names are stored are the day markers drawn and the
 * list filled. monthData, dateList and teacherIds are shared across these steps, so each step
 * relies on the one before it having filled them. Selecting a day in another month starts the
 * chain again through getClassData.
 */
package cn.briretix.yxt.business.liveclass.calendar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import cn.briretix.yxt.R
import cn.briretix.yxt.YxtSDK
import cn.briretix.yxt.api.response.BasicResp
import cn.briretix.yxt.base.BaseActivity
import cn.briretix.yxt.business.liveclass.LiveClassActivity
import cn.briretix.yxt.databinding.ActivityCourseCalendarBinding
import cn.briretix.yxt.model.LiveInfoEntity
import cn.briretix.yxt.model.NcUserInfo
import cn.briretix.yxt.model.ScheduleEntity
import cn.briretix.yxt.util.DateUtils
import cn.briretix.yxt.util.ToastUtil

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.google.gson.Gson
import com.necer.enumeration.CalendarState
import com.necer.enumeration.SelectedModel
import com.necer.painter.InnerPainter
import com.briretix.util.TimeUtil

import java.text.SimpleDateFormat
import java.util.Calendar

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CourseCalendarActivity : BaseActivity() {

    private lateinit var mBinding : ActivityCourseCalendarBinding
    private var timePickerView: TimePickerView? = null //选择日期控件

    var receiver: BroadcastReceiver? = null

    /**
     * Teacher ids read from the live-class info, passed as a whole list to getTeacherInfo.
     */
    var teacherIds = mutableListOf<Int>() //老师id列表

    /**
     * Replaced by each schedule response; its entries gain teacherId and teacherName in place as
     * the later responses are parsed.
     */
    var monthData = mutableListOf<ScheduleEntity.ObjBean>() //月的所有排课

    /**
     * One formatted start date per schedule entry, with repeats kept; handed to the calendar
     * painter as marker points.
     */
    var dateList = mutableListOf<String>() //所有有课的日期


    /**
     * Subset of monthData whose start date equals the selected day, rebuilt on each setAdapterData
     * call.
     */
    var todayData = mutableListOf<ScheduleEntity.ObjBean>() //选中天的排课

    private val scheduleAdapter by lazy { ScheduleAdapter(this) }

    /**
     * Selected day as the calendar's LocalDate text; while empty, DateUtils.getToday() is used
     * instead.
     */
    var currentDay = ""
    /**
     * Stays -1 until the first calendar callback, then is compared with each later callback to
     * detect a change of month.
     */
    var currentMonth = -1
    var currentYear = -1
    var isFirst = true


    private val courseCalendarViewModel by lazy { ViewModelProvider(this)[CourseCalendarViewModel::class.java] }

    /**
     * initData requests the current month before the observers are attached. A LiveData observer
     * still receives the current value once it becomes active, so that response is not lost.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityCourseCalendarBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        initData()
        initAdapter()
        initViewListener()
        initDataObservers()
    }

    private fun initAdapter() {
        val recyclerView = mBinding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(this).apply {
            this.orientation = LinearLayoutManager.VERTICAL
        }

        recyclerView.adapter = scheduleAdapter

        scheduleAdapter.setScheduleClickListener(object : ScheduleAdapter.OnScheduleClickListener {
            // type picks the action: 0 only logs, 1 opens LiveClassActivity with CLASS_LABEL 1
            // (logged as history), and 2 opens it with CLASS_LABEL 0 (logged as live); position
            // and view are not used.
            override fun onClick(position: Int, type: Int, view: View) {
                when(type) {
                    0->{
                        Log.e("日历","整体点击")
                    }
                    1 -> {
                        Log.e("日历","历史课堂")
                        val intent = Intent(this@CourseCalendarActivity, LiveClassActivity::class.java)
                        intent.putExtra(LiveClassActivity.CLASS_LABEL, 1)
                        startActivity(intent)
                    }
                    2 -> {
                        Log.e("日历","实时课堂")
                        val intent = Intent(this@CourseCalendarActivity, LiveClassActivity::class.java)
                        intent.putExtra(LiveClassActivity.CLASS_LABEL, 0)
                        startActivity(intent)
                    }
                }
            }

        })
    }


    private fun initDataObservers() {
        // One LiveData carries three response kinds. BasicResp payloads are told apart only by the
        // type of the first list element, so an empty list only draws the date markers and
        // refreshes the list before returning.
        courseCalendarViewModel.dataObserved.observe(this, Observer {
            when(it){
                is ScheduleEntity ->{
                    parseScheduleData(it)
                }
                is BasicResp<*> ->{
                    when(it.obj){
                        is List<*> -> {
                            if ((it.obj as List<*>).isEmpty()) {
                                show(dateList)
                                setAdapterData(if (currentDay.isEmpty()) DateUtils.getToday() else currentDay)
                                return@Observer
                            }
                            // Only the first element's class is checked, so a list of any other
                            // element type falls through with no effect.
                            when((it.obj as List<*>)[0]){
                                is LiveInfoEntity -> {
                                    // The response is serialized again with Gson so that the JSON
                                    // parsers below can read code and obj by their field names.
                                    val json = Gson().toJson(it)
                                    parseLiveClassInfo(json)
                                }
                                is NcUserInfo ->{
                                    val json = Gson().toJson(it)
                                    parseTeacherInfo(json)
                                }
                            }
                        }
                    }
                }
            }
        })
    }


    /**
     * A null obj is reported as a network error. An empty list clears dateList but requests no
     * live info, so the chain stops here.
     */
    private fun parseScheduleData(scheduleEntity: ScheduleEntity) {
        if(scheduleEntity.obj != null) {
            monthData = scheduleEntity.obj!!.toMutableList()

            dateList.clear()
            if (monthData.size > 0) {
                val meetingIds = mutableListOf<Int>()
                monthData.forEach{
                    // Each entry adds its own date, so a day with three classes appears three
                    // times in dateList.
                    dateList.add(TimeUtil.format(it.startTime,TimeUtil.formatStringYMD))
                    meetingIds.add(it.meetingId)
                }

                // Next link of the chain; the LiveInfoEntity list that reaches the observer is
                // handled by parseLiveClassInfo.
                courseCalendarViewModel.getLiveInfo(meetingIds)
            }
        }else{
            ToastUtil.showNetErrorShort()
        }

    }

    private fun initData() {
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.schdule_calendar)

        // Calendar.MONTH below is zero-based, hence the +1, which matches the one-based month that
        // the change listener passes to getClassData.
        mBinding.miui9Calendar.setSelectedMode(SelectedModel.SINGLE_SELECTED)

        //获取当前课程
        courseCalendarViewModel.getClassData(Calendar.getInstance().get(Calendar.YEAR),Calendar.getInstance().get(Calendar.MONTH)+1)
    }

    private fun initViewListener() {
        mBinding.btBack.setOnClickListener {
            finish()
        }

        mBinding.selectMonth.setOnClickListener {
            setMonth()
        }

        mBinding.llMonth.setOnClickListener {
            // Toggles between week and month view and swaps the arrow icon to match the new state.
            if (mBinding.miui9Calendar.calendarState == CalendarState.WEEK) {
                mBinding.miui9Calendar.toMonth()
                mBinding.imageMonth.setImageResource(R.drawable.month_up)
            } else {
                mBinding.miui9Calendar.toWeek()
                mBinding.imageMonth.setImageResource(R.drawable.month_down)
            }
        }

        //选择日期回调
        mBinding.miui9Calendar.setOnCalendarChangedListener { baseCalendar, year, month, localDate ->
            val str = "$localDate"
            // LocalDate text has the form yyyy-MM-dd, so split gives year, month and day; month 05
            // and day 07 show as 05.07 followed by the suffix string.
            val split = str.split("-")
            mBinding.tvDateShow.text = split[1] + "." + split[2] +
                    resources.getString(R.string.nb_less)
            // Pads one-digit months: month 3 shows as .03 after the year, while month 11 shows as
            // .11.
            if (month < 10) {
                mBinding.tvMonth.text = year.toString() + ".0" + month
            } else {
                mBinding.tvMonth.text = year.toString() + "." + month
            }
            // The first callback only records the shown month. initData has already requested that
            // month, so no second fetch is made for it.
            if (isFirst) {
                currentMonth = month
                currentYear = year
                isFirst = false
            }
            // Only a change of month or year fetches new data. The selected day is still filtered
            // next against the old monthData until the new response is parsed.
            if (currentMonth != month || currentYear != year) {
                currentMonth = month
                currentYear = year
                courseCalendarViewModel.getClassData(year,month)
                currentDay = localDate.toString()
                mBinding.recyclerView.visibility = View.VISIBLE
                mBinding.noDataRll.visibility = View.GONE
            }

            currentDay = "$localDate"
            setAdapterData("$localDate")
        }
    }

    private fun initBroadCast() {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
            }
        }
        YxtSDK.getContext()?.registerReceiver(receiver, IntentFilter().apply {
            addAction("get_stu_schedule")
            addAction("get_stu_schedule_fail")
        })
    }

    /**
     * 从直播管理系统获取课堂信息
     * @param data String
     */
    private fun parseLiveClassInfo(data: String) {
        try {
            val json = JSONObject(data)
            // optInt with a default of -1 makes a missing code count as a failure, the same as any
            // nonzero code.
            if (json.optInt("code", -1) == 0) { //请求成功
                val arr: JSONArray = json.getJSONArray("obj") //直播列表

                val len: Int = arr.length()
                for (i in 0 until len) { //加载课堂数据
                    // Only JSONException is caught; an element that is not a JSONObject throws
                    // ClassCastException out of the observer.
                    val obj: JSONObject = arr.get(i) as JSONObject


                    teacherIds.add(obj.optInt("teacher"))

                    // Entries are matched by topic text, not by meeting id, so every entry sharing
                    // this topic gets this teacher; optLong yields 0 when teacher is absent.
                    monthData.forEach {
                        if (it.topic == obj.optString("topic")) {
                            it.teacherId = obj.optLong("teacher")
                        }
                    }
                }

                //获取老师信息
                courseCalendarViewModel.getTeacherInfo(teacherIds)
            } else {
                //处理服务器返回错误
                ToastUtil.showShort(getString(R.string.dialog_content_network_err))
            }
        } catch (e: JSONException) {
            // Parse failures are only printed, and the chain stops here without showing a toast.
            e.printStackTrace()
        }
    }


    /**
     * 获取老师信息
     * @param data String
     */
    private fun parseTeacherInfo(data: String) {
        try {
            val json = JSONObject(data)
            if (json.optInt("code", -1) == 0) { // 请求成功
                val arr: JSONArray = json.getJSONArray("obj")

                val len: Int = arr.length()
                for (i in 0 until len) {
                    val obj: JSONObject = arr.get(i) as JSONObject
                    // Sets the name on every entry whose teacherId equals this id; entries
                    // matching no returned id keep their previous teacherName.
                    val teacher = obj.optLong("id")
                    val name = obj.optString("name")

                    for (j in monthData.indices) {
                        if (monthData[j].teacherId == teacher) {
                            monthData[j].teacherName = name
                        }
                    }
                }

                //解析完成后显示标记点
                show(dateList)

                //加载选中天的数据
                setAdapterData(if (currentDay.isEmpty()) DateUtils.getToday() else currentDay)
            } else {
                //处理服务器返回错误
                ToastUtil.showShort(getString(R.string.dialog_content_network_err))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * 标记有课的日期
     *
     * @param pointList 所有点
     */
    private fun show(pointList: List<String>) {
        // The cast requires the calendar's painter to be an InnerPainter; any other painter type
        // throws ClassCastException.
        val miuiCalendarPaint = mBinding.miui9Calendar.calendarPainter as InnerPainter
        miuiCalendarPaint.setPointList(pointList)
    }

    private fun setAdapterData(time: String) {
        val today = time
        todayData.clear()
        for (i in monthData.indices) {
            // The match is an exact string comparison, so time must be in the same text form that
            // TimeUtil.formatStringYMD gives for startTime.
            if (today == TimeUtil.format(monthData[i].startTime,TimeUtil.formatStringYMD)) {
                todayData.add(monthData[i])
            }
        }

        // No classes on that day: the empty view is shown with a tip chosen by setClassInfo.
        if (todayData.size == 0) {

            setClassInfo(today)
            mBinding.noDataRll.visibility = View.VISIBLE
            mBinding.recyclerView.visibility = View.GONE

        } else {
            scheduleAdapter.setData(todayData)
            mBinding.noDataRll.visibility = View.GONE
            mBinding.recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Compares the given day with today's date in the same format; today gets no_class_tip and any
     * other day gets day_class_tip.
     */
    private fun setClassInfo(time: String) {
        // 获取今天的日期
        val nowTime = TimeUtil.format(System.currentTimeMillis(), TimeUtil.formatStringYMD)

        // 如果时间为当前日期
        if (nowTime == time) {
            mBinding.noDataTv1.setText(R.string.no_class_tip)
        } else {
            mBinding.noDataTv1.setText(R.string.day_class_tip)
        }
    }



    private fun setMonth() {
        val selectedDate = Calendar.getInstance()//系统当前时间
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // Calendar months are zero-based, where 0 is January and 11 is December, so the picker
        // range covers both end years in full.
        startDate.set(2016, 0, 1)
        endDate.set(2030, 11, 31)

        // The picker shows only year and month wheels. The chosen date is formatted as yyyy-MM-dd
        // and passed to jumpDate to move the calendar.
        timePickerView = TimePickerBuilder(this) { date, v ->
            val formatter = SimpleDateFormat("yyyy-MM-dd")
            val str = formatter.format(date)
            mBinding.miui9Calendar.jumpDate(str) }
                .setType(booleanArrayOf(true, true, false, false, false, false)) //只显示年月
                .setCancelText(setString(R.string.cancel))
                .setSubmitText(setString(R.string.ok))
                .setTitleSize(15)
                .setOutSideCancelable(false)
                .isCyclic(true)
                .setSubmitColor(Color.rgb(0, 122, 255))
                .setCancelColor(Color.rgb(136, 136, 136))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel(setString(R.string.year), setString(R.string.month), setString(R.string.day), "时", "分", "秒")
                .isCenterLabel(false) //设置为true时，设置的label会起到每个WheelView的中间
                .isDialog(true) //是否显示为对话框样式
                .build()
        // The picker is built in dialog mode. Its container is stretched to full width and
        // anchored at the bottom, and the window slides in over a light dim.
        val mDialog = timePickerView?.dialog

        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM)

            params.leftMargin = 0
            params.rightMargin = 0
            timePickerView?.dialogContainerLayout?.layoutParams = params

            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)//设置动画
                dialogWindow.setGravity(Gravity.BOTTOM)//来设置对话框显示的位置
                dialogWindow.setDimAmount(0.1f)
            }
        }

        timePickerView?.show()
    }

    private fun setString(i : Int) :String {
        return resources.getString(i)
    }
}
