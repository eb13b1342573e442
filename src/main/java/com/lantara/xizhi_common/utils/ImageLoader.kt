/*
 * Loads an image into an ImageView with Glide. It first picks the RequestManager that fits the
 * owner object it is given, then applies the placeholder and error drawables.
 */
package com.lantara.xizhi_common.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

object ImageLoader {

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun loaderImage(withObject: Any, imageView: ImageView, res: Any, placeholder: Int = 0, errorHolder: Int = 0) {
        // Activity comes before Context because every Activity is a Context; put the other way,
        // activities would fall into the plain Context branch. Any other type throws
        // IllegalArgumentException carrying its class name.
        val requestManager = when (withObject) {
            is Activity -> Glide.with(withObject as Activity)
            is Fragment -> Glide.with(withObject as Fragment)
            is android.app.Fragment -> Glide.with(withObject as android.app.Fragment)
            is View -> Glide.with(withObject as View)
            is Context -> Glide.with(withObject as Context)
            else -> throw IllegalArgumentException(withObject::class.java.simpleName + " no support")
        }

        loadImage(requestManager, res, placeholder, errorHolder, imageView)
    }


    private fun loadImage(
        requestManager: RequestManager, res: Any, placeholder: Int,
        errorHolder: Int, imageView: ImageView
    ) {
        // res goes to Glide's load unchanged, so any model type that Glide accepts can be passed.
        requestManager
            .load(res)
            .placeholder(placeholder)
            .error(errorHolder)
            .into(imageView)
    }
}
