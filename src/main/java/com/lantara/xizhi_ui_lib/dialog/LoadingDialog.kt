/*
 * Shows a loading animation in a transparent, undimmed dialog, and with force true (the default)
 * taps outside it do not dismiss it.
 */
package com.lantara.xizhi_ui_lib.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import com.lantara.xizhi_ui_lib.R

class LoadingDialog @JvmOverloads
constructor(context: Context, force: Boolean = true): Dialog(context) {
    init {
        setContentView(R.layout.xizhi_layout_loading_dialog)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setDimAmount(0f)
        setCanceledOnTouchOutside(!force)
        // The view's background must be an AnimationDrawable or this cast throws, and the
        // animation starts as soon as the dialog is constructed.
        val animationDrawable = findViewById<ImageView>(R.id.animation_loading_view).background as AnimationDrawable
        animationDrawable.start()
    }
}
