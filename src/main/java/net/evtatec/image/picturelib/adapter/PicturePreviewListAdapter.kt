/*
 * Shows picture thumbnails, using cropUrl when set and url otherwise, center-cropped with 8 dp
 * rounded corners. A border view marks one selected position. updateSelectedPosition hides the
 * border on the old row with payload 2, shows it on the new row with payload 1, then stores the
 * position. A click runs that method first and then reports the position through onItemClick.
 */
package net.evtatec.image.picturelib.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import net.evtatec.image.picturelib.databinding.ItemPicturePreviewListBinding
import net.evtatec.image.picturelib.model.PictureDataModel
import net.evtatec.image.picturelib.utils.Utils

class PicturePreviewListAdapter(
    val context: Context
) : RecyclerView.Adapter<PicturePreviewListAdapter.ViewHolder>() {

    var onItemClick: ((Int) -> Unit)? = null
    /**
     * -1 means no thumbnail is selected, so no border shows until a click or
     * updateSelectedPosition.
     */
    private var selectedPosition = -1
    var data: List<PictureDataModel> = emptyList()

    class ViewHolder(val binding: ItemPicturePreviewListBinding) : RecyclerView.ViewHolder(binding.root)

    fun updateData(data: List<PictureDataModel>) {
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * Also callable from outside the adapter to move the border without a click.
     */
    fun updateSelectedPosition(position: Int) {
        notifyItemChanged(selectedPosition, 2)
        notifyItemChanged(position, 1)
        selectedPosition = position
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(ItemPicturePreviewListBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload, super forwards to the two-argument bind, which reloads the image.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            payloads.forEach {
                when (it) {
                    // Payload 1 shows the border and 2 hides it; the image is not reloaded.
                    1 -> holder.binding.vBorder.visibility = View.VISIBLE
                    2 -> holder.binding.vBorder.visibility = View.GONE
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val model = data[position]
        // A cropped version replaces the original when present; spaces become %20 before the
        // Utils.urlFromFile call.
        val path = (model.cropUrl ?: model.url).replace(" ", "%20")
        Glide.with(context)
            .load(Utils.urlFromFile(path))
            .transform(CenterCrop(), RoundedCorners(Utils.dpToPx(context, 8f)))
            .into(holder.binding.ivCover)
        // The border is visible only on the stored selected position.
        holder.binding.vBorder.visibility = if (selectedPosition != position) View.GONE else View.VISIBLE

        holder.binding.root.setOnClickListener {
            // The border moves before onItemClick runs, so the listener sees the new selection
            // already drawn.
            updateSelectedPosition(position)
            onItemClick?.invoke(position)
        }
    }
}
