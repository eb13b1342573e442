/*
 * Robolectric tests that drive the live-class screens against the running yxt server replacement,
 * checking what the screens show, what they start, what the server state records and what is sent
 * to the Dart evaluation module. Before each test the SDK is signed in, a plain host activity
 * calls YxtSDK.startLiveClass, and LiveClassActivity is built from the intent that call started,
 * so the screen gets the extras a real launch gives it. The helpers lay out lists until their rows
 * are bound, switch to the history page, open a record's menu once its evaluation state has
 * arrived, and install a handler on the cached evaluation engine that records each call. After
 * each test the screen is destroyed, the server is closed and the main looper is idled.
 */
package cn.briretix.yxt.business.liveclass

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.graphics.Color
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.briretix.Globals
import cn.briretix.upime.ClassConfig
import cn.briretix.upime.UpimeBoard
import cn.briretix.yxt.AccountManager
import cn.briretix.yxt.R
import cn.briretix.yxt.YxtSDK
import cn.briretix.yxt.business.h5.WebPages
import cn.briretix.yxt.business.liveclass.calendar.CourseCalendarActivity
import cn.briretix.yxt.business.liveclass.history.HistoryClassAdapter
import cn.briretix.yxt.business.liveclass.history.HistoryClassFragment
import cn.briretix.yxt.business.liveclass.history.HistoryClassViewModel
import cn.briretix.yxt.business.liveclass.history.SelectTimeActivity
import com.google.gson.JsonParser
import com.necer.calendar.Miui9Calendar
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import cn.briretix.yxt.model.HistoryClassEntity
import cn.briretix.yxt.util.DateUtils
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import server.MainThread
import server.YxtServer

