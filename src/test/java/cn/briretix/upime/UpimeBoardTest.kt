/*
 * Robolectric tests of board startup and of messages crossing the Flutter channel in both
 * directions. launch builds a fuller ClassConfig than the in-class tests, starts UpimeBoard
 * through StyleUpime, and records each Dart-bound call in toDart while answering null. fromDart
 * invokes a native method by name, with an optional result built by answer, which funnels success,
 * error code and notImplemented into one lambda. The cases cover the ready handshake, server state
 * and room info, how requests are encoded, the video seat limit, typed subscriptions and leaving.
 */
package cn.briretix.upime

import android.app.Application
import cn.briretix.Globals
import cn.briretix.bridge.AVManager
import cn.briretix.bridge.DataManager
import cn.briretix.bridge.FlutterModule
import cn.briretix.bridge.SubjectManager
import cn.briretix.bridge.msg.CtrlMessageKey
import cn.briretix.bridge.msg.HeadVisibilityMessage
import cn.briretix.bridge.msg.MessageCenter
import cn.briretix.bridge.msg.MessageObserver
import cn.briretix.data.User
import cn.briretix.server.ServiceManager
import cn.briretix.server.req.control.EnableRequest
import com.briretix.plasoliveclassandroidsdk.R
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * A live class launched as the yxt live-class list launches it (UpimeUtils.startUpime builds the
 * ClassConfig and calls launchLiveClass). The board's Dart app is absent: the test plays it on
 * the engine's "upimeMethod" channel, answering every call and keeping what it got.
 */
