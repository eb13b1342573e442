/*
 * Shows a full-screen, landscape recording screen whose content is a RecorderFragment picked from
 * the launching intent. Companion launchers fill in the extras, and onCreate reads them on first
 * creation only, then puts the matching fragment into webContainer. Results delivered to the
 * activity are passed on to whatever fragment sits in that container.
 */
package cn.briretix.yxt.business.h5

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.Fragment
import cn.briretix.yxt.R
import cn.briretix.yxt.base.BaseActivity
import cn.briretix.yxt.base.BaseWebFragment
import cn.briretix.yxt.model.GroupEntity
import cn.briretix.yxt.model.QAListEntity

class RecorderActivity: BaseActivity() {

    /**
     * Codes stored under the "type" extra; when it is absent, getIntExtra returns 0, which matches
     * none of them and takes the else branch in onCreate.
     */
    companion object {
        const val TYPE_DAKA = 1
        const val TYPE_ASSIGNUPIME = 2
        const val TYPE_QUOTE = 3
        const val TYPE_REPLY = 4

        /**
         * Sets no "type" or "zyImagePath", so onCreate builds the ask fragment from the group's
         * teacherId, teacherName and id plus this topic.
         */
        fun startNativeRecord(context: Context, group: GroupEntity, topic: String) {
            val intent = Intent(context, RecorderActivity::class.java)
                .putExtra("groupInfo", group)
                .putExtra("topic", topic)
            context.startActivity(intent)
        }

        /**
         * Started through the fragment, so the result comes back to that fragment's
         * onActivityResult rather than its host's.
         */
        fun assignUpime(fragment: Fragment, requestCode: Int) {
            val intent = Intent(fragment.context, RecorderActivity::class.java)
                .putExtra("type", TYPE_ASSIGNUPIME)
            fragment.startActivityForResult(intent, requestCode)
        }

        fun daka(fragment: Fragment, requestCode: Int) {
            val intent = Intent(fragment.context, RecorderActivity::class.java)
                .putExtra("type", TYPE_DAKA)
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Shares onCreate's branch with reply but sets no "fileId", so the fragment receives a
         * null file id.
         */
        fun quote(context: Context, qa: QAListEntity?, topic: String?) {
            val intent = Intent(context, RecorderActivity::class.java)
                .putExtra("type", TYPE_QUOTE)
                .putExtra("qa", qa)
                .putExtra("topic", topic)
            context.startActivity(intent)
        }

        /**
         * @param commonFileId 作业id
         */
        fun reply(context: Context, qa: QAListEntity?, topic: String?, commonFileId: String?) {
            val intent = Intent(context, RecorderActivity::class.java)
                .putExtra("type", TYPE_REPLY)
                .putExtra("qa", qa)
                .putExtra("topic", topic)
                .putExtra("fileId", commonFileId)
            context.startActivity(intent)
        }

        /**
         * The only launcher that sets "zyImagePath"; an empty path would fall through to the ask
         * branch instead.
         */
        fun pizhuRecordUpime(activity: Activity, imagePath: String, requestCode: Int) {
            val intent = Intent(activity, RecorderActivity::class.java)
                .putExtra("zyImagePath", imagePath)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, which is why the window setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        requestedOrientation= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_h5)
        // On recreation the fragment manager restores the previous fragment itself, so building
        // another here would stack a second one.
        if (savedInstanceState==null) {
            val type=intent.getIntExtra("type",0)
            val webFrag: BaseWebFragment = when (type) {
                TYPE_ASSIGNUPIME -> RecorderFragment.assignUpime()
                TYPE_DAKA -> RecorderFragment.daka()
                TYPE_QUOTE, TYPE_REPLY -> {
                    val qa = intent.getSerializableExtra("qa") as QAListEntity?
                    val topic = intent.getStringExtra("topic")
                    val fileId = intent.getStringExtra("fileId") //作业id

                    // Each safe call yields null when qa or its thread is null, and those nulls
                    // are passed on unchanged.
                    val id = qa?.thread?.id
                    val dirid = qa?.thread?.dirid
                    val groupId = qa?.thread?.groupId
                    val studentId = qa?.thread?.studentId
                    val teacherId = qa?.thread?.teacherId
                    RecorderFragment.replyOrQuote(id, dirid, groupId, studentId, teacherId, topic,fileId)
                }
                else -> {
                    val zyImagePath = intent.getStringExtra("zyImagePath")
                    // isEmpty is true for both null and "", so the !! below only runs on a
                    // non-null path.
                    if (!TextUtils.isEmpty(zyImagePath))
                        RecorderFragment.zyImagePath(zyImagePath!!)
                    else {
                        val group = intent.getParcelableExtra<GroupEntity>("groupInfo")
                        val topic = intent.getStringExtra("topic")
                        RecorderFragment.ask(group?.teacherId, group?.teacherName, group?.id, topic)
                    }
                }
            }
            // replace removes any fragment already in the container; the tag is the fragment's
            // simple class name.
            supportFragmentManager.beginTransaction()
                .replace(R.id.webContainer, webFrag, webFrag.javaClass.simpleName)
                .commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // findFragmentById returns null when the container is empty, and the result is then
        // dropped.
        val frag = supportFragmentManager.findFragmentById(R.id.webContainer)
        frag?.onActivityResult(requestCode, resultCode, data)
    }

}
