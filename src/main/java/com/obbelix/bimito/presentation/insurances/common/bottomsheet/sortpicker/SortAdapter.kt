/*
 * Lists sort orders as radio buttons and keeps exactly one selected. The click handler writes the
 * selected flag on the shared models, redraws every row, and then reports the tapped model.
 */
package com.obbelix.bimito.presentation.insurances.common.bottomsheet.sortpicker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.databinding.ItemSortBinding
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.sortpicker.model.SortModel

/** Sort orders as radio rows; a tap selects that row alone and goes to [onItemClick]. */
class SortAdapter(data: List<SortModel>) : RecyclerView.Adapter<SortAdapter.Holder>() {

    /**
     * The list is held, not copied, so the selection flags written here are visible in the
     * caller's models.
     */
    val list: List<SortModel> = data
    var onItemClick: ((SortModel) -> Unit)? = null

    class Holder(val binding: ItemSortBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemSortBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = list[position]
        holder.binding.radioButtonSort.text = model.type.label
        holder.binding.radioButtonSort.isChecked = model.selected
        holder.binding.radioButtonSort.setOnClickListener {
            // Comparing by identity marks only the tapped instance, even if two models are equal.
            list.forEach { it.selected = it === model }
            // Each row's check state comes from its model, so the full redraw unchecks the
            // previously checked button.
            notifyDataSetChanged()
            onItemClick?.invoke(model)
        }
    }
}
