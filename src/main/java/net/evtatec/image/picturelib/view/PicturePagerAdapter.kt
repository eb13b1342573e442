/*
 * RecyclerView adapter that only inflates item_picture_preview pages; all page content is left to
 * the binder given through setOnBind or onBind, which must be set before pages bind.
 */
package net.evtatec.image.picturelib.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.github.chrisbanes.photoview.PhotoView

import net.evtatec.image.picturelib.R

/**
 * 图片预览页面滚动
 */
class PicturePagerAdapter<E>(private val context: Context, private val list: List<E>?) :
    RecyclerView.Adapter<PicturePagerAdapter.MyViewHolder>() {

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: PhotoView? = view.findViewById(R.id.image_content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_picture_preview, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // With no binder set, the page stays as inflated; a null list never reaches here because
        // getItemCount then returns zero.
        ifOnBind?.onBind(holder, position, list?.get(position))
    }

    override fun getItemCount(): Int = list?.size?:0

    interface OnBind<E> {
        fun onBind(holder: MyViewHolder, position: Int, data: E?)
    }

    /**
     * Contravariant, so a binder written for a supertype of E is accepted.
     */
    private var ifOnBind: OnBind<in E>? = null

    fun setOnBind(if_onBind: OnBind<in E>) {
        ifOnBind = if_onBind
    }

    /**
     * Wraps the lambda in an OnBind and replaces any earlier binder.
     */
    fun onBind(l: (holder: MyViewHolder, position: Int, data: E?) -> Unit) {
        setOnBind(object : OnBind<E> {
            override fun onBind(holder: MyViewHolder, position: Int, data: E?) {
                l(holder, position, data)
            }
        })
    }


}
