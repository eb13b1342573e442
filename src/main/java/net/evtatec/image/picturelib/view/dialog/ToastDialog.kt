/*
 * Shows a message on a transparent dialog window, with the text background coloured by infoType.
 * When autoDismiss is set, the dialog closes itself 1.5 seconds after onCreate.
 */
package net.evtatec.image.picturelib.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView

import net.evtatec.image.picturelib.R

/**
 * A toast-like dialog whose colour tells the kind of message; with autoDismiss it goes away by
 * itself after a moment.
 */
class ToastDialog(
    context: Context,
    private val infoType: InfoType,
    private val message: String,
    private val autoDismiss: Boolean
) : Dialog(context) {

    enum class InfoType { Warning, Close }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ps_toast_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val text = findViewById<TextView>(R.id.ps_toast_text)
        text.text = message
        // Any type other than Warning, which means Close, gets the close colour.
        text.setBackgroundResource(if (infoType == InfoType.Warning) R.color.ps_toast_warning else R.color.ps_toast_close)
        if (autoDismiss) {
            // The delay is posted on the text view, so the 1500 ms are counted from onCreate, not
            // from any later show call.
            text.postDelayed({ dismiss() }, 1500)
        }
    }
}
