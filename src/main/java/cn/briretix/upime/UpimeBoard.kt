/*
 * Hosts the live-class whiteboard in one activity. onCreate registers DataManager and AVManager
 * with the shared FlutterModule as command handlers and adds the board fragment. It then
 * subscribes three MessageCenter observers and two SubjectManager streams, and starts the board
 * with the map built from Globals.upimeConfig. Whiteboard events arrive through eventObserver and
 * onEvent, which opens the member list, the picture picker, the red-packet rain, the quiz or the
 * end-of-class alarm, or closes the activity. onDestroy unsubscribes the observers, removes the
 * handlers, releases the module and both managers, and clears Globals.currentUpimeBoard only if it
 * still points here.
 */
package cn.briretix.upime

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import cn.briretix.Globals
import cn.briretix.bridge.AVManager
import cn.briretix.bridge.DataManager
import cn.briretix.bridge.FlutterModule
import cn.briretix.bridge.SubjectManager
import cn.briretix.bridge.msg.CTMessage
import cn.briretix.bridge.msg.CtrlMessageKey
import cn.briretix.bridge.msg.ExecEventMessage
import cn.briretix.bridge.msg.MessageCenter
import cn.briretix.bridge.msg.MessageObserver
import cn.briretix.bridge.msg.ThemeMessage
import cn.briretix.server.req.control.ClassDelayRequest
import cn.briretix.server.req.control.RedPacketRequest
import cn.briretix.server.req.dealtool.ImageToMsgRequest
import com.briretix.plasoliveclassandroidsdk.R
import com.briretix.plasoliveclassandroidsdk.fragment.AnswerAndStatisticsFragment
import com.briretix.plasoliveclassandroidsdk.group.UserListFragment
import com.briretix.plasoliveclassandroidsdk.redpacket.RankingBean
import com.briretix.plasoliveclassandroidsdk.redpacket.RedPacketUtil
import com.briretix.plasoliveclassandroidsdk.skin.SkinHelper
import com.briretix.plasoliveclassandroidsdk.view.TearchTimeOutTip
import com.briretix.plasoliveclassandroidsdk.view.UpimeAnswer
import com.briretix.plogger.upime.UpimeLog
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.lang.ref.WeakReference
import net.evtatec.image.picturelib.PictureFrom
import net.evtatec.image.picturelib.PictureProcess
import net.evtatec.image.picturelib.listener.OnPicturePickListener

/**
 * The live-class board: the Flutter whiteboard on the cached engine, joined to the classroom data
 * and the RTC engine. It starts the class with Globals.upimeConfig, and opens the in-class
 * screens the whiteboard's events and the class's state call for.
 */
class UpimeBoard : AppCompatActivity() {
    /**
     * The shared FlutterModule instance; this activity calls init on it in onCreate and release in
     * onDestroy.
     */
    private val module = FlutterModule.MODULE
    private var timeOutTip: TearchTimeOutTip? = null
    /**
     * Kept in a field so onActivityResult can hand results back to the picker that started them;
     * each pick replaces it.
     */
    private var picture: PictureProcess? = null
    /**
     * The three observers are fields so onDestroy can unsubscribe the very instances that onCreate
     * subscribed.
     */
    private val themeObserver = MessageObserver { message, _ ->
        SkinHelper.setCurrentSkin((message as ThemeMessage).matchedSkin)
        false
    }
    private val eventObserver = MessageObserver { message, _ ->
        onEvent(message as ExecEventMessage)
        false
    }
    private val delayObserver = MessageObserver { _, _ ->
        timeOutTip?.delaySuccess()
        false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Held weakly, so Globals does not keep a finished activity alive.
        Globals.currentUpimeBoard = WeakReference(this)
        setContentView(R.layout.activity_upime_board)
        DataManager.getInstance().init(this)
        AVManager.getInstance().init(this)
        module.init(this)
        module.addCommandHandler(DataManager.getInstance())
        module.addCommandHandler(AVManager.getInstance())
        // After recreation the fragment manager restores the board fragment itself, so it is added
        // only on first creation; adding it again would stack a second board.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_board, module.buildUI()).commit()
        }
        MessageCenter.subscribe(themeObserver, CtrlMessageKey(THEME, ThemeMessage::class.java))
        MessageCenter.subscribe(eventObserver, CtrlMessageKey(ExecEventMessage.TYPE, ExecEventMessage::class.java))
        MessageCenter.subscribe(delayObserver, CtrlMessageKey(ClassDelayRequest.CLASS_DELAY, CTMessage::class.java))
        addContentView(UpimeAnswer(this).apply { visibility = View.GONE },
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Both subscriptions are bound to this activity's lifecycle by AutoDispose, so they end
        // without manual disposal.
        joinRedPacket()
        showTips()
        val me = DataManager.getInstance().me
        // Only a non-listener with a class end time gets the timeout tip; otherwise timeOutTip
        // stays null and every timeOutTip?. call (delay success, alarm, time over) is skipped.
        if (!me.isListener && Globals.endTimeInMillis != null) {
            timeOutTip = TearchTimeOutTip(this, this).also { lifecycle.addObserver(it) }
        }
        val params = mutableMapOf<String, Any>()
        // With no config the map stays empty and the board starts without settings; with a
        // ClassConfig the map also carries enableLiveSign and enableVote.
        Globals.upimeConfig?.addConfigToMap(params)
        module.startUpime(params)
    }