/** The live-class screens as YxtSDK.startLiveClass opens them, against the yxt server replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class LiveClassScreensTest {
    /**
     * Some activities and popups are started from the application context, so their launches and
     * popup windows are read through this shadow rather than the screen's.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: YxtServer
    private lateinit var screen: ActivityController<LiveClassActivity>

    @Before
    fun signIn() {
        // initSdk blocks on the main thread until onInitSuccess runs, so the account is ready
        // before the host activity starts; an init error fails the test with the error code.
        server = WebPages.signIn("student-token")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        YxtSDK.startLiveClass(host)
        // nextStartedActivity takes the intent off the host's queue, so this setup consumes it and
        // later reads on the host see only newer launches.
        screen = Robolectric.buildActivity(LiveClassActivity::class.java, shadowOf(host).nextStartedActivity).setup()
    }

    @After
    fun stop() {
        screen.destroy()
        server.close()
        // What the last answers posted to the main thread runs before the looper is reset: a post
        // lost then would leave YxtSDK's LiveData waiting for it in later tests.
        MainThread.idleFor(300)
    }

    /**
     * The lookup runs against the screen current at call time, so it still works after newIntent
     * or a page switch.
     */
    private fun list(id: Int) = screen.get().findViewById<RecyclerView>(id)

    /**
     * Robolectric does not lay this list out on its own, so each poll measures it at exactly 1080
     * by 4000 and lays it out, which makes the RecyclerView bind one child per row. Polling stops
     * only when the adapter count and the bound child count both equal count, which means the data
     * has arrived and every row has a view holder; the tall height lets all expected rows fit, and
     * the !! below depends on that.
     */
    private fun rowsOf(list: RecyclerView, count: Int): List<View> {
        MainThread.idleUntil {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            list.adapter!!.itemCount == count && list.childCount == count
        }
        return (0 until count).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun liveClassScreenShowsBothTabsTheCalendarAndTheTabTheCalendarAsksFor() {
        val tabs = screen.get().findViewById<TabLayout>(R.id.tabLayout)
        // Tab titles are compared in order, live classes first and history second.
        assertEquals(listOf("直播课", "历史课堂"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        screen.get().findViewById<View>(R.id.ivCalendar).performClick()
        assertEquals(CourseCalendarActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity.component!!.className)
        // A new intent carrying CLASS_LABEL 1 must move the already open screen to the history
        // page without recreating it.
        screen.newIntent(Intent().putExtra(LiveClassActivity.CLASS_LABEL, 1))
        assertEquals(1, screen.get().findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    @Test
    fun upcomingClassesPageWithCountdownAndATapEntersTheClassOnTheBoard() {
        val rows = rowsOf(list(R.id.rvClassList), 4)
        assertEquals("共 4 节课", screen.get().findViewById<TextView>(R.id.tvClassCount).text.toString())
        assertEquals("五年级数学：分数的加减", text(rows[0], R.id.tvClassName))
        // The countdown text is derived from each class's begin time relative to now, so rows[0]
        // starts in minutes and rows[1] in hours.
        assertEquals("3 分钟后开课", text(rows[0], R.id.tvTimeStarted))
        assertEquals("2 小时后开课", text(rows[1], R.id.tvTimeStarted))

        rows[0].performClick()
        // Entering a class launches the board from the application and only after the request
        // completes, so the test waits for the launch to be queued before consuming it.
        MainThread.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(UpimeBoard::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The query is passed as the failure message, so a mismatch shows the whole string.
        assertTrue(Globals.query, Globals.query.startsWith("meetingId=301&userType=listener&loginName=lilei&mediaType=video"))
        assertEquals(listOf("李雷", "王芳"), Globals.users!!.map { it.name })
        val config = Globals.upimeConfig as ClassConfig
        assertEquals("student-token", config.token)
        // The board config must carry the same token the test signed in with.
        assertEquals(110, config.features)
    }

    /**
     * single() fails when the pager holds no HistoryClassFragment or more than one.
     */
    private fun history(): HistoryClassFragment =
        screen.get().supportFragmentManager.fragments.filterIsInstance<HistoryClassFragment>().single()

    private fun records(count: Int): List<View> {
        // Selecting page 1 shows the history fragment and triggers its load; the caller then waits
        // for the given number of rows.
        screen.get().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        return rowsOf(list(R.id.rvHistoryList), count)
    }

    /**
     * createdFromResId gives the resource id the drawable was loaded from, so icons are compared
     * by id rather than by pixels.
     */
    private fun drawableOf(row: View, id: Int) = shadowOf(row.findViewById<ImageView>(id).drawable).createdFromResId

    /** Opens a record's menu once its evaluation state has come, and taps an entry. */
    private fun menu(row: View, entry: Int): TextView {
        // The tap opens the record's popup, which the test reads through the application's latest
        // popup window.
        row.findViewById<View>(R.id.ivMenu).performClick()
        val model = ViewModelProvider(history())[HistoryClassViewModel::class.java]
        // The record is matched to the row by title (shortDesc against tvTitle); first() throws if
        // no record in the current list has that title.
        val record = (history().view!!.findViewById<RecyclerView>(R.id.rvHistoryList).adapter as HistoryClassAdapter)
            .currentList!!.first { it.shortDesc == text(row, R.id.tvTitle) }
        // Menu entries depend on the record's evaluation state, so the wait holds until the view
        // model's key is this record and its evaluation is cached, and only then is an entry
        // clicked.
        MainThread.idleUntil { model.getEvaluateKey().value == record && model.getEvaluateFromCache(record) != null }
        val view = shadowOf(app).latestPopupWindow.contentView.findViewById<TextView>(entry)
        view.performClick()
        return view
    }

    /** The Dart side of the evaluation: keeps what it is sent, answers every call. */
    private fun dart(): Pair<DartExecutor, MutableList<MethodCall>> {
        val calls = mutableListOf<MethodCall>()
        // The engine must already be cached under this id when dart() runs, otherwise the !!
        // throws.
        val dart = FlutterEngineCache.getInstance().get("evaluate_engine")!!.dartExecutor
        // Every call on this channel is recorded and answered with success(null), so native calls
        // that wait for a reply from Dart are not left pending.
        dart.setDartMethodCallHandler("briretix_inner_module") { call, result ->
            calls.add(call)
            result.success(null)
        }
        return dart to calls
    }

    @Test
    fun historyShowsRecordsWithDateHeadersCoversAndFavourites() {
        val rows = records(4)
        // With no range picked, the history starts on the current month.
        assertEquals("本月", screen.get().findViewById<TextView>(R.id.tvTime).text.toString())
        assertEquals(listOf("分数的意义", "写景作文", "圆的面积", "小数乘法"), rows.map { text(it, R.id.tvTitle) })
        val created = (list(R.id.rvHistoryList).adapter as HistoryClassAdapter).currentList!!.map { it.createTime }
        // A row shows a date header only when it is first or its createTime falls on a different
        // day from the row above; created days A, A, B, B give true, false, true, false.
        val headers = rows.indices.map { it == 0 || !DateUtils.isSameDate(created[it], created[it - 1]) }
        assertEquals(headers, rows.map { it.findViewById<View>(R.id.tvTimeline).visibility == View.VISIBLE })
        assertEquals("45:00", text(rows[0], R.id.tvDuration))
        // Covers load asynchronously, so the test waits until a drawable is set before checking
        // it.
        MainThread.idleUntil { rows[0].findViewById<ImageView>(R.id.ivCover).drawable != null }
        assertEquals(R.drawable.default_cover, drawableOf(rows[0], R.id.ivCover))
        assertEquals(listOf(false, false, false, true), rows.map { drawableOf(it, R.id.ivFavorite) == R.drawable.collection_yellow })

        // Each favourite tap toggles the icon once the server replies; afterwards the server's
        // favourites list must hold only the file of row 0.
        rows[0].findViewById<View>(R.id.ivFavorite).performClick()
        MainThread.idleUntil { drawableOf(rows[0], R.id.ivFavorite) == R.drawable.collection_yellow }
        rows[3].findViewById<View>(R.id.ivFavorite).performClick()
        MainThread.idleUntil { drawableOf(rows[3], R.id.ivFavorite) == R.drawable.collection_white }
        assertEquals(listOf("f201"), server.state().getAsJsonArray("favorites").map { it.asJsonObject["fileId"].asString })
    }

    @Test
    fun historyMenuOpensTheReportTheWritingAndTheEvaluationWhoseSuccessReloads() {
        val rows = records(4)
        menu(rows[0], R.id.tvReport)
        // The report opens H5Activity on page 0 with the tapped record as a parcelable extra.
        val report = shadowOf(screen.get()).nextStartedActivity
        assertEquals("cn.briretix.yxt.business.h5.H5Activity", report.component!!.className)
        assertEquals(0, report.getIntExtra("page", -1))
        assertEquals("r201", report.getParcelableExtra<HistoryClassEntity.RsEntity>("recordInfo")!!._id)
        menu(rows[0], R.id.tvWriting)
        val writing = shadowOf(screen.get()).nextStartedActivity
        assertEquals(listOf(3, true, true), listOf(writing.getIntExtra("page", -1), writing.getBooleanExtra("fullscreen", false), writing.getBooleanExtra("landscape", false)))

        // The handler is installed before the evaluate tap so that the evaluate call is captured.
        val (dart, calls) = dart()
        menu(rows[0], R.id.tvEvaluate)
        assertEquals("evaluate", calls.single().method)
        assertEquals(mapOf("id" to "r201", "liveClassId" to 201, "teacherId" to 2001), calls.single().arguments)
        val evaluation = shadowOf(screen.get()).nextStartedActivity
        assertEquals(FlutterActivity::class.java.name, evaluation.component!!.className)
        // The evaluation screen is built from the launched intent so the Flutter side can start
        // and call back.
        Robolectric.buildActivity(FlutterActivity::class.java, evaluation).setup()

        var user: Map<*, *>? = null
        // This simulates Dart calling ready; the native reply must carry the sign-in token and the
        // current host, and native must then push update_user to Dart.
        dart.invokeNativeMethod("briretix_inner_module", "ready", null, object : MethodChannel.Result {
            override fun success(result: Any?) {
                user = result as Map<*, *>
            }

            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) = throw AssertionError(errorCode)
            override fun notImplemented() = throw AssertionError()
        })
        assertEquals("student-token", user!!["access_token"])
        assertEquals(AccountManager.host, user!!["env"])
        assertEquals("update_user", calls.last().method)

        // The list object is kept so that a reload can be detected by identity: after Dart reports
        // success, the adapter must receive a different list instance.
        val shown = (list(R.id.rvHistoryList).adapter as HistoryClassAdapter).currentList
        dart.invokeNativeMethod("briretix_inner_module", "success", null, null)
        MainThread.idleUntil { (list(R.id.rvHistoryList).adapter as HistoryClassAdapter).currentList !== shown }
    }

    @Test
    fun evaluationKeepsItsSevenDayWindowAndClassRules() {
        // The evaluation is seeded before the history loads, so record r201 already counts as
        // evaluated by this user when its menu opens.
        server.state().getAsJsonArray("evaluations").add(JsonParser.parseString(
            """{"record": "r201", "userId": 1001, "evaluatedId": 2001, "scoreFromEvaluation": 3, "comment": "讲得清楚"}"""))
        val rows = records(4)
        val (_, calls) = dart()
        assertEquals("已评价", menu(rows[0], R.id.tvEvaluate).text.toString())
        // The evaluate call for an evaluated record carries the existing evaluation in its list
        // argument.
        val evaluated = (calls.single().arguments as Map<*, *>)["list"] as List<*>
        assertEquals(listOf(3, "讲得清楚"), (evaluated.single() as Map<*, *>).let { listOf(it["scoreFromEvaluation"], it["comment"]) })
        // Rows 3, 1 and 2 are each refused for a different reason; each refusal greys the entry
        // and shows its own toast.
        val refusals = listOf(rows[3], rows[1], rows[2]).map { menu(it, R.id.tvEvaluate).currentTextColor to ShadowToast.getTextOfLatestToast() }
        assertEquals(listOf(Color.GRAY to "课后 7 天内才能评价", Color.GRAY to "你没有进入这节课，不能评价", Color.GRAY to "你不在这节课里，不能评价"), refusals)
        // Refused entries send nothing to Dart, so only the first evaluate call is recorded.
        assertEquals(1, calls.size)
    }

    /**
     * Collects views of the given type depth first, the view itself before its children, so
     * first() returns the earliest match in tree order.
     */
    private fun <T : View> View.all(type: Class<T>): List<T> =
        (if (type.isInstance(this)) listOf(type.cast(this)!!) else emptyList()) +
            (if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all(type) } else emptyList())

    /** Turns the latest time picker's year wheel by the given years and submits. */
    private fun pickYear(years: Int) {
        // The picker is taken from the latest dialog, so this must run right after the tap that
        // opened it.
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        val year = picker.all(NumberPicker::class.java).first()
        year.value += years
        // Exactly one button may carry this label, otherwise single() throws.
        picker.all(Button::class.java).single { it.text == "确定" }.performClick()
    }

    @Test
    fun timeRangePickerReturnsACustomRangeThatTheHistoryThenShows() {
        records(4)
        screen.get().findViewById<View>(R.id.tvTime).performClick()
        // The range picker is started for a result, with 2 marking the month range currently in
        // use.
        val asked = shadowOf(screen.get()).nextStartedActivityForResult.intent
        assertEquals(2, asked.getIntExtra("selectTime", -1))
        val picker = Robolectric.buildActivity(SelectTimeActivity::class.java, asked).setup().get()
        assertTrue(picker.findViewById<View>(R.id.tvMonth).isSelected)
        val year = Calendar.getInstance()[Calendar.YEAR]
        picker.findViewById<View>(R.id.tvStartTime).performClick()
        // Moving the start one year ahead puts it after the end, so confirming is refused with a
        // toast and no result is set.
        pickYear(1)
        assertTrue(picker.findViewById<TextView>(R.id.tvStartTime).text.startsWith("${year + 1}-"))
        picker.findViewById<View>(R.id.tvConfirm).performClick()
        assertEquals("开始时间要早于结束时间", ShadowToast.getTextOfLatestToast())
        picker.findViewById<View>(R.id.tvEndTime).performClick()
        // The end moved two years ahead lies after the start again, and the range is returned as a
        // custom one, code 3.
        pickYear(2)
        picker.findViewById<View>(R.id.tvConfirm).performClick()
        val range = shadowOf(picker).resultIntent
        assertEquals(3, range.getIntExtra("selectTime", -1))

        // Delivering the result to the history reloads it for that future range, which holds no
        // classes, so the list empties and shows the empty-range text.
        shadowOf(screen.get()).receiveResult(asked, Activity.RESULT_OK, range)
        MainThread.idleUntil { list(R.id.rvHistoryList).adapter!!.itemCount == 0 }
        // The label must span the chosen years in the form start-year dot, dash, end-year dot.
        assertTrue(screen.get().findViewById<TextView>(R.id.tvTime).text.matches(Regex("${year + 1}\\..*-${year + 2}\\..*")))
        MainThread.idleUntil { screen.get().findViewById<TextView>(R.id.tv_default_dsc)?.text == "这段时间没有上过的课" }
    }

    @Test
    fun timeRangePickerReturnsTheLastWeekWhenWeekIsPicked() {
        screen.get().findViewById<View>(R.id.tvTime).performClick()
        val picker = Robolectric.buildActivity(SelectTimeActivity::class.java, shadowOf(screen.get()).nextStartedActivityForResult.intent).setup().get()
        picker.findViewById<View>(R.id.tvWeek).performClick()
        picker.findViewById<View>(R.id.tvConfirm).performClick()
        val range = shadowOf(picker).resultIntent
        assertEquals(1, range.getIntExtra("selectTime", -1))
        // The week choice starts at midnight local time seven days before today.
        val start = Instant.ofEpochMilli(range.getLongExtra("startTime", 0)).atZone(ZoneId.systemDefault())
        assertEquals(LocalDate.now().minusDays(7), start.toLocalDate())
        assertEquals(0, start.hour)
    }

    @Test
    fun calendarMarksTheMonthsClassesListsTheDayWithTeachersAndPicksAnotherYear() {
        screen.get().findViewById<View>(R.id.ivCalendar).performClick()
        val calendar = Robolectric.buildActivity(CourseCalendarActivity::class.java, shadowOf(screen.get()).nextStartedActivity).setup().get()
        val painter = calendar.findViewById<Miui9Calendar>(R.id.miui9Calendar).calendarPainter
        val today = LocalDate.now()
        // The expected calendar days are the classes that list user 1001 as a listener, ordered by
        // begin time and mapped to local date and topic.
        val days = server.state().getAsJsonArray("liveClasses").map { it.asJsonObject }.filter { 1001 in it["listeners"].asJsonArray.map { id -> id.asInt } }
            .sortedBy { it["beginTime"].asLong }
            .map { Instant.ofEpochMilli(it["beginTime"].asLong).atZone(ZoneId.systemDefault()).toLocalDate() to it["topic"].asString }
        // Only days in the current month must be marked by the painter; the wait lasts until every
        // one of them is.
        MainThread.idleUntil { days.filter { it.first.withDayOfMonth(1) == today.withDayOfMonth(1) }.all { painter.isPoint(it.first) } }
        // The day list shows today's classes, which may be none.
        val rows = rowsOf(calendar.findViewById(R.id.recyclerView), days.count { it.first == today })
        assertEquals(days.filter { it.first == today }.map { it.second to "王芳" }, rows.map { text(it, R.id.class_name_tv).replace("\n", "") to text(it, R.id.tv_classTeacher) })
        rows.last().findViewById<View>(R.id.tv_wait).performClick()
        // Tapping wait on a class asks for the live-class tab, index 0.
        assertEquals(0, shadowOf(calendar).nextStartedActivity.getIntExtra(LiveClassActivity.CLASS_LABEL, -1))

        val nextYear = today.plusYears(1).withDayOfMonth(1)
        // A class is added on the first day of the same month next year at 10:00, so moving the
        // year picker by one should make the painter mark that day.
        server.state().getAsJsonArray("liveClasses").add(JsonParser.parseString("""{"id": 401, "topic": "下学年开学第一课", "teacher": 2001, "mediaType": 2,
            "beginTime": ${nextYear.atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()}, "endTime": 0, "speakers": [2001], "listeners": [1001], "assistants": []}"""))
        calendar.findViewById<View>(R.id.select_month).performClick()
        pickYear(1)
        MainThread.idleUntil { painter.isPoint(nextYear) }
        // The month label uses the year and a two-digit month joined by a dot, so month 3 reads as
        // the year followed by .03.
        assertEquals(String.format("%d.%02d", nextYear.year, nextYear.monthValue), calendar.findViewById<TextView>(R.id.tv_month).text.toString())
    }
}
