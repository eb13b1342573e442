/*
 * Shows a list of picture folders, each row with a Glide-loaded cover, a folder name, a picture
 * count in full-width brackets, a check icon on the chosen row and a divider on every row but the
 * last. selectedPosition holds the one chosen row. A click sends payload 2 to the old row and
 * payload 1 to the new one so only those two rows rebind partly, then stores the new position and
 * reports it through onSelected. The name's maximum width is the screen width minus a dp padding
 * that is larger for the selected row, minus the measured width of the count text.
 */
package net.evtatec.image.picturelib.adapter

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import net.evtatec.image.picturelib.databinding.ItemGalleryListBinding
import net.evtatec.image.picturelib.model.GalleryListModel
import net.evtatec.image.picturelib.utils.Utils

class GalleryListAdapter(val context: Context) : RecyclerView.Adapter<GalleryListAdapter.ViewHolder>() {

    var onSelected: ((Int) -> Unit)? = null
    /**
     * Starts at 0, so the first row shows the check until a click moves it; assigning it directly
     * sends no notify, so rows already on screen keep their old state.
     */
    var selectedPosition = 0
    var data: List<GalleryListModel> = emptyList()

    class ViewHolder(val binding: ItemGalleryListBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Replaces the whole list and rebinds every row; selectedPosition is kept, so after a shorter
     * list it may match no row and no check is shown.
     */
    fun updateData(data: List<GalleryListModel>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(ItemGalleryListBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload, super forwards to the two-argument onBindViewHolder for a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            payloads.forEach {
                val model = data[position]
                when (it) {
                    1 -> {
                        // Payload 1 marks the newly chosen row; the name width is recomputed
                        // because getMaxWidth reserves more padding for the selected row.
                        holder.binding.tvName.setMaxWidth((getMaxWidth(position) - holder.binding.tvCount.paint.measureText("（${model.mPictureCount}）")).toInt())
                        holder.binding.ivSelected.visibility = View.VISIBLE
                    }
                    2 -> {
                        holder.binding.tvName.setMaxWidth((getMaxWidth(position) - holder.binding.tvCount.paint.measureText("（${model.mPictureCount}）")).toInt())
                        holder.binding.ivSelected.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = data[position]
        Glide.with(context)
            .load(Utils.urlFromFile(model.mFrontPath))
            .into(holder.binding.ivCover)
        holder.binding.tvCount.text = "（${model.mPictureCount}）"
        // Example: screen 1080 px, density 3, unselected row: 102 dp becomes 306 px, so the name
        // may use 774 px minus the width of the count text.
        holder.binding.tvName.setMaxWidth((getMaxWidth(position) - holder.binding.tvCount.paint.measureText("（${model.mPictureCount}）")).toInt())
        holder.binding.tvName.text = Utils.folderName(model.mGalleryPath)
        holder.binding.ivSelected.isVisible = position == selectedPosition
        // The last row has no divider below it.
        holder.binding.vLine.isVisible = position != data.size - 1

        holder.binding.root.setOnClickListener {
            // These notifies only schedule a rebind, which runs later in layout, after
            // selectedPosition has been set below; so getMaxWidth sees the new row as selected and
            // the old one as not.
            notifyItemChanged(selectedPosition, 2)
            notifyItemChanged(position, 1)
            selectedPosition = position
            onSelected?.invoke(position)
        }
    }

    private fun getMaxWidth(position: Int): Int {
        val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        // Horizontal space in dp taken by the rest of the row; the selected row reserves more
        val padding = if (position == selectedPosition) 62f + 20f + 52f else 62f + 40f
        // Converts dp to px rounded to nearest: 134 dp at density 2.75 gives 368.5 + 0.5 = 369 px.
        val pxValue = (padding * context.resources.displayMetrics.density + 0.5f).toInt()
        return screenWidth - pxValue
    }
}
