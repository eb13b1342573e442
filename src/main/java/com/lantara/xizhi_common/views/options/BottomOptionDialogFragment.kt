/*
 * Shows a list of string options as a full-width panel at the bottom of the screen and reports the
 * tapped position to an optional listener. newInstance stores the options in the arguments bundle;
 * onCreateView reads them back, hands them to DoHomeworkOptionAdapter and forwards that adapter's
 * clicks to OptionSelectedListener. Only the options survive fragment recreation through the
 * arguments; the listener is a plain field and must be set again. The overrides at the end only
 * add SensorsData tracking after calling super.
 */
package com.lantara.xizhi_common.views.options

import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.lantara.xizhi_common.R
import com.lantara.xizhi_common.views.options.DoHomeworkOptionAdapter.DoHomeworkBottomOptionsClickListener

class BottomOptionDialogFragment : DialogFragment() {

    /**
     * Holds the view inflated in onCreateView and returned from it.
     */
    private var mView: View? = null

    /**
     * Null means taps on options are ignored.
     */
    private var listener : OptionSelectedListener? = null

    /**
     * Created anew on each use in onCreateView: two columns in landscape, a single
     * list otherwise.
     */
    private val layoutManager: RecyclerView.LayoutManager get() = run {
        if (context?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GridLayoutManager(context, 2)
        } else {
            LinearLayoutManager(context)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(options: ArrayList<String>) : BottomOptionDialogFragment {
            val bundle = Bundle()
            bundle.putStringArrayList("option", options)
            val fragment = BottomOptionDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        val dialog = getDialog()!!
        // Window features must be requested before the dialog's content is set, which the
        // DialogFragment does after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        mView = inflater.inflate(R.layout.xizhi_homework_popupwindow_do_homework_bottom_option_layout, null)
        val context = dialog.context
        // Missing arguments give a null list, which the adapter treats as zero items.
        val data = arguments?.getStringArrayList("option")
        val adapter = DoHomeworkOptionAdapter(context, data)
        adapter.setListener(object : DoHomeworkBottomOptionsClickListener{
            override fun onClick(position: Int) {
                if (listener != null) {
                    listener!!.selected(position)
                }
            }
        })

        // The exit view dismisses without calling the listener.
        mView?.findViewById<TextView>(R.id.xizhi_homework_do_homework_bottom_popupwindow_exit)?.setOnClickListener { dialog.dismiss() }
        mView?.findViewById<RecyclerView>(R.id.xizhi_homework_do_homework_bottom_option_recycler_view)?.adapter = adapter
        // The getter builds a fresh manager each time, so the column count follows the orientation
        // at the moment the view is created.
        mView?.findViewById<RecyclerView>(R.id.xizhi_homework_do_homework_bottom_option_recycler_view)?.layoutManager = layoutManager

        val window = dialog.window
        if (window != null) {
            val view = window.decorView
            // Clearing the decor padding lets the content reach the screen edges.
            view.setPadding(0,0,0,0)
        }

        // These attributes make the window span the full width, size to its content and sit at the
        // bottom.
        val dialogWindow: Window = dialog.window!!
        val lp: WindowManager.LayoutParams = dialogWindow.getAttributes()
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        // setMinimumHeight takes pixels, so this minimum is 250 px whatever the screen density.
        mView?.minimumHeight = 250
        dialogWindow.setAttributes(lp)
        // A ColorDrawable with no colour is fully transparent, removing the default dialog
        // background.
        dialog.window?.setBackgroundDrawable(ColorDrawable())
        return mView
    }

    fun setOptionSelectedListener(listener : OptionSelectedListener) {
        this.listener = listener
    }

    interface OptionSelectedListener {
        fun selected(position: Int)
    }

    /**
     *  autotrack_start 下面的代码段为SensorsData埋点
     */
    override fun onHiddenChanged(hidden: Boolean) {
        // Each tracking override calls super first and then passes the same arguments to the
        // SensorsData helper.
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
    /**
     *  autotrack_end
     */
}
