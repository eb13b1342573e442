/*
 * Hosts the live lesson list and connects it to LiveClassViewModel. The paged list LiveData feeds
 * the adapter, and pull-to-refresh invalidates the data source. The loading flag ends the refresh
 * spinner, and the total count drives both the highlighted count header and the switch between the
 * empty state and the content. The binding is created in onCreateView, and everything that uses it
 * is set up afterwards in onActivityCreated.
 */
package cn.briretix.yxt.business.liveclass.live

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cn.briretix.yxt.R
import cn.briretix.yxt.base.BaseFragment
import cn.briretix.yxt.databinding.FragmentLiveclasslistBinding
import cn.briretix.yxt.logger.YXTLog
import cn.briretix.yxt.util.UpimeUtils

class LiveClassListFragment : BaseFragment() {
    companion object {
        fun newInstance() = LiveClassListFragment()
    }

    private lateinit var mBinding: FragmentLiveclasslistBinding
    private lateinit var viewModel: LiveClassViewModel
    private lateinit var adapter: LiveClassAdapter
    val TAG = "LiveClassListFragment"

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        mBinding = FragmentLiveclasslistBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProvider(this).get(LiveClassViewModel::class.java)
        adapter = LiveClassAdapter()
        // A click with a loaded item launches by its id; the trailing lambda reports a launch
        // failure with a toast and a log line.
        adapter.setOnItemClickListener { _, liveInfo ->
            liveInfo?.let {
                UpimeUtils.startUpime(it.id) {
                    Toast.makeText(context, "启动失败", Toast.LENGTH_SHORT).show()
                    YXTLog.i(TAG, "Start upime failed.")
                }
            }
        }

        with(mBinding) {
            rvClassList.adapter = adapter
            rvClassList.layoutManager = LinearLayoutManager(context)
            // Invalidating makes paging build a new source and reload from the first page.
            refreshLayout.setOnRefreshListener {
                viewModel.invalidateDataSource()
            }
        }

        viewModel.getLiveInfo().observe(viewLifecycleOwner, {
            adapter.submitList(it)
        })
        // Only a false value matters here: once loading ends, a running refresh spinner is
        // stopped.
        viewModel.isLoading().observe(viewLifecycleOwner, {
            if (!it) {
                with(mBinding.refreshLayout) {
                            if (isRefreshing)  {
                                isRefreshing = false
                            }
                        }
            }
        })

        // The same total updates the header and decides whether the empty message or the list is
        // shown.
        viewModel.total.observe(viewLifecycleOwner, {
            updateTotalClassCount(it)
            if (it == 0) {
                mBinding.stateLayout.showEmpty(R.string.empty_liveclass_list)
            } else {
                mBinding.stateLayout.showContent()
            }
        })

        // Shows a count of 0 until the first total arrives.
        updateTotalClassCount(0)
    }

    private fun updateTotalClassCount(totalCount: Int) {
        // 设置文本颜色
        val string = getString(R.string.total_lessons, totalCount)
        // The span covers the first place the count's digits appear in the formatted text, for
        // example the two characters of "12".
        val start = string.indexOf(totalCount.toString())
        val end = start + totalCount.toString().length
        val ssb = SpannableStringBuilder(string)
        ssb.setSpan(ForegroundColorSpan(context?.resources?.getColor(R.color.theme_text_color_spec)
                                            ?: Color.parseColor("#03c777")), start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mBinding.tvClassCount.text = ssb
    }
}
