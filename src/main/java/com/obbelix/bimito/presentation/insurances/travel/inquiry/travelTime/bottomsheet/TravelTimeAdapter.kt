/*
 * Shows each trip length's name in a row and reports the tapped item to the callback. The adapter
 * keeps no selection, so highlighting the choice and closing the picker are left to the caller.
 */
package com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime.bottomsheet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.databinding.ItemTravelTimeBinding
import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime.bottomsheet.model.TravelTimesPresentationModel

/** Trip lengths of the duration picker; a tap hands the chosen one to [onSelect]. */
class TravelTimeAdapter(
    private val items: ArrayList<TravelTimesPresentationModel>,
    private val onSelect: (TravelTimesPresentationModel) -> Unit,
) : RecyclerView.Adapter<TravelTimeAdapter.Holder>() {

    class Holder(val binding: ItemTravelTimeBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemTravelTimeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.binding.textViewTitle.text = item.name
        // The whole row is the tap target, and it reports the item captured at bind time.
        holder.binding.root.setOnClickListener { onSelect(item) }
    }
}
