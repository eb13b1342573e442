/*
 * Shows request errors published by YxtSDK in one dialog that can't be cancelled, for every
 * activity that extends this base. onCreate observes YxtSDK.errorMsg with the activity as
 * lifecycle owner and inflates dialog_token_error on the first error. On each later error it
 * rewrites the text from errorUrl, the message and reqId, logs the message, and shows the dialog
 * unless it is already showing or the activity is finishing.
 */
package cn.briretix.yxt.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import cn.briretix.yxt.R
import cn.briretix.yxt.YxtSDK
import cn.briretix.yxt.logger.YXTLog

open class BaseActivity : AppCompatActivity() {

    private val TAG = "BaseActivity"

    private var btnConfirm: View? = null

    private var content: TextView? = null

    private var tokenErrorDialog: Dialog? = null

    companion object {
        const val ACTION_TOKEN_ERROR = "token error"
        const val ACTION_TOKEN_ERROR_NO_TIP = "token error no tip" // token错误时候，不提示
        const val ACTION_OLD_INTERFACE = "old_interface"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog is built on the first error and reused afterwards, so later errors only
        // replace its text.
        // An error posted before this activity was created is not shown again here.
        var staleError = YxtSDK.errorMsg.value
        YxtSDK.errorMsg.observe(this) {
            val stale = staleError
            staleError = null
            // LiveData hands its current value to a new observer, and this identity check drops
            // only that first delivery. staleError is cleared on the first callback, so the same
            // object posted again later is still shown.
            if (stale != null && it === stale) return@observe
            if (tokenErrorDialog == null) {
                val view = LayoutInflater.from(this).inflate(R.layout.dialog_token_error, null)
                content = view.findViewById(R.id.u_content)
                btnConfirm = view.findViewById(R.id.btnConfirm)
                btnConfirm?.setOnClickListener {

                    // Dismiss only hides the dialog; the same instance and its text view are
                    // reused on the next error.
                    tokenErrorDialog?.dismiss()
                }
                tokenErrorDialog = AlertDialog.Builder(this, R.style.TokenErrorDialog)
                        .setView(view)
                        .setCancelable(false)
                        .create()
                tokenErrorDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            }
            content?.apply {
                text = YxtSDK.errorUrl.value + "\r\n" + it + "\r\n" + YxtSDK.reqId.value
            }
            // isFinishing keeps show() from running on an activity that is already closing.
            if (tokenErrorDialog?.isShowing?.not() == true && !isFinishing) {
                tokenErrorDialog?.show()
            }
            YXTLog.i(TAG, "Request error: $it")
        }
    }

}
