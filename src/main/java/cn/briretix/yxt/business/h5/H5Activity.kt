/*
 * Hosts one BaseWebFragment chosen by the "page" extra; the companion's start methods set it
 * together with record info and the fullscreen and landscape flags. onCreate applies the window
 * flags before setContentView and adds the fragment only on a fresh start, since after recreation
 * the fragment manager restores the old one. Back presses reach the fragment through the static
 * backListener, and activity results through a lookup in webContainer.
 */
package cn.briretix.yxt.business.h5

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import cn.briretix.yxt.R
import cn.briretix.yxt.base.BaseActivity
import cn.briretix.yxt.base.BaseWebFragment
import cn.briretix.yxt.model.HistoryClassEntity
import cn.briretix.yxt.model.QAListEntity

/**
 * H5 容器
 */
class H5Activity : BaseActivity() {

    private var page = -1

    private var fullscreen: Boolean = false

    private var landscape: Boolean = false

    companion object {

        const val PAGE_REPORT = 0
        const val PAGE_COURSE = 1
        const val PAGE_HOMEWORK = 2
        const val PAGE_WRITING = 3

        /**
         * Static, and set only while a fragment is resumed: BaseWebFragment sets it in onResume
         * and clears it in onPause, so back presses while paused get the default handling.
         */
        var backListener: BackListener? = null

        fun startTestReport(context: Context, recordInfo: HistoryClassEntity.RsEntity) {
            context.startActivity(Intent(context, H5Activity::class.java)
                    .putExtra("recordInfo", recordInfo)
                    .putExtra("page", PAGE_REPORT))
        }

        fun startCourse(context: Context) {
            context.startActivity(Intent(context, H5Activity::class.java).putExtra("page", PAGE_COURSE))
        }

        fun startHomework(context: Context) {
            context.startActivity(Intent(context, H5Activity::class.java).putExtra("page", PAGE_HOMEWORK))
        }

        fun startWriting(context: Context, recordInfo: HistoryClassEntity.RsEntity) {
            context.startActivity(Intent(context, H5Activity::class.java)
                    .putExtra("recordInfo", recordInfo)
                    .putExtra("page", PAGE_WRITING)
                    .putExtra("fullscreen", true)
                    .putExtra("landscape", true))
        }

        fun startQaRecord(context: Context, entity: QAListEntity) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullscreen = intent.getBooleanExtra("fullscreen", false)
        if (fullscreen) {
            // requestWindowFeature has to run before setContentView below, or the platform throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        landscape = intent.getBooleanExtra("landscape", false)
        if (landscape) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        setContentView(R.layout.activity_h5)
        page = intent.getIntExtra("page", -1)
        // An unknown or missing page, which defaults to -1, yields no fragment and leaves the
        // container empty.
        val fragment: BaseWebFragment? = when (page) {
            PAGE_REPORT -> {
                val recordInfo = intent.getParcelableExtra<HistoryClassEntity.RsEntity>("recordInfo")
                TestReportFragment.newInstance(recordInfo)
            }
            PAGE_COURSE -> CourseFragment.newInstance()
            PAGE_HOMEWORK -> HomeworkFragment.newInstance()
            PAGE_WRITING -> {
                val recordInfo = intent.getParcelableExtra<HistoryClassEntity.RsEntity>("recordInfo")
                WritingFragment.newInstance(recordInfo)
            }
            else -> null
        }
        if (savedInstanceState == null && fragment != null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.webContainer, fragment, fragment.javaClass.simpleName)
                    .commit()
        }
    }

    override fun onBackPressed() {
        // true means the fragment took the key; BaseWebFragment always returns true and lets the
        // page decide, so only a missing listener reaches the default.
        if (backListener?.onBackPressed() == true) {
            return
        }
        super.onBackPressed()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 将结果转发给容器中的 Fragment
        val fragment = supportFragmentManager.findFragmentById(R.id.webContainer)
        // Forwards every result, whatever its request code, to the fragment now in webContainer;
        // BaseWebFragment matches ZY_INSERT_UPIME and DAKA_INSERT_UPIME and offers the rest to its
        // picture and video helpers.
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Implementations return true when they have handled the back press.
     */
    interface BackListener {
        fun onBackPressed(): Boolean
    }
}
