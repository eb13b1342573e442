package cn.briretix.yxt.business.liveclass

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.briretix.Globals
import cn.briretix.upime.ClassConfig
import cn.briretix.upime.UpimeBoard
import cn.briretix.yxt.R
import cn.briretix.yxt.SDKInitCallback
import cn.briretix.yxt.YxtSDK
import cn.briretix.yxt.business.liveclass.calendar.CourseCalendarActivity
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
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: YxtServer
    private lateinit var screen: ActivityController<LiveClassActivity>

    @Before
    fun signIn() {
        server = YxtServer.start()
        var signedIn = false
        YxtSDK.initSDK(app, mapOf("access_token" to "student-token"), object : SDKInitCallback {
            override fun onInitSuccess() {
                signedIn = true
            }

            override fun onInitError(code: Int?) = throw AssertionError("init failed: $code")
        })
        MainThread.idleUntil { signedIn }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        YxtSDK.startLiveClass(host)
        screen = Robolectric.buildActivity(LiveClassActivity::class.java, shadowOf(host).nextStartedActivity).setup()
    }

    @After
    fun stop() {
        screen.destroy()
        server.close()
    }

    private fun list(id: Int) = screen.get().findViewById<RecyclerView>(id)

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
        assertEquals(listOf("直播课", "历史课堂"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        screen.get().findViewById<View>(R.id.ivCalendar).performClick()
        assertEquals(CourseCalendarActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity.component!!.className)
        screen.newIntent(Intent().putExtra(LiveClassActivity.CLASS_LABEL, 1))
        assertEquals(1, screen.get().findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    @Test
    fun upcomingClassesPageWithCountdownAndATapEntersTheClassOnTheBoard() {
        val rows = rowsOf(list(R.id.rvClassList), 4)
        assertEquals("共 4 节课", screen.get().findViewById<TextView>(R.id.tvClassCount).text.toString())
        assertEquals("五年级数学：分数的加减", text(rows[0], R.id.tvClassName))
        assertEquals("3 分钟后开课", text(rows[0], R.id.tvTimeStarted))
        assertEquals("2 小时后开课", text(rows[1], R.id.tvTimeStarted))

        rows[0].performClick()
        MainThread.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(UpimeBoard::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(Globals.query, Globals.query.startsWith("meetingId=301&userType=listener&loginName=lilei&mediaType=video"))
        assertEquals(listOf("李雷", "王芳"), Globals.users!!.map { it.name })
        val config = Globals.upimeConfig as ClassConfig
        assertEquals("student-token", config.token)
        assertEquals(110, config.features)
    }
}