@RunWith(RobolectricTestRunner::class)
class UpimeBoardTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val toDart = mutableListOf<MethodCall>()
    private lateinit var board: ActivityController<UpimeBoard>
    private lateinit var dart: DartExecutor

    /**
     * onlineMode defaults to 6. The seat-limit test passes 2 and expects a limit of 2.
     */
    private fun launch(onlineMode: Int = 6) {
        val config = ClassConfig().apply {
            classURL = "meetingId=m1&userType=speaker&loginName=t1&mediaType=video&onlineMode=$onlineMode"
            token = "token1"
            host = "https://yxt.example"
            userName = "Teacher"
            features = 110
            // The roster holds only listeners; the speaker t1 is not in it.
            classMember = listOf(user("s1"), user("s2"), user("s3"))
            setUseNewSmallBoard(true)
            setEnableInteractPpt(true)
            setSupportUndo(true)
            setTeachToolTypes(UpimeConfig.TeacherToolType.PureUpimeTeachToolTypeAll.value)
            enableLiveSign = true
            enableVote = true
        }
        StyleUpime(app).launchLiveClass(config, null)
        board = Robolectric.buildActivity(UpimeBoard::class.java, shadowOf(app).nextStartedActivity).setup()
        dart = FlutterEngineCache.getInstance().get(FlutterModule.ENGINE_NAME)!!.dartExecutor
        dart.setDartMethodCallHandler("upimeMethod") { call, result ->
            toDart.add(call)
            result.success(null)
        }
    }

    private fun user(loginName: String) = User().apply {
        setLoginName(loginName)
        setName(loginName)
        setRole(User.ROLE_LISTENER)
    }

    /**
     * No looper drain follows, so the assertions read state right after the call.
     */
    private fun fromDart(method: String, args: Any?, result: MethodChannel.Result? = null) =
        dart.invokeNativeMethod("upimeMethod", method, args, result)

    /**
     * Errors report their code and notImplemented reports the string "notImplemented", so a single
     * variable catches every outcome.
     */
    private fun answer(got: (Any?) -> Unit) = object : MethodChannel.Result {
        override fun success(result: Any?) = got(result)
        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) = got(errorCode)
        override fun notImplemented() = got("notImplemented")
    }

    @After
    fun close() = board.destroy().let { }

    @Test
    fun launchShowsTheBoardAndStartsTheClassOnceItIsReady() {
        launch()
        assertTrue(board.get().supportFragmentManager.findFragmentById(R.id.fl_board) is FlutterFragment)
        assertEquals("t1", DataManager.getInstance().me.loginName)
        // Nothing goes to Dart before Dart reports ready.
        assertTrue(toDart.isEmpty())

        // "ready" should trigger exactly one "recorder" call carrying config values; the all-tools
        // value arrives as 1023.
        fromDart("ready", null)
        val recorder = toDart.single()
        assertEquals("recorder", recorder.method)
        val params = recorder.arguments as Map<*, *>
        assertEquals(true, params["useNewSmallboard"])
        assertEquals(1023, params["teachToolTypes"])
        assertEquals(true, params["enableLiveSign"])
        // Only the type of logDir is checked, not its value.
        assertTrue(params["logDir"] is String)

        var query: Any? = null
        // getMeetingQuery is answered with Globals.query.
        fromDart("getMeetingQuery", null, answer { query = it })
        assertEquals(Globals.query, query)
    }

    @Test
    fun serverStateReachesDataManagerAndSubscribers() {
        launch()
        // test() subscribes a TestObserver before the message is sent, so the values it emits are
        // captured.
        val states = SubjectManager.getInstance().subjectLiveStatus().test()
        val classStatus = SubjectManager.getInstance().subjectClassStatus().test()
        var answered: Any? = "none"

        // The SERVER_STATE values are expected to turn on split groups, keep messaging allowed,
        // give recordTime 120 and class status false, and be answered with null.
        fromDart("control", mapOf("message" to listOf(ServiceManager.SERVER_STATE, 6.7, 0, "", 120, 0, 0x11)), answer { answered = it })
        assertTrue(DataManager.getInstance().isServerSupportSplitGroup)
        assertFalse(DataManager.getInstance().isForbiddenSendMessage)
        states.assertValue { it.recordTime == 120 }
        classStatus.assertValue(false)
        // answered starts as "none", so a call that is never answered fails this check.
        assertEquals(null, answered)
        states.dispose()
        classStatus.dispose()
    }

    @Test
    fun roomInfoJoinsTheRtcEngine() {
        launch()
        val joined = AVManager.getInstance().engineNotNull.test()
        // With 3 in the engine slot, the board is expected to pick the TRTC engine and map uid u1
        // to the local user.
        fromDart("control", mapOf("message" to listOf(ServiceManager.AV_INFO, "app1", 3, "u1", "token1", "room1")))
        assertEquals(DataManager.getInstance().me, DataManager.getInstance().getUserByUid("u1"))
        assertTrue(AVManager.getInstance().isTrtcEngine)
        joined.assertValue(true)
        joined.dispose()
    }

    @Test
    fun enableRequestGoesOutUnderItsWireName() {
        launch()
        // Audio plus draw for s1 must go out as [3, "s1", 3, 1] with sendType 1.
        EnableRequest("s1", EnableRequest.SINGLE_USER).setAudioEnable().setDrawEnable().send()
        val call = toDart.single()
        assertEquals("control", call.method)
        assertEquals(mapOf("message" to listOf(3, "s1", 3, 1), "sendType" to 1), call.arguments)
    }

    @Test
    fun videoIsNotEnabledPastTheClassSeats() {
        launch(onlineMode = 2)
        // Two online listeners fill both seats that onlineMode 2 allows.
        fromDart("control", mapOf("message" to listOf(ServiceManager.DYNAMIC_STATE, listOf(listOf("s2", 1, 0, 5), listOf("s3", 1, 0, 4)))))
        assertEquals(2, DataManager.getInstance().onlineListenerCount)

        // Asking for audio and video sends only [3, "s1", 1, 1], and a toast names the limit of 2.
        EnableRequest("s1", EnableRequest.SINGLE_USER).setAudioEnable().setVideoEnable().send()
        assertEquals(listOf(3, "s1", 1, 1), (toDart.single().arguments as Map<*, *>)["message"])
        assertEquals(app.getString(R.string.video_count_limit, 2), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun controlMessagesReachTheirSubscribersParsed() {
        launch()
        var height = 0.0
        // The observer records the parsed height, answers "shown" and returns true.
        val observer = MessageObserver { message, result ->
            height = (message as HeadVisibilityMessage).headHeight
            result.success("shown")
            true
        }
        // The subscription covers only type 37, parsed as HeadVisibilityMessage.
        MessageCenter.subscribe(observer, CtrlMessageKey(37, HeadVisibilityMessage::class.java))
        var answered: Any? = null
        // Type 36 has no subscriber here, so height stays 0.
        fromDart("control", mapOf("message" to listOf(36, 80)), answer { answered = it })
        assertEquals(0.0, height, 0.0)
        // Type 37's 120 is parsed into headHeight, and the observer's answer reaches the caller.
        fromDart("control", mapOf("message" to listOf(37, 120)), answer { answered = it })
        // Unsubscribing keeps the static MessageCenter from holding this observer into later
        // tests.
        MessageCenter.unsubscribe(observer)
        assertEquals(120.0, height, 0.0)
        assertEquals("shown", answered)
    }

    @Test
    fun leavingSavesAndClearsTheBoardBeforeItCloses() {
        launch()
        // Back press must first send dealTool "exit" with save true, then "clear", and then
        // finish.
        board.get().onBackPressed()
        assertEquals(listOf("dealTool", "clear"), toDart.map { it.method })
        assertEquals(mapOf("name" to "exit", "save" to true), toDart[0].arguments)
        assertTrue(board.get().isFinishing)
    }
}
