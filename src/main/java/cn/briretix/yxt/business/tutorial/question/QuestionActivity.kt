/*
 * Collects a question title and a chosen group, then hands both to the recorder screen. onCreate
 * wires the title field and a GroupListAdapter, and fetchGroups loads the user's groups in a
 * coroutine and passes them to the adapter. The next button is enabled only when the title is
 * non-empty and at least one group is listed. Pressing it checks the selected group's quotas
 * before RecorderActivity starts.
 */
package cn.briretix.yxt.business.tutorial.question

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import cn.briretix.yxt.AccountManager
import cn.briretix.yxt.R
import cn.briretix.yxt.api.RetrofitHelper
import cn.briretix.yxt.api.request.GetMyGroupsReq
import cn.briretix.yxt.api.response.isSuccessful
import cn.briretix.yxt.base.BaseActivity
import cn.briretix.yxt.business.h5.RecorderActivity
import cn.briretix.yxt.databinding.ActivityQuestionBinding
import cn.briretix.yxt.logger.YXTLog
import cn.briretix.yxt.model.GroupEntity

import kotlinx.coroutines.launch

class QuestionActivity : BaseActivity() {
    private val TAG = QuestionActivity::class.java.simpleName
    private lateinit var mBinding: ActivityQuestionBinding
    lateinit var groupListAdapter: GroupListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityQuestionBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        mBinding.btnNext.setOnClickListener {
            onNext()
        }

        mBinding.ivNavBack.setOnClickListener {
            onBackPressed()
        }

        mBinding.etTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Re-evaluates the next button after every edit to the title.
            override fun afterTextChanged(s: Editable) {
                updateNextButton()
            }
        })

        updateNextButton()

        groupListAdapter = GroupListAdapter()
        mBinding.rvGroupList.layoutManager = LinearLayoutManager(this)
        mBinding.rvGroupList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        mBinding.rvGroupList.adapter = groupListAdapter

        fetchGroups()
    }

    private fun onNext() {
        // Nothing happens if no group is selected. A limit of -1 skips its check; e.g.
        // questionTotal 10 with questionAskedTotal 10 shows the class quota toast, and the daily
        // limit is checked only when the total limit passes.
        groupListAdapter.selectedGroup?.let { group ->
            if (group.questionTotal != -1 && group.questionAskedTotal >= group.questionTotal) {
                Toast.makeText(this, R.string.dialog_content_exceed_quota_class, Toast.LENGTH_SHORT).show()
            } else if (group.questionPerDay != -1 && group.questionAskedToday >= group.questionPerDay) {
                Toast.makeText(this, R.string.dialog_content_exceed_quota_today, Toast.LENGTH_SHORT).show()
            } else {
                RecorderActivity.startNativeRecord(this, group, mBinding.etTitle.text.toString())
                // Finishing takes this screen off the back stack once the recorder has been
                // started.
                finish()
            }
        }
    }

    private fun fetchGroups() {
        lifecycleScope.launch {
            // Without a user id nothing is requested, so the list stays empty and the next button
            // stays disabled.
            val userId = AccountManager.userId ?: return@launch
            val resp = try {
                RetrofitHelper.yxtService.getMyGroups(GetMyGroupsReq(userId.toString()))
            } catch (e: Exception) {
                YXTLog.e(TAG, "getMyGroups error: $e")
                return@launch
            }
            if (resp.isSuccessful()) {
                // A successful response whose obj is null is ignored.
                resp.obj?.let { onGroups(it) }
            } else YXTLog.e(TAG, "getMyGroups error: $resp")
        }
    }

    private fun onGroups(it: List<GroupEntity>) {
        groupListAdapter.updateGroups(it)
        updateNextButton()
    }

    /**
     * Called after title edits and after groups load, since both decide the state; it checks the
     * adapter's item count, not whether a group is selected.
     */
    private fun updateNextButton() {
        val name = mBinding.etTitle.text.toString()
        mBinding.btnNext.isEnabled = name.isNotEmpty() && groupListAdapter.itemCount > 0
    }
}
