/*
 * Builds a dimmed, styled Dialog around an inflated layout. Builder collects the layout id, size,
 * title, cancelability and per-view click listeners, and build(activity) hands them to the private
 * constructor, which inflates the layout and wires the listeners once. After that the wrapper only
 * shows, dismisses, reports and searches that same Dialog, so listeners added to the Builder after
 * build never reach an existing instance.
 */
package cn.briretix.yxt.pizhu.view

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import cn.briretix.yxt.R

/**
 *  Des:自定义类似Dialog的弹出框
 */
class CustomDialogUtil private constructor(activity: Activity, builder: CustomDialogUtil.Builder) {
    /**
     * Root view inflated from Builder.resId with no parent; its size comes only from the
     * LayoutParams passed to setContentView below.
     */
    val contentView: View
    private val dialog: Dialog

    init {
        dialog = Dialog(activity, R.style.custom_dialog)
        val window = dialog.window!!
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        contentView = View.inflate(activity, builder.resId, null)
        dialog.setContentView(contentView,
            ViewGroup.LayoutParams(builder.width, builder.height))
        dialog.setTitle(builder.title)
        dialog.setCancelable(builder.cancelable)
        // One flag drives both back-press and outside-touch dismissal, so the two cannot differ.
        dialog.setCanceledOnTouchOutside(builder.cancelable)
        // A Builder that never had setOnClickListener called has a null map; ids not found in the
        // layout are skipped by the safe call.
        val mMap = builder.clickListenerMap ?: mutableMapOf()
        mMap.entries.forEach { entry ->
            val mBindId = entry.key
            val mListener = entry.value
            contentView.findViewById<View>(mBindId)?.setOnClickListener(mListener)
        }
    }

    fun show():CustomDialogUtil {
        dialog.show()
        return this
    }

    fun isShowing(): Boolean {
        return dialog.isShowing
    }

    /**
     * 关闭弹窗
     */
    fun dismiss() {
        // The guard makes repeated dismiss calls a no-op.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * 获取子布局
     */
    fun findViewById(id: Int): View {
        return contentView.findViewById(id)
    }


    class Builder {

        /**
         * Defaults are not cancelable, zero width and height, and layout id 0 until setContentView
         * is called.
         */
        var cancelable:Boolean = false
            private set
        var width:Int  = 0
        var height:Int  = 0
        var resId:Int  = 0
        var title:String = ""
        var clickListenerMap: MutableMap<Int,View.OnClickListener>? = null

        /**
         * 设置标题
         */
        fun setTitile(title: String): Builder {
            if (TextUtils.isEmpty(title)) {
                this.title = ""
            }
            this.title = title
            return this
        }

        /**
         * 设置子布局中点击事件
         *
         */
        fun setOnClickListener(viewId: Int, onClickListener: View.OnClickListener): CustomDialogUtil.Builder {
            if (this.clickListenerMap ==null) {
                this.clickListenerMap = HashMap()
            }
            // Registering the same viewId twice keeps only the last listener.
            this.clickListenerMap?.put(viewId,onClickListener)
            return this
        }

        /**
         * The constructor reads the Builder's fields at this moment, so later setter calls do not
         * change the returned dialog.
         */
        fun build(activity: Activity): CustomDialogUtil {
            return CustomDialogUtil(activity, this)
        }

        fun setCancelable(cancelable: Boolean): CustomDialogUtil.Builder {
            this.cancelable = cancelable
            return this
        }

        fun setContentView(resId: Int, width: Int, height: Int): CustomDialogUtil.Builder {
            this.resId = resId
            this.width = width
            this.height = height
            return this
        }
    }
}
