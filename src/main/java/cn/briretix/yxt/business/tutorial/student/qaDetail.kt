/*
 * Shows one Q&A thread, read as JSON from the qa_list_detail extra, together with its answer
 * files. StudentTutorialViewModel loads those files by the thread's dirid and feeds them to the
 * adapter. A row tap plays that answer with the thread's topic. The adapter's own click handler
 * reads a QADetailEntity from the view's tag and opens the follow-up with the whole entry. Network
 * errors show only a toast.
 */
package cn.briretix.yxt.business.tutorial.student

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider

import cn.briretix.yxt.R
import cn.briretix.yxt.base.BaseActivity
import cn.briretix.yxt.business.h5.PlayerActivity
import cn.briretix.yxt.databinding.ActivityQaDetailBinding
import cn.briretix.yxt.model.QADetailEntity
import cn.briretix.yxt.model.QAListEntity
import cn.briretix.yxt.util.ToastUtil

import com.google.gson.Gson

/**
 * 问答详情: the question and its answers (the thread's files). A tap plays an answer; "追问" plays
 * the follow-up with the thread.
 */
class qaDetail : BaseActivity() {

    private lateinit var mBinding: ActivityQaDetailBinding
    private lateinit var viewModel: StudentTutorialViewModel
    private lateinit var qaListEntity: QAListEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityQaDetailBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // The list's item (a QAItem as JSON), read in the shape the player takes.
        qaListEntity = Gson().fromJson(intent.getStringExtra("qa_list_detail"), QAListEntity::class.java)
        val thread = qaListEntity.thread
        mBinding.title.text = thread.topic
        mBinding.btBack.setOnClickListener { finish() }

        val adapter = QADetailAdapterNew(this)
        adapter.setOnClickListener {
            // The adapter must put each clickable view's QADetailEntity in its tag; any other tag
            // makes this cast fail.
            val detail = it.tag as QADetailEntity
            PlayerActivity.zhuiwen(this, detail, qaListEntity)
        }
        mBinding.lvQaDetail.adapter = adapter
        mBinding.lvQaDetail.setOnItemClickListener { _, _, position, _ ->
            val detail = adapter.getItem(position) as QADetailEntity
            PlayerActivity.playQADetail(this, detail, thread.topic)
        }

        viewModel = ViewModelProvider(this).get(StudentTutorialViewModel::class.java)
        viewModel.qaDetailLiveData.observe(this) { adapter.setData(it, thread) }
        viewModel.error().observe(this) { ToastUtil.showShort(R.string.dialog_content_network_err) }
        // One load per creation, so a recreated activity loads the files again.
        viewModel.getFileCommonByQA(thread.dirid)
    }
}
