/*
 * Robolectric tests that drive the in-class board screens through the Flutter method channel.
 * launch starts a board for a chosen role and then replaces the cached engine's Dart handler, so
 * every call the board sends is recorded in toDart and answered with null. fromDart and event push
 * messages into the board as if they came from Dart, then drain the main looper so the assertions
 * see their effects. Helpers read list rows, fragments and dialogs by tag. Each test launches a
 * fresh board, and close destroys it.
 */
package cn.briretix.upime

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import cn.briretix.Globals
import cn.briretix.bridge.DataManager
import cn.briretix.bridge.FlutterModule
import cn.briretix.bridge.msg.ExecEventMessage
import cn.briretix.data.User
import cn.briretix.prtcw.Engines
import cn.briretix.rtcs.trtc.TrtcEngine
import cn.briretix.server.ServiceManager
import cn.briretix.server.req.control.EnableRequest
import com.briretix.plasoliveclassandroidsdk.R
import com.briretix.plasoliveclassandroidsdk.fragment.AnswerAndStatisticsFragment
import com.briretix.plasoliveclassandroidsdk.redpacket.RedPacketScoreSetDialog
import com.briretix.plasoliveclassandroidsdk.redpacket.RedpacketCountDownDialog
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import java.util.concurrent.TimeUnit
import net.evtatec.image.picturelib.PictureProcess
import net.evtatec.image.picturelib.ui.MediaFileChooseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The in-class screens as the board opens them: the test plays the absent Dart app on the
 * "upimeMethod" channel, sending the board's events ([ExecEventMessage.TYPE, event, ...]) and the
 * class server's messages, and keeping what the board sends back.
 */
