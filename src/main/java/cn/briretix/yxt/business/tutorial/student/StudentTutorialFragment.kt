/*
 * Shows a student's question-and-answer list with search, pull-to-refresh, asking a new question,
 * opening an item's details and deleting an item after confirmation. The fragment only wires views
 * to StudentTutorialViewModel: user actions call its load, invalidate and delete methods, and
 * LiveData observers push the list, loading flag, error and total back into the adapter, refresh
 * layout and state layout. The view model is created and observed in onActivityCreated, so it
 * depends on the binding made in onCreateView.
 */
package cn.briretix.yxt.business.tutorial.student

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import cn.briretix.yxt.R
import cn.briretix.yxt.base.BaseFragment
import cn.briretix.yxt.business.tutorial.question.QuestionActivity
import cn.briretix.yxt.databinding.FragmentStudentTutorialBinding
import cn.briretix.yxt.databinding.QaStuQaBinding
import cn.briretix.yxt.model.QAItem
import cn.briretix.yxt.util.ToastUtil
import cn.briretix.yxt.view.confirmDialog

import com.google.gson.Gson

class StudentTutorialFragment : BaseFragment() {

    private lateinit var viewModel: StudentTutorialViewModel

    private lateinit var mBinding: FragmentStudentTutorialBinding
    private lateinit var adapter: QAItemListAdapter
    /**
     * Holds the most recently shown popup so its delete button can dismiss it; each call to
     * showMorePopup replaces it.
     */
    private var morePopup: PopupWindow? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is kept in a field because onActivityCreated and the other methods reach
        // every view through it.
        mBinding = FragmentStudentTutorialBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProvider(this).get(StudentTutorialViewModel::class.java)
        viewModel.initViewModel(requireActivity())

        mBinding.tvAsk.setOnClickListener {
            startActivity(Intent(context, QuestionActivity::class.java))
        }

        mBinding.tutorBack.setOnClickListener {
            activity?.onBackPressed()
        }

        mBinding.searchLayout.etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // An empty box hides the clear button and reloads the unfiltered list; tapping the
                // clear button empties the text, so it reaches this reload as well.
                if (mBinding.searchLayout.etSearch.text.toString().isEmpty()) {
                    mBinding.searchLayout.del.visibility = View.GONE
                    viewModel.getQAList()
                } else {
                    mBinding.searchLayout.del.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        mBinding.searchLayout.del.setOnClickListener{
           mBinding.searchLayout.etSearch.text.clear()
        }

        // A filtered load starts only on the keyboard's search action, using the current text as
        // the keyword; the listener returns true for every action id.
        mBinding.searchLayout.etSearch.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    viewModel.getQAList(mBinding.searchLayout.etSearch.text.toString())
                }
            }
            true
        }

        mBinding.refreshLayout.setOnRefreshListener {
            // Only the list is invalidated here; the spinner is turned off by the isLoading
            // observer once loading reports false.
            viewModel.invalidateDataSource()
        }
        adapter = QAItemListAdapter(requireContext())
        adapter.onItemClickListener = { view, position, data ->
            context?.let {
                // The whole item is passed as JSON under "qa_list_detail", so the receiving screen
                // has to parse it back with the same model.
                val intent = Intent(it, qaDetail::class.java)
                intent.putExtra("qa_list_detail", Gson().toJson(data))
                it.startActivity(intent)
            }
        }
        adapter.onMoreClickListener = { view, position, data ->
            showMorePopup(view, position, data)
        }
        mBinding.lvQa.layoutManager = LinearLayoutManager(context)
        mBinding.lvQa.adapter = adapter

        // These observers use the fragment's view as lifecycle owner, so they stay active only
        // for the lifetime of this fragment's view.
        viewModel.qaList()?.observe(viewLifecycleOwner, Observer {
            adapter.submitList(it)
        })

        viewModel.isLoading().observe(viewLifecycleOwner, Observer {

            // Only a false value stops the refresh spinner; true leaves it unchanged.
            if (!it) {
                if (mBinding.refreshLayout.isRefreshing) {
                    mBinding.refreshLayout.isRefreshing = false
                }
            }
        })

        viewModel.error().observe(viewLifecycleOwner, Observer {
            // Any non-null error shows the same generic network message.
            if (it != null) {
                ToastUtil.showShort(R.string.dialog_content_network_err)
            }
        })

        viewModel.getTotal().observe(viewLifecycleOwner, Observer {


            // A total of 0 or less shows the empty state with its message in place of the list.
            if (it > 0) {
                mBinding.stateLayout.showContent()
            } else {
                mBinding.stateLayout.showEmpty(R.string.tutor_no_content)
            }

        })

        // First load with no keyword, made after all observers are attached.
        viewModel.getQAList()

    }

    protected fun getKeyword(): String? {
        return null
    }

    private fun showMorePopup(view: View, position: Int, data: QAItem?) {
        val binding = QaStuQaBinding.inflate(layoutInflater)
        binding.delete.setOnClickListener {
            // The confirmation dialog opens before the popup is dismissed; the position is passed
            // on, but the deletion itself uses only the item.
            showDeleteDialog(position, data)
            morePopup?.dismiss()
        }
        // A new popup is built on each tap, sized to its content and anchored below the tapped
        // view.
        morePopup = PopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        morePopup?.isOutsideTouchable = true
        morePopup?.showAsDropDown(view)
    }

    private fun showDeleteDialog(position: Int, data: QAItem?) {
        val dialog = confirmDialog(activity, R.string.general_tip, R.string.dialog_del_tutor_confirm, R.string.ok, R.string.cancel)
        dialog.setOnClickListener(object : confirmDialog.OnClickListener {
            override fun onOk(dialog: confirmDialog) {
                // The item is deleted only on OK; cancel just closes the dialog.
                viewModel.deleteQA(data)
                dialog.dismiss()
            }

            override fun onCancel(dialog: confirmDialog) {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list reloads after returning from the question or detail
        // screens.
        viewModel.invalidateDataSource()
    }
}
