/*
 * Lists construction costs as radio rows. Rows are drawn from a separate shown list that starts as
 * the constructor's items and is replaced by submitList. A tap reports a fresh model of that row's
 * type, marked selected.
 */
package com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.constructioncost

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.databinding.ItemConstructionCostBinding
import com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.constructioncost.model.ConstructionCostModel

/**
 * The construction costs per square metre, one choosable row each (the selected one marked); a
 * tap reports the cost, marked selected.
 */
class ConstructionCostAdapter(val items: List<ConstructionCostModel>) : RecyclerView.Adapter<ConstructionCostAdapter.Holder>() {

    var onItemClick: (ConstructionCostModel) -> Unit = {}

    private var shown: List<ConstructionCostModel> = items

    /** Shows [list]: each cost once, empty entries left out. */
    fun submitList(list: List<ConstructionCostModel?>) {
        // Of entries sharing a type, the first is kept, so [A, null, A again, B] shows A and B.
        shown = list.filterNotNull().distinctBy { it.type }
        notifyDataSetChanged()
    }

    class Holder(val binding: ItemConstructionCostBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemConstructionCostBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = shown.size

    override fun onBindViewHolder(holder: Holder, position: Int) = with(holder.binding) {
        val item = shown[position]
        radioButtonConstructionCost.text = item.type.label
        radioButtonConstructionCost.isChecked = item.isSelected
        // No stored row changes here; the mark moves only when the caller submits a new list,
        // which rebinds every row.
        val click = { onItemClick(ConstructionCostModel(item.type, isSelected = true)) }
        // The button and the whole row report the same tap.
        radioButtonConstructionCost.setOnClickListener { click() }
        root.setOnClickListener { click() }
    }
}
