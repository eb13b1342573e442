/*
 * Shows one image from a URL full screen in a dialog that closes when the image is tapped.
 * onCreate makes the window transparent, padding-free and full size, then loads the URL with Glide
 * as a bitmap. Once the bitmap arrives, it is drawn onto a white background before it goes to the
 * PhotoView.
 */
package com.lantara.xizhi_common.views

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.github.chrisbanes.photoview.PhotoView
import com.lantara.xizhi_common.R

class BigImageDialog(mContext: Context, private val url: String) : Dialog(mContext) {

    /**
     * Default paint reused for the draw in onResourceReady; it sets no options, so the source
     * pixels are drawn as they are.
     */
    private val mPaint: Paint = Paint()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.xizhi_common_layout_big_image_dialog)
//修改Dialog的显示效果全屏显示
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.decorView.setPadding(0, 0, 0, 0)
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
//点击图片可退出Dialog
        val photoView: PhotoView =
            findViewById(R.id.xizhi_common_big_iamge_dialog_photo_view) as PhotoView
        photoView.setOnClickListener(View.OnClickListener { dismiss() })
//解决图片透明的问题
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                // Nothing to release here, because the PhotoView shows the separate result bitmap
                // rather than Glide's resource.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // RGB_565 has no alpha channel, and the canvas is filled white before the
                    // source is drawn at its top left, so transparent pixels come out white. The
                    // copy keeps the source size; for example, a 400×300 PNG gives an opaque
                    // 400×300 bitmap.
                    val result: Bitmap =
                        Bitmap.createBitmap(resource.width, resource.height, Bitmap.Config.RGB_565)
                    val canvas = Canvas(result)
                    canvas.drawColor(Color.WHITE)
                    canvas.drawBitmap(resource, 0F, 0F, mPaint)
                    photoView.setImageBitmap(result)
                }
            })
    }
}
