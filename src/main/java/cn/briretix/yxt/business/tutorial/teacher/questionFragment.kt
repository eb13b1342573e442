/*
 * Lists the teacher's pending questions as cards fed by QaViewModel.qaList, reloaded on every
 * resume and after each successful delete. Each card plays its question on tap and opens a popup
 * with reply, quote and delete. Reply and quote first ask isValidate about the thread's student
 * and group; they open only for QA_VALID and otherwise toast the message that comes back. Delete
 * goes straight to deleteQa. A load error replaces the content with the network-error state.
 */
package cn.briretix.yxt.business.tutorial.teacher

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import cn.briretix.yxt.R
import cn.briretix.yxt.base.BaseFragment
import cn.briretix.yxt.business.h5.PlayerActivity
import cn.briretix.yxt.business.h5.RecorderActivity
import cn.briretix.yxt.business.tutorial.QA_VALID
import cn.briretix.yxt.business.tutorial.QaViewModel
import cn.briretix.yxt.databinding.FragmentQuestionBinding
import cn.briretix.yxt.databinding.LayoutItemQaBinding
import cn.briretix.yxt.databinding.PopQaLayoutBinding
import cn.briretix.yxt.collection.QuoteCollectionAcvity
import cn.briretix.yxt.model.QAListEntity
import cn.briretix.yxt.util.ToastUtil

import com.briretix.util.TimeUtil

/**
 * The teacher's questions still to answer, as cards: a tap plays the question; the card's menu
 * replies, quotes from the collection (both once the group is valid and the student still in it)
 * or deletes.
 */
class questionFragment : BaseFragment() {

    private lateinit var mBinding: FragmentQuestionBinding
    private lateinit var viewModel: QaViewModel
    private var morePopup: PopupWindow? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentQuestionBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(QaViewModel::class.java)
        mBinding.tutorBack.setOnClickListener { activity?.onBackPressed() }
        viewModel.qaList.observe(viewLifecycleOwner) {
            // Any arriving list first leaves the error state that the error observer may have set.
            mBinding.slError.showContent()
            // The hint is formatted with the list size, so 3 questions give the hint with 3; an
            // empty list also shows the no-content text.
            mBinding.tvQuestionHint.text = getString(R.string.qa_question_hint, it.size)
            mBinding.tvNoContent.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            // Each new list gets a new adapter rather than an update to the old one.
            mBinding.dvQa.adapter = CardAdapter(it)
        }
        viewModel.error().observe(viewLifecycleOwner) {
            mBinding.slError.showEmpty(R.string.dialog_content_network_err)
        }
    }

    override fun onResume() {
        super.onResume()
        // Also on coming back from a reply.
        viewModel.queryQaList()
    }

    private fun showMorePopup(view: View, qa: QAListEntity) {
        // A new popup is built for each tap; morePopup keeps the latest so its handlers can
        // dismiss it.
        val binding = PopQaLayoutBinding.inflate(layoutInflater)
        binding.teacherReplyTv.setOnClickListener {
            // Dismissed before the validity check, so the popup is gone while the answer is
            // awaited.
            morePopup?.dismiss()
            ifValid(qa) { RecorderActivity.reply(requireContext(), qa, qa.thread.topic, null) }
        }
        binding.teacherQuoteTv.setOnClickListener {
            morePopup?.dismiss()
            ifValid(qa) { startActivity(Intent(requireContext(), QuoteCollectionAcvity::class.java).putExtra("qa", qa).putExtra("quote_label", "tutor")) }
        }
        binding.teacherDeleteTv.setOnClickListener {
            morePopup?.dismiss()
            // The id is converted to Long for the request; the list reloads only when the delete
            // reports true, and false leaves it as it is.
            viewModel.deleteQa(qa.thread.id.toLong()).observe(viewLifecycleOwner) { if (it) viewModel.queryQaList() }
        }
        morePopup = PopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        morePopup?.isOutsideTouchable = true
        // Shown just below the more button that was tapped.
        morePopup?.showAsDropDown(view)
    }

    /** Opens the screen only while the question's group is active and its student still in it. */
    private fun ifValid(qa: QAListEntity, open: () -> Unit) {
        // The check runs when the menu item is tapped, not when the list was loaded, so the answer
        // reflects the group and student at that moment.
        viewModel.isValidate(qa.thread.studentId, qa.thread.groupId).observe(viewLifecycleOwner) {
            if (it.code == QA_VALID) open() else ToastUtil.showShort(it.message)
        }
    }

    private inner class CardAdapter(val list: List<QAListEntity>) : RecyclerView.Adapter<CardAdapter.VH>() {
        inner class VH(val card: LayoutItemQaBinding) : RecyclerView.ViewHolder(card.root)

        override fun getItemCount() = list.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VH(LayoutItemQaBinding.inflate(layoutInflater, parent, false))

        override fun onBindViewHolder(holder: VH, position: Int) {
            val qa = list[position]
            // The qaDate view gets thread.sname; the creation time goes in the time view as a
            // relative time.
            holder.card.qaDate.text = qa.thread.sname
            holder.card.title.text = qa.thread.topic
            holder.card.time.text = TimeUtil.getRelativeTime(requireContext(), qa.thread.createTime)
            // Every card gets the same not-replied status and background.
            holder.card.status.setText(R.string.teacher_not_replied)
            holder.card.status.setBackgroundResource(R.drawable.qa_status_unanswer)
            // A tap on the card plays the question; the more button opens the popup for that same
            // entry.
            holder.card.root.setOnClickListener { PlayerActivity.playQA(requireContext(), qa) }
            holder.card.moreImage.setOnClickListener { showMorePopup(it, qa) }
        }
    }
}