@RunWith(RobolectricTestRunner::class)
class InClassScreensTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Every call the board makes on upimeMethod is kept here in order; controlSent filters it.
     */
    private val toDart = mutableListOf<MethodCall>()
    private lateinit var board: ActivityController<UpimeBoard>
    private lateinit var dart: DartExecutor

    /**
     * userType and loginName choose the local role. query is appended raw to classURL, so it must
     * begin with &, as in "&endTime=...".
     */
    private fun launch(userType: String = "speaker", loginName: String = "t1", query: String = "") {
        val config = ClassConfig().apply {
            classURL = "meetingId=m1&userType=$userType&loginName=$loginName&mediaType=video&onlineMode=2$query"
            userName = loginName
            // t1 is the only speaker and s1 to s3 are listeners. Assertions such as the 1/3 online
            // count depend on this roster.
            classMember = listOf(user("t1", User.ROLE_SPEAKER), user("s1"), user("s2"), user("s3"))
        }
        StyleUpime(app).launchLiveClass(config, null)
        // The board is built from the intent that launchLiveClass started, and setup runs it
        // through create, start and resume.
        board = Robolectric.buildActivity(UpimeBoard::class.java, shadowOf(app).nextStartedActivity).setup()
        // The !! throws if launch left no engine cached under ENGINE_NAME.
        dart = FlutterEngineCache.getInstance().get(FlutterModule.ENGINE_NAME)!!.dartExecutor
        // The handler is registered after setup, so only calls made from here on are recorded.
        dart.setDartMethodCallHandler("upimeMethod") { call, result ->
            toDart.add(call)
            result.success(null)
        }
    }

    /**
     * The role defaults to listener.
     */
    private fun user(loginName: String, role: String = User.ROLE_LISTENER) = User().apply {
        setLoginName(loginName)
        setName(loginName)
        setRole(role)
    }

    private fun fromDart(vararg message: Any?) {
        // The values are wrapped as the "message" list of a "control" call, and no result callback
        // is passed.
        dart.invokeNativeMethod("upimeMethod", "control", mapOf("message" to message.toList()), null)
        // Draining the main looper runs the work the board posted in response before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The ExecEventMessage.TYPE prefix marks the remaining values as a board event.
     */
    private fun event(vararg event: Any) = fromDart(ExecEventMessage.TYPE, *event)

    /**
     * Each row is rendered through the adapter. A row's tvName text is used when present;
     * otherwise the row itself must be a TextView.
     */
    private fun rows(list: View) = (list as ListView).adapter.let { adapter ->
        (0 until adapter.count).map { i -> adapter.getView(i, null, list).let { it.findViewById<TextView>(R.id.tvName) ?: it as TextView }.text.toString() }
    }

    private fun <T : View> find(id: Int): T = board.get().findViewById(id)

    /**
     * Throws if no DialogFragment has this tag or its dialog has not been created.
     */
    private fun dialogOf(tag: String) = (board.get().supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!

    /**
     * requireView throws if the child fragment has no view yet.
     */
    private fun childOf(parent: Fragment, tag: String) = parent.childFragmentManager.findFragmentByTag(tag)!!.requireView()

    /**
     * Only "control" calls count, and each yields its "message" list; after confirming the delay
     * tip the result is [[2005]].
     */
    private fun controlSent() = toDart.filter { it.method == "control" }.map { (it.arguments as Map<*, *>)["message"] }

    @After
    fun close() = board.destroy().let { }

    @Test
    fun membersEventShowsTheMemberListWithOnlineCountAndScores() {
        launch()
        // Only s1 gets a dynamic-state entry and a score of 3, so the list should later show 1/3
        // and show 3 on s1's row.
        fromDart(ServiceManager.DYNAMIC_STATE, listOf(listOf("s1", 1, 0, 0)))
        fromDart(ServiceManager.SCORE, listOf(listOf(1, "s1", 3)))
        event(ExecEventMessage.MEMBERS)

        val dialog = dialogOf("UserListFragment")
        assertEquals("1/3", dialog.findViewById<TextView>(R.id.tvListenerCount).text.toString())
        val lists = board.get().supportFragmentManager.findFragmentByTag("UserListFragment")!!
        // The speaker list holds only t1.
        assertEquals(listOf("t1"), rows(childOf(lists, "SpeakerListFragment")))
        val listeners = childOf(lists, "AllMemberListFragment") as ListView
        assertEquals(listOf("s1", "s2", "s3"), rows(listeners))
        // Row 0 is s1, whose star count must show the 3 set above.
        assertEquals("3", listeners.adapter.getView(0, null, listeners).findViewById<TextView>(R.id.tv_star_count).text.toString())
    }

    @Test
    fun groupsInTheMemberListOpenTheirMembers() {
        launch()
        // Two groups are sent: Red with s1 and s3, and Blue with s2. No one is online, which gives
        // the counts 0/2 and 0/1.
        fromDart(ServiceManager.GROUP, 0, listOf(listOf("Red", listOf("s1", "s3"), "g1"), listOf("Blue", listOf("s2"), "g2")))
        event(ExecEventMessage.MEMBERS)
        val lists = board.get().supportFragmentManager.findFragmentByTag("UserListFragment")!!
        val groups = childOf(lists, "GroupListFragment") as ListView
        // Two spaces separate a group's name from its online/total count.
        assertEquals(listOf("Red  0/2", "Blue  0/1"), rows(groups))

        // Clicking row 0, Red, opens its members, and the looper is drained so the fragment change
        // runs.
        groups.performItemClick(null, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("s1", "s3"), rows(childOf(lists, "GroupMemberListFragment")))
    }

    @Test
    fun rotationFromTheMemberListKeepsTheVideoSeatsAtLeastTenSecondsApart() {
        launch()
        event(ExecEventMessage.MEMBERS)
        val dialog = dialogOf("UserListFragment")
        val interval = dialog.findViewById<AutoCompleteTextView>(R.id.sp_shift_interval)
        // The text is committed through the editor action while the field is focused. The 5 typed
        // here is expected to be raised to the 10-second floor.
        interval.requestFocus()
        interval.setText("5")
        interval.onEditorAction(0)
        // Selecting index 1 of the switch is expected to turn rotation on.
        dialog.findViewById<Spinner>(R.id.sp_shift_switch).setSelection(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(DataManager.getInstance().isShiftOpen)
        assertEquals("10", interval.text.toString())

        // After one 10-second interval, the listeners' isAppear flags, in roster order s1, s2, s3,
        // are expected to be false, true, true.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS)
        assertEquals(listOf(false, true, true), DataManager.getInstance().listeners.map { it.isAppear })
    }

    @Test
    fun albumEventSendsThePickedPicturesToTheBoard() {
        launch()
        // The 3 becomes the picker's EXTRA_MAX_COUNT, and the 1 comes back as imageDstType in the
        // dealTool call.
        event(ExecEventMessage.ALBUM, 1, 3)
        val picker = shadowOf(board.get()).nextStartedActivityForResult
        assertEquals(MediaFileChooseActivity::class.java.name, picker.intent.component!!.className)
        assertEquals(3, picker.intent.getIntExtra(PictureProcess.EXTRA_MAX_COUNT, 0))

        val picked = Intent().putStringArrayListExtra(PictureProcess.EXTRA_RESULT, arrayListOf("/p/1.jpg", "/p/2.jpg"))
        // The picker's result is fed back to the board as if the user had chosen two files.
        shadowOf(board.get()).receiveResult(picker.intent, Activity.RESULT_OK, picked)
        val sent = toDart.single { it.method == "dealTool" }
        assertEquals(mapOf("name" to "imageToMsg", "images" to listOf("/p/1.jpg", "/p/2.jpg"), "imageDstType" to 1), sent.arguments)
    }

    @Test
    fun redPacketSettingsKeepCountAndScoreInBoundsAndGoToTheClass() {
        launch()
        event(ExecEventMessage.RED_PACKET_RAIN)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is RedPacketScoreSetDialog && dialog.isShowing)
        // Out-of-range input is clamped as it is typed: 250 becomes 200, and 1000000 becomes
        // 999999.
        val count = dialog.findViewById<EditText>(R.id.tvCount).apply { setText("250") }
        val score = dialog.findViewById<EditText>(R.id.tvTotalScore).apply { setText("1000000") }
        assertEquals("200", count.text.toString())
        assertEquals("999999", score.text.toString())
        // Duration row 1 is expected to mean 15 seconds, which the request carries as 15000 and
        // the countdown text shows as 15.
        dialog.findViewById<ListView>(R.id.lvDuration).performItemClick(null, 1, 0)
        dialog.findViewById<View>(R.id.tvCompleted).performClick()

        // Exactly one control message is sent, holding the type, 3, score, duration, count and the
        // sender's login, in that order.
        assertEquals(listOf(listOf(ServiceManager.RED_PACKET, 3, 999999, 15000, 200, "t1")), controlSent())
        val countDown = ShadowDialog.getLatestDialog()
        assertTrue(countDown is RedpacketCountDownDialog)
        assertEquals(app.getString(R.string.redpacket_set, 200, 999999, 15), countDown.findViewById<TextView>(R.id.tvRedpacketMsg).text)
    }

    @Test
    fun aListenerSeesTheRainCountDownAndItsRanking() {
        // As listener s1, the RED_PACKET message's numbers after its sub-type are expected to fill
        // the countdown text in the same order.
        launch("listener", "s1")
        fromDart(ServiceManager.RED_PACKET, 4, 3, 10, 30, 100, 0, 0)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.redpacket_countdown, 3, 10, 30, 100, 0), dialog.findViewById<TextView>(R.id.tvRedpacketMsg).text)

        // The ranking arrives as a JSON string. s1 with 60 outranks s2 with 40, s3 is absent from
        // it and is listed last with zeros, and the local user's row gets a ▶ prefix.
        fromDart(ServiceManager.RED_PACKET, 5, "[[\"s2\",40,2],[\"s1\",60,3]]")
        val ranking = dialog.findViewById<ListView>(R.id.lvRanking)
        assertEquals(listOf(
            "▶ " + app.getString(R.string.redpacket_ranking, 1, "s1", 60, 3),
            app.getString(R.string.redpacket_ranking, 2, "s2", 40, 2),
            app.getString(R.string.redpacket_ranking, 3, "s3", 0, 0)), rows(ranking))
    }

    @Test
    fun classTestEventShowsTheListenersAnswers() {
        launch()
        // Answer indices map to letters from A, so [1] shows as B and [0, 2] as A,C. s3 has no
        // answer and gets quiz_no_answer.
        fromDart(ServiceManager.QUIZ, 1, 0, 4, listOf(1))
        fromDart(ServiceManager.QUIZ_ANSWER, "s1", 0, 3, listOf(1))
        fromDart(ServiceManager.QUIZ_ANSWER, "s2", 0, 4, listOf(0, 2))
        event(ExecEventMessage.CLASS_TEST)

        val panel = board.get().supportFragmentManager.findFragmentByTag("quiz") as AnswerAndStatisticsFragment
        assertEquals(listOf("s1  B", "s2  A,C", "s3  " + app.getString(R.string.quiz_no_answer)), rows(childOf(panel, "AnswerSetFragment")))
    }

    @Test
    fun anEndedTestShowsWhoWasRightAndTheirScores() {
        launch()
        fromDart(ServiceManager.QUIZ, 1, 0, 4, listOf(1))
        fromDart(ServiceManager.QUIZ_ANSWER, "s1", 0, 3, listOf(1))
        fromDart(ServiceManager.QUIZ_ANSWER, "s2", 0, 4, listOf(2))
        event(ExecEventMessage.CLASS_TEST)
        // The same quiz sent again with 2 in place of 1 is expected to end it, so the rows gain ✓
        // for s1's B and ✗ for s2's C.
        fromDart(ServiceManager.QUIZ, 2, 0, 4, listOf(1))

        val panel = board.get().supportFragmentManager.findFragmentByTag("quiz") as AnswerAndStatisticsFragment
        assertEquals(listOf("s1  B ✓", "s2  C ✗"), rows(childOf(panel, "AnswerSetFragment")).take(2))
        // Opening the score tab lists s1 first, filling quiz_score with 1 and 100.
        panel.requireView().findViewById<View>(R.id.rl_score_statistics).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.quiz_score, "s1", 1, 100), rows(childOf(panel, "ScoreStatisticsFragment"))[0])
    }

    @Test
    fun aListenerAnswersTheQuestionInTheBoardsTheme() {
        launch("listener", "s1")
        // A type-2000 message with image names and a colour is sent before the quiz. The panel
        // background is later checked against bg_upime_answer.
        fromDart(2000, 1, "bg.png", 1, "border.png", "#F5F8FA")
        // This quiz shows option D but not option E.
        fromDart(ServiceManager.QUIZ, 1, 2, 4, listOf(1))
        assertEquals(View.VISIBLE, find<View>(R.id.uab_d).visibility)
        assertEquals(View.GONE, find<View>(R.id.uab_e).visibility)
        assertEquals(R.drawable.bg_upime_answer, shadowOf(find<View>(R.id.tv_time).parent.let { it as View }.background).createdFromResId)

        // Choosing B and submitting sends one "test" call: testIndex 2 from the quiz message, the
        // answer index as the string "1", and the listener's login.
        find<View>(R.id.uab_b).performClick()
        find<View>(R.id.uab_submit).performClick()
        val test = toDart.single { it.method == "test" }
        assertEquals(mapOf("testIndex" to 2, "answers" to "1", "studentId" to "s1"), test.arguments)
        // iva_b becoming visible marks the submitted choice.
        assertEquals(View.VISIBLE, find<View>(R.id.iva_b).visibility)
    }

    @Test
    fun theClassEndAlarmShowsTheDelayTip() {
        // The permission is granted before launch because newer Android gates exact alarms behind
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.SCHEDULE_EXACT_ALARM)
        // endTime is in epoch seconds, 30 minutes ahead.
        val end = System.currentTimeMillis() / 1000 + 30 * 60
        launch(query = "&endTime=$end")
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = alarms.peekNextScheduledAlarm()!!
        // The alarm is due one minute before the end. With an end 1800 s away, it triggers at end
        // * 1000 - 60000 ms, which is 29 minutes ahead.
        assertEquals(end * 1000 - 60_000, alarm.triggerAtTime)

        // Firing the alarm and draining the looper should show the delay tip with a visible
        // confirm button.
        alarms.fireAlarm(alarm)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(find<TextView>(R.id.tv_tip).text.toString().startsWith(app.getString(R.string.upime_class_delay_tip)))
        assertEquals(View.VISIBLE, find<View>(R.id.tv_confirm).visibility)
    }

    @Test
    fun confirmingTheTipDelaysTheClassTwentyMinutesOnceTheClassAgrees() {
        val end = System.currentTimeMillis() / 1000 + 30 * 60
        launch(query = "&endTime=$end")
        // Here the tip comes from the CLASS_TIME_OVER event rather than the alarm. Confirming
        // sends [2005] and leaves the end time unchanged until the class answers.
        event(ExecEventMessage.CLASS_TIME_OVER)
        find<View>(R.id.tv_confirm).performClick()
        assertEquals(listOf(listOf(2005)), controlSent())
        assertEquals(end * 1000, Globals.endTimeInMillis)

        // A 2005 message from the class moves endTimeInMillis 20 minutes later, to (end + 1200) *
        // 1000.
        fromDart(2005)
        assertEquals((end + 20 * 60) * 1000, Globals.endTimeInMillis)
    }

    @Test
    fun theBoardsClassEndAndLeaveCloseIt() {
        launch()
        // CLASS_END finishes the board without any call back to Dart.
        event(ExecEventMessage.CLASS_END)
        assertTrue(board.get().isFinishing)
        assertTrue(toDart.isEmpty())

        // The first board is destroyed here because launch replaces the controller that close will
        // destroy.
        board.destroy()
        launch()
        // CLASS_LEAVE with a code map also finishes the board without calling Dart.
        event(ExecEventMessage.CLASS_LEAVE, mapOf("code" to 1))
        assertTrue(board.get().isFinishing)
        assertTrue(toDart.isEmpty())
    }

    @Test
    fun theTeachersEnableAndDisableOfMeReachTheEngineMyStatusAndTheTips() {
        val muted = mutableListOf<Boolean>()
        // Engine id 9 maps to a TrtcEngine subclass that records each muteLocalAudio argument, so
        // the test sees what reaches the engine.
        Engines.register(9) { _, context -> object : TrtcEngine(null, context) { override fun muteLocalAudio(mute: Boolean) = muted.add(mute) } }
        launch("listener", "s1")
        fromDart(ServiceManager.AV_INFO, "app1", 9, "u1", "token1", "room1")
        // me is read once, and the same object is expected to change as the messages arrive.
        val me = DataManager.getInstance().me

        // An ENABLE aimed at s2 leaves s1 as it was: one recorded mute and status 0.
        fromDart(ServiceManager.ENABLE, "s2", EnableRequest.AUDIO, EnableRequest.SINGLE_USER)
        assertEquals(listOf(true), muted)
        assertEquals(0, me.status)

        // An audio ENABLE for s1 itself unmutes, sets the status to AUDIO and shows the enable_mic
        // toast.
        fromDart(ServiceManager.ENABLE, "s1", EnableRequest.AUDIO, EnableRequest.SINGLE_USER)
        assertEquals(listOf(true, false), muted)
        assertEquals(EnableRequest.AUDIO, me.status)
        assertEquals(app.getString(R.string.enable_mic), ShadowToast.getTextOfLatestToast())

        // DISABLE of ALL with an empty login mutes again, resets the status to 0 and shows the
        // listener_offline toast.
        fromDart(ServiceManager.DISABLE, "", EnableRequest.ALL)
        assertEquals(listOf(true, false, true), muted)
        assertEquals(0, me.status)
        assertEquals(app.getString(R.string.listener_offline), ShadowToast.getTextOfLatestToast())
    }
}
