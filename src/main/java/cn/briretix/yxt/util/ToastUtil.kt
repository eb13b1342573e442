/*
 * Groups static-style toast helpers in a companion. Only the Context overload is @JvmStatic, so
 * Java callers reach the others through ToastUtil.Companion. Every helper ends in Toast.makeText
 * on the given context or the SDK's.
 */
package cn.briretix.yxt.util

import android.content.Context
import android.widget.Toast
import cn.briretix.yxt.R
import cn.briretix.yxt.YxtSDK

/**
 * Toasts on the SDK's context; each does nothing before the SDK has one.
 */
class ToastUtil {

    companion object {

        @JvmStatic
        fun showShort(context: Context, text: String?) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }

        fun showShort(text: String?) {
            YxtSDK.context?.let { showShort(it, text) }
        }

        fun showShort(resId: Int) {
            YxtSDK.context?.let { showShort(it, it.getString(resId)) }
        }

        fun showLong(text: String?) {
            YxtSDK.context?.let { Toast.makeText(it, text, Toast.LENGTH_LONG).show() }
        }

        fun showNetErrorShort() {
            showShort(R.string.dialog_content_network_err)
        }
    }
}