    /**
     * The class-end alarm is set once the tip has its alarm manager (its ON_CREATE, after onCreate).
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // With no end time or no tip, no alarm is set.
        Globals.endTimeInMillis?.let { timeOutTip?.startClassOverAlarm(it) }
    }

    private fun onEvent(event: ExecEventMessage) {
        // Event codes not listed here are ignored.
        when (event.eventCode) {
            // Full height at the right: the board has no bar of its own for the list to open below.
            ExecEventMessage.MEMBERS -> UserListFragment.newInstance(findViewById(R.id.fl_board))
                .show(supportFragmentManager, UserListFragment.TAG)
            // Album and camera share one path; pickPictures reads which one it is from the event
            // code.
            ExecEventMessage.ALBUM, ExecEventMessage.CAMERA -> pickPictures(event)
            ExecEventMessage.RED_PACKET_RAIN -> RedPacketUtil.getInstance().setRedBagRain()
            ExecEventMessage.CLASS_TEST -> showQuiz()
            // Reaches the tip only when onCreate made one.
            ExecEventMessage.CLASS_TIME_OVER -> timeOutTip?.alarmListener()
            // The board asked for it: it is closed, and onDestroy releases the class.
            ExecEventMessage.CLASS_END, ExecEventMessage.CLASS_LEAVE -> finish()
        }
    }

    /**
     * Pictures from the album or the camera go to the board, to where it asked for them.
     */
    private fun pickPictures(event: ExecEventMessage) {
        picture = PictureProcess(this).apply {
            // Only ALBUM and CAMERA reach this method, so anything other than CAMERA means the
            // gallery.
            pictureFrom = if (event.eventCode == ExecEventMessage.CAMERA) PictureFrom.CAMERA else PictureFrom.GALLERY
            // 0 is "not given": the picker's own count stays.
            event.maxPicNumber?.takeIf { it > 0 }?.let { maxPictureCount = it }
            // A negative count is skipped in the same way; a maxPicNumber of 9, for example, sets
            // the limit to 9.
            execute(object : OnPicturePickListener {
                // The board's own destination type goes back with the pictures; without one, they
                // go to IMAGE_TO_BOARD (0).
                override fun onSuccess(pictures: List<String>) =
                    ImageToMsgRequest(pictures, event.imageDstType ?: ImageToMsgRequest.IMAGE_TO_BOARD).send()

                // Failures are only logged; nothing is sent to the board.
                override fun onError(e: Exception) = UpimeLog.e(TAG, "pick pictures: $e")
            })
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera and gallery results come back here; before the first pick picture is null, so
        // such results are dropped.
        picture?.onProcessResult(requestCode, resultCode, data)
    }

    /**
     * The class test's answers and scores; hiding keeps them for the next time, exit closes them.
     */
    private fun showQuiz() {
        // Found by the QUIZ tag, so at most one quiz fragment is added at a time.
        val shown = supportFragmentManager.findFragmentByTag(QUIZ)
        if (shown != null) {
            supportFragmentManager.beginTransaction().show(shown).commit()
            return
        }
        val quiz = AnswerAndStatisticsFragment()
        quiz.setAnswerPageEvent(object : AnswerAndStatisticsFragment.AnswerPageEvent {
            // .let { } turns commit's Int into Unit, so it matches the interface's return type.
            override fun exit() = supportFragmentManager.beginTransaction().remove(quiz).commit().let { }
            override fun hide() = supportFragmentManager.beginTransaction().hide(quiz).commit().let { }
        })
        // Added over the whole content view (android.R.id.content), not inside the board's
        // container.
        supportFragmentManager.beginTransaction().add(android.R.id.content, quiz, QUIZ).commit()
    }

    /**
     * The rain's messages go to RedPacketUtil, on this board; its commands go to the class.
     */
    private fun joinRedPacket() {
        val me = DataManager.getInstance().me
        RedPacketUtil.getInstance().setMessage(me.isListener, me.loginName, this)
        RedPacketUtil.getInstance().setRedPacketCmd(object : RedPacketUtil.RedPacketCmd {
            override fun sendStartCmd() = RedPacketRequest(RedPacketRequest.START).send()
            // Duration goes in milliseconds: totalScore 100, 10 seconds and 20 packets become
            // [RED_PACKET, 3, 100, 10000, 20, loginName].
            override fun sendSetCmd(totalScore: Int, duration: Int, total: Int) =
                RedPacketRequest(RedPacketRequest.SET, totalScore, duration * 1000, total, me.loginName).send()
            override fun sendCloseCmd() = RedPacketRequest(RedPacketRequest.CLOSE).send()
            override fun sendScoreCmd() = RedPacketRequest(RedPacketRequest.RANKING).send()
            override fun updateScore(rankingBeanList: List<RankingBean>) =
                SubjectManager.getInstance().publishRedpacketAllScore(rankingBeanList)
        })
        // Messages are moved to the main thread before RedPacketUtil handles them, because it
        // works with this activity's views.
        SubjectManager.getInstance().subjectRedPacketMessage()
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe { RedPacketUtil.getInstance().processRedPacketMessage(it) }
    }

    /**
     * The class's tips, while the class is open: the string (with the name where it has one) or the text.
     */
    private fun showTips() {
        SubjectManager.getInstance().subjectTip()
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe { Toast.makeText(this, it.text ?: getString(it.resId, it.name), Toast.LENGTH_SHORT).show() }
    }

    /**
     * Leaving saves and clears the board first; the board closes once Flutter has cleared.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // A success, an error and an unimplemented method all end in finish, so back closes the
        // board whatever the clear returns.
        module.clearUpime(object : MethodChannel.Result {
            override fun success(result: Any?) = finish()
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) = finish()
            override fun notImplemented() = finish()
        })
    }

    override fun onDestroy() {
        // The observers go first, so no message reaches this activity while its parts are being
        // released.
        super.onDestroy()
        MessageCenter.unsubscribe(themeObserver)
        MessageCenter.unsubscribe(eventObserver)
        MessageCenter.unsubscribe(delayObserver)
        // RedPacketUtil was given this activity in joinRedPacket, so its dialog is closed here
        // before the activity goes.
        RedPacketUtil.getInstance().closeDialog()
        // The handlers are taken off the module before the module and both managers are released.
        module.removeCommandHandler(DataManager.getInstance())
        module.removeCommandHandler(AVManager.getInstance())
        module.release()
        AVManager.getInstance().release()
        DataManager.getInstance().release()
        // Compared first, so that a newer board which has already replaced the reference is not
        // cleared by this one's late destroy.
        if (Globals.currentUpimeBoard?.get() == this) {
            Globals.currentUpimeBoard = null
        }
    }

    private companion object {
        const val TAG = "UpimeBoard"
        const val QUIZ = "quiz"
        // ThemeMessage's control type.
        const val THEME = 2000
    }
}
