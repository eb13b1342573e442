/*
 * Shows a single-choice list of groups in a RecyclerView and keeps track of which one is selected.
 * updateGroups replaces the list and preselects its first entry. Tapping a row makes that row's
 * group the selection and redraws every row. Each row lights its icons when its group id matches
 * the selected group's id.
 */
package cn.briretix.yxt.business.tutorial.question

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.briretix.yxt.R
import cn.briretix.yxt.model.GroupEntity

class GroupListAdapter(): RecyclerView.Adapter<GroupListAdapter.VH>() {
    private var groupList: List<GroupEntity>? = null
    /**
     * Null until a list is supplied, or after an empty list; only the adapter can change it.
     */
    var selectedGroup: GroupEntity? = null
        private set

    inner class VH(itemView: View): RecyclerView.ViewHolder(itemView) {
        var ivGroupState = itemView.findViewById<ImageView>(R.id.ivGroupState)
        var tvTeacherName = itemView.findViewById<TextView>(R.id.tvTeacherName)
        var ivSelectState = itemView.findViewById<ImageView>(R.id.ivSelectState)

        init {
            itemView.setOnClickListener {
                // The position is read at click time because holders are reused across rows;
                // redrawing everything also clears the previously selected row's highlight.
                selectedGroup = getItem(adapterPosition)
                notifyDataSetChanged()
            }
        }

        fun bind(item: GroupEntity) {
            // Groups are compared by id, not by reference
            val isSelected = this@GroupListAdapter.selectedGroup?.id == getItem(adapterPosition)?.id
            ivGroupState.isSelected = isSelected
            ivSelectState.isSelected = isSelected
            tvTeacherName.text = "${item.teacherName} (${item.groupName})"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_ask_group, parent, false))
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        getItem(position)?.let { holder.bind(it) }
    }

    private fun getItem(position: Int) = groupList?.get(position)
    override fun getItemCount(): Int = groupList?.size ?: 0

    fun updateGroups(it: List<GroupEntity>) {
        groupList = it
        // Preselects the first group, so a non-empty list always starts with a selection; an empty
        // list clears it.
        selectedGroup = if (it.isEmpty()) null else it[0]
        notifyDataSetChanged()
    }
}
