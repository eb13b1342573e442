/*
 * Full-screen landscape activity that builds a PlayerFragment from its intent in one of three ways
 * and places it in R.id.webContainer. The companion's launch helpers fill in the extras that
 * onCreate checks. Results from started activities are forwarded to the fragment in the container.
 */
package cn.briretix.yxt.business.h5

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcelable
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.Fragment

import cn.briretix.yxt.R
import cn.briretix.yxt.base.BaseActivity
import cn.briretix.yxt.business.tutorial.student.qaDetail
import cn.briretix.yxt.model.HistoryClassEntity
import cn.briretix.yxt.model.QADetailEntity
import cn.briretix.yxt.model.QAListEntity

import java.io.Serializable

class PlayerActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_h5)
        // Built only on first creation; after recreation the fragment manager restores the
        // existing fragment instead of rebuilding it from the intent.
        if (savedInstanceState == null) {
            var newFragment: Fragment?
            val rsEntity = intent.getParcelableExtra<HistoryClassEntity.RsEntity>("recordInfo")
            if (rsEntity != null) {
                newFragment = PlayerFragment.playHistoryClass(rsEntity)//播放历史上课留档
            } else {
                val qaListEntity: QAListEntity? = intent.getSerializableExtra("qalist") as QAListEntity?
                if (qaListEntity != null) {
                    newFragment = PlayerFragment.playQAList(qaListEntity)//播放问答中qalist的问题
                    // Extras are merged into the arguments playQAList set, so keys like "p403Url"
                    // and "title" from zhuiwen reach the fragment; if those arguments are null,
                    // nothing is merged.
                    newFragment.arguments?.apply {
                        putAll(intent.extras)
                    }
                } else {//使用intent中的参数播放
                    newFragment = PlayerFragment()
                    newFragment.arguments = intent.extras
                }
            }

            val fragmentManager = supportFragmentManager
            fragmentManager.beginTransaction()
                    .replace(R.id.webContainer, newFragment, newFragment.javaClass.simpleName)
                    .commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the fragment currently in R.id.webContainer receives the result; nothing happens
        // when the container is empty.
        val fragment = supportFragmentManager.findFragmentById(R.id.webContainer)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * 播放历史上课留档
         */
        fun playHistoryClass(context: Context, data: HistoryClassEntity.RsEntity) {
            // The Parcelable cast selects the putExtra overload that onCreate reads back with
            // getParcelableExtra.
            context.startActivity(Intent(context, PlayerActivity::class.java).putExtra("recordInfo", data as Parcelable))
        }

        /**
         * 播放qalist
         */
        fun playQA(context: Context, entity: QAListEntity) {
            // Casting to Serializable matches the getSerializableExtra read in onCreate.
            context.startActivity(Intent(context, PlayerActivity::class.java).putExtra("qalist", entity as Serializable))
        }

        /**
         * 问答模块播放解析
         */
        fun playQADetail(context: Context, entity: QADetailEntity, topic: String?) {
            // With neither "qalist" nor "recordInfo", onCreate takes the plain PlayerFragment
            // path; the same id fills both "p403Url" and "commonFileId".
            context.startActivity(Intent(context, PlayerActivity::class.java)
                    .putExtra("p403Url", entity._id)
                    .putExtra("isStudentNormalPlay", true)
                    .putExtra("commonFileId", entity._id)
                    .putExtra("title", topic))
        }

        /**
         * 追问，播放解析
         */
        fun zhuiwen(context: qaDetail, detail: QADetailEntity, qaListEntity: QAListEntity) {
            // Because "qalist" is set, onCreate takes the playQAList path and merges these other
            // extras into its arguments.
            context.startActivity(Intent(context, PlayerActivity::class.java)
                    .putExtra("p403Url", detail._id)
                    .putExtra("commonFileId", detail._id)
                    .putExtra("qalist", qaListEntity as Serializable)
                    .putExtra("title", qaListEntity.thread.topic))
        }

        fun playPizhuUpime(context: Context, p403url: String, isLocalPath: Boolean) {
            // Also takes the plain path, with isLocalPath carried through in the extras.
            context.startActivity(Intent(context, PlayerActivity::class.java)
                    .putExtra("p403Url", p403url)
                    .putExtra("isStudentNormalPlay", true)
                    .putExtra("isLocalPath", isLocalPath))
        }
    }
}
