/*
 * Shows a list of past live classes for a chosen time range, where each row can open playback,
 * toggle a favourite, or open a popup menu for a test report, writing or evaluation.
 * onActivityCreated wires the adapter callbacks, a broadcast receiver and the ViewModel observers,
 * then calls loadData. loadData has calcTime fix the range and then observes the ViewModel's list.
 * Opening the popup asks the ViewModel for the class's evaluation. The evaluate-key observer
 * restyles the open popup when that result arrives, and onEvaluate reads the same cache to choose
 * between opening the Flutter evaluation screen and showing a toast. A range picked in
 * SelectTimeActivity comes back through onActivityResult and triggers a reload.
 */
package cn.briretix.yxt.business.liveclass.history

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import cn.briretix.yxt.R
import cn.briretix.yxt.api.response.isSuccessful
import cn.briretix.yxt.base.BaseFragment
import cn.briretix.yxt.business.h5.H5Activity
import cn.briretix.yxt.business.h5.PlayerActivity
import cn.briretix.yxt.databinding.FragmentHistoryclasslistBinding
import cn.briretix.yxt.databinding.PopupMenuHistoryClassBinding
import cn.briretix.yxt.model.HistoryClassEntity
import cn.briretix.yxt.util.FlutterHelper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class HistoryClassFragment : BaseFragment(){
    /**
     * Range mode read by calcTime: 0 is today, 1 is the last week, 2 is the last month and 3 is a
     * custom range. The default of 2 makes the first load cover 30 days.
     */
    private var selectTime = 2
    /**
     * Epoch millis bounding the query. For modes 0 to 2, calcTime overwrites them; for mode 3 they
     * are kept exactly as SelectTimeActivity returned them.
     */
    private var startTime = 0L
    private var endTime = 0L
    private lateinit var mBinding: FragmentHistoryclasslistBinding
    /**
     * Re-inflated on every popup show. popupMenu is assigned right after it, so a non-null
     * popupMenu means this binding is initialised.
     */
    private lateinit var mContentViewBinding : PopupMenuHistoryClassBinding
    private lateinit var viewModel: HistoryClassViewModel
    private lateinit var adapter: HistoryClassAdapter
    /**
     * Null until the first menu click. Dismissing does not reset it to null.
     */
    private var popupMenu : PopupWindow? = null
    private var receiver : BroadcastReceiver? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the fragment's own layoutInflater and attaches nothing to the container;
        // the fragment manager adds the returned root.
        mBinding = FragmentHistoryclasslistBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Paired with release() in onDestroy; startEvaluate below relies on this init.
        FlutterHelper.getInstance().init(activity)
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Reload the list after an evaluation has been submitted
                viewModel.invalidateDataSource()
            }
        }
        // The flag overload exists from API 33. RECEIVER_NOT_EXPORTED lets only broadcasts sent
        // from inside this app reach the receiver.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            context?.registerReceiver(receiver, IntentFilter("evaluate_success"), Context.RECEIVER_NOT_EXPORTED)
        } else {
            context?.registerReceiver(receiver, IntentFilter("evaluate_success"))
        }

        // Scoped to this fragment, so the evaluation cache and the list survive view recreation
        // while the fragment lives.
        viewModel = ViewModelProvider(this).get(HistoryClassViewModel::class.java)
        adapter = HistoryClassAdapter(requireContext())
        adapter.onItemClickListener = { view, data ->
            if(context != null && data != null) {
                // Taps on expired classes are ignored and no playback starts.
                if(!data.isExpire) {
                    context?.let {
                        PlayerActivity.playHistoryClass(it, data)
                    }
                }
            }
        }
        // Any open menu is dismissed before a new one is built, so only one popup is visible at a
        // time.
        adapter.onMenuClickListener = { view, data ->
            popupMenu?.dismiss()
            if(data!= null) {
                showMenuPopup(view, data)
            }
        }
        // The index is force-unwrapped, so the adapter must always pass a row position here.
        adapter.onFavoriteClickListener = { view, data, index ->
            viewModel.toggleFavorite(data, index!!)
        }
        mBinding.rvHistoryList.adapter = adapter
        mBinding.rvHistoryList.layoutManager = LinearLayoutManager(context)
        // Pull-to-refresh reloads the current range. The spinner is cleared by the isLoading
        // observer, not here.
        mBinding.refreshLayout.setOnRefreshListener {
            viewModel.invalidateDataSource()
        }

        // Sends the current selection so the picker can preselect it; the result is handled in
        // onActivityResult under REQ_SELECT_TIME.
        mBinding.tvTime.setOnClickListener {
            startActivityForResult(
                Intent(context, SelectTimeActivity::class.java).apply {
                    putExtra("selectTime", selectTime)
                    putExtra("startTime", startTime)
                    putExtra("endTime", endTime)
                },
                REQ_SELECT_TIME
            )
        }

        // These observers use the view lifecycle as lifecycle owner, so they stay active for the
        // view's lifetime.
        viewModel.total.observe(viewLifecycleOwner) {
            updateTotalClassCount(it)
            // A total of 0 swaps the list for the empty-state message; any other count shows the
            // content.
            if(it == 0) {
                mBinding.stateLayout.showEmpty(R.string.empty_liveclass_history)
            } else {
                mBinding.stateLayout.showContent()
            }
        }
        // Only the transition to not-loading matters: it stops the refresh spinner that a pull
        // started.
        viewModel.isLoading().observe(viewLifecycleOwner) {
            if(!it) {
                if (mBinding.refreshLayout.isRefreshing) {
                    mBinding.refreshLayout.isRefreshing = false
                }
            }
        }
        // Emits the entity whose evaluation just arrived. The result is read back from the
        // ViewModel cache, and nothing happens until a popup exists to restyle.
        viewModel.getEvaluateKey().observe(viewLifecycleOwner) {rsEntity ->
            val evaluateEntity = viewModel.getEvaluateFromCache(rsEntity)
            if(evaluateEntity == null || popupMenu == null) {
                return@observe
            }
            // Resets the label to default text and colour first, so a previous class's state never
            // leaks into this one.
            mContentViewBinding.tvEvaluate?.setTextColor(Color.rgb(85, 85, 85))
            mContentViewBinding.tvEvaluate?.text = getString(R.string.menu_evaluate)
            if(evaluateEntity.isSuccessful) {
                if (evaluateEntity.obj?.rs?.size == 0) {
                    //过期直接灰色
                    if(System.currentTimeMillis() - rsEntity.createTime > 7 * 24 * 60 * 60 * 1000L) {
                        mContentViewBinding.tvEvaluate?.setTextColor(Color.GRAY)
                    }
                } else {
                    mContentViewBinding.tvEvaluate?.text = getString(R.string.bb_evaluated)
                    mContentViewBinding.tvEvaluate?.setTextColor(Color.rgb(85, 85, 85))
                }
            } else if(evaluateEntity.code?.toInt() == 5001) {
                mContentViewBinding.tvEvaluate?.setTextColor(Color.GRAY)
                mContentViewBinding.tvEvaluate?.text = getString(R.string.menu_evaluate)
            } else if(evaluateEntity.code?.toInt() == 5003) {
                mContentViewBinding.tvEvaluate?.setTextColor(Color.GRAY)//灰色
                mContentViewBinding.tvEvaluate?.text = getString(R.string.menu_evaluate)
            }
            // measure(0, 0) measures with UNSPECIFIED specs. The label text may have changed, so
            // the popup size is recomputed from the new content.
            mContentViewBinding.root.measure(0 ,0)
            popupMenu!!.width = mContentViewBinding.root.measuredWidth
            popupMenu!!.height = mContentViewBinding.root.measuredHeight
        }
        viewModel.getFavorite().observe(viewLifecycleOwner){
            // first is the row position and second is the change payload, so only that row is
            // partially rebound.
            adapter.notifyItemChanged(it.first, it.second)
        }
        loadData()
    }

    /**
     * Builds local midnight of today, then derives the range from selectTime. Milliseconds are
     * left as they were when the Calendar was created.
     */
    private fun calcTime() {
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        when(selectTime) {
            //今天
            0 -> {
                startTime = calendar.timeInMillis
                endTime = System.currentTimeMillis()
                mBinding.tvTime.text = getString(R.string.today)
            }
            //本周
            1 -> {
                endTime = System.currentTimeMillis()
                // Starts at midnight seven days before today. At 15:00, for example, the range
                // spans about seven days and fifteen hours up to now.
                startTime = calendar.timeInMillis - 7L * 24 * 60 * 60 * 1000
                mBinding.tvTime.text = getString(R.string.this_week)
            }
            //本月
            2 -> {
                endTime = System.currentTimeMillis()
                // Same idea over 30 days: midnight thirty days ago up to now.
                startTime = calendar.timeInMillis - 30L * 24 * 60 * 60 * 1000
                mBinding.tvTime.text = getString(R.string.this_month)
            }
            //个性时间
            3 -> {
                val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
                // The label shows both bounds in yyyy.MM.dd form; the bounds themselves come from
                // the picker.
                mBinding.tvTime.text = "${sdf.format(startTime)}-${sdf.format(endTime)}"
            }
        }
    }

    private fun loadData() {
        calcTime()
        // Each emission of the returned LiveData replaces the adapter's list with the rows for
        // startTime to endTime.
        viewModel.getHistoryClassInfo(startTime, endTime).observe(viewLifecycleOwner){
            adapter.submitList(it)
        }
    }

    /**
     * 更新总课堂数
     */
    private fun updateTotalClassCount(total : Int) {
        // The number inside the formatted message gets the theme colour. The span runs from the
        // first occurrence of the digits to its end; for total 12 found at index 2, the span
        // covers indices 2 to 4.
        val msg = getString(R.string.total_lessons, total)
        val matchStart = msg.indexOf(total.toString(), 0)
        val matchLength = msg.indexOf(total.toString(), 0) + total.toString().length
        val spannable =
            SpannableStringBuilder(msg)
        spannable.setSpan(
            ForegroundColorSpan(
                context?.resources?.getColor(R.color.theme_text_color_spec) ?: Color.parseColor("#03c777")
            ), matchStart, matchLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mBinding.tvClassCount.text = spannable
    }


    private fun showMenuPopup(anchor: View, data : HistoryClassEntity.RsEntity) {
        // Starts the evaluation fetch before the popup is built. The result restyles tvEvaluate
        // later through the getEvaluateKey observer.
        viewModel.fetchEvaluate(data)
        mContentViewBinding = PopupMenuHistoryClassBinding.inflate(layoutInflater)
        popupMenu = PopupWindow(mContentViewBinding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupMenu!!.setBackgroundDrawable(null)
        // With focus, outside touches and a null background, tapping outside dismisses the popup.
        popupMenu!!.isFocusable = true
        popupMenu!!.isOutsideTouchable = true
        // The report entry appears only when the class had at least one user.
        if(data.userCount <= 0) {
            mContentViewBinding.tvReport?.visibility = View.GONE
        } else {
            mContentViewBinding.tvReport?.visibility = View.VISIBLE
            mContentViewBinding.tvReport?.setOnClickListener {
                popupMenu?.dismiss()
                onReport(data)
            }
        }
        val type = data.fileCommon?.attachment
        // The writing entry appears only for attachment types 1 and 3. The listener is attached
        // either way, but a GONE view receives no clicks.
        if((type == 1 ||type == 3)) {
            mContentViewBinding.tvWriting?.visibility = View.VISIBLE
        } else {
            mContentViewBinding.tvWriting?.visibility = View.GONE
        }
        mContentViewBinding.tvWriting?.setOnClickListener {
            popupMenu?.dismiss()
            onWriting(data)
        }
        //显示前，重新测量窗口的宽高
        mContentViewBinding.root.measure(0 ,0)
        popupMenu!!.width = mContentViewBinding.root.measuredWidth
        popupMenu!!.height = mContentViewBinding.root.measuredHeight

        //评教
        mContentViewBinding.tvEvaluate?.setOnClickListener {
            popupMenu?.dismiss()
            onEvaluate(data)
        }
        // The popup opens below the row's menu anchor.
        popupMenu?.showAsDropDown(anchor)
    }

    private fun onEvaluate(data : HistoryClassEntity.RsEntity) {
        // If the fetch has not finished, the cache is empty and the tap does nothing.
        val evaluateEntity = viewModel.getEvaluateFromCache(data)
        if(evaluateEntity != null) {
            if(evaluateEntity.isSuccessful) {
                // An empty rs list means no evaluation was submitted. Within seven days of
                // createTime, Flutter opens a new evaluation with id, liveClassId and teacherId;
                // after that only a toast appears.
                if (evaluateEntity.obj?.rs?.size == 0) {
                    if(System.currentTimeMillis() - data.createTime <= 7 * 24 * 60 * 60 * 1000L) {
                        FlutterHelper.getInstance().startEvaluate(
                            activity,
                            mutableMapOf<String, Any?>().apply {
                                data._id?.run {
                                    put("id", this)
                                }
                                data.liveclass?.run {
                                    put("liveClassId", this.toInt())
                                }
                                put("teacherId", data.teacher)
                            })
                    } else {
                        Toast.makeText(context, R.string.overtime_tip, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // An existing evaluation is sent as a list of maps alongside the ids. Null
                    // numeric fields become 0 and a null comment becomes an empty string; tags are
                    // added only when present.
                    val checkInfo = mutableMapOf<String, Any?>().apply {
                        data._id?.run {
                            put("id", this)
                        }
                        data.liveclass?.run {
                            put("liveClassId", this.toInt())
                        }
                        put("teacherId", data.teacher)
                        evaluateEntity.obj?.rs?.run {
                            val evaluated = mutableListOf<Any?>()
                            forEach { rs ->
                                evaluated.add(mutableMapOf<String, Any?>().apply {
                                    put("onstageDuration", rs.onstageDuration ?: 0L)
                                    put("evaluatedId", rs.evaluatedId ?: 0L)
                                    put("onlineDuration", rs.onlineDuration ?: 0L)
                                    put("scoreFromEvaluation", rs.scoreFromEvaluation ?: 0)
                                    put("scoreFromClass", rs.scoreFromClass ?: 0)
                                    put("evaluatedType", rs.evaluatedType ?: 0)
                                    put("evaluatedRoleType", rs.evaluatedRoleType ?: 0)
                                    put("comment", rs.comment ?: "")
                                    rs.tags?.run {
                                        put("tags", this)
                                    }
                                })
                            }
                            put("list", evaluated)
                        }
                    }
                    FlutterHelper.getInstance().startEvaluate(
                        activity,
                        checkInfo
                    )
                }
            } else if (evaluateEntity.code?.toInt() == 5001) {
                Toast.makeText(context, R.string.user_not_join, Toast.LENGTH_SHORT).show()
            } else if (evaluateEntity.code?.toInt() == 5003) {
                Toast.makeText(context, R.string.user_not_belong, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The receiver is set to null after unregistering, so a second call cannot unregister it
        // twice; onActivityCreated registers a fresh one for each new view.
        if(receiver != null) {
            context?.unregisterReceiver(receiver)
            receiver = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        FlutterHelper.getInstance().release()
    }

    companion object {
        /**
         * The request code that onActivityResult matches for the time picker.
         */
        private const val REQ_SELECT_TIME = 111
        fun newInstance(): HistoryClassFragment {
            return HistoryClassFragment()
        }
    }

    private fun onWriting(data : HistoryClassEntity.RsEntity) {
        H5Activity.startWriting(requireActivity(), data)
    }

    private fun onReport(data : HistoryClassEntity.RsEntity) {
        // Runs only while attached to an activity, so requireActivity inside cannot throw.
        activity?.run {
            H5Activity.startTestReport(requireActivity(), data)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == REQ_SELECT_TIME) {
            if(resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK updates the range. Missing extras fall back to mode 0 (today),
                // and calcTime then recomputes both bounds.
                selectTime = data?.getIntExtra("selectTime", 0) ?: 0
                startTime = data?.getLongExtra("startTime", 0L) ?: 0L
                endTime = data?.getLongExtra("endTime", 0L) ?: 0L
                loadData()
            }
        }
    }
}
