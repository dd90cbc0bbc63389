/*
 * Shows delivery days as selectable chips and hands the tapped day to the listener. The selection
 * is kept as a single index in the adapter, not on the day models. Every row's selected look is
 * recomputed from that index on bind.
 */
package com.obbelix.bimito.presentation.insurances.common.delivery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.databinding.ItemDeliveryDayBinding
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.DeliveryDayEns

/** Delivery days as a row of chips; a tap marks that day alone and shows its departments ([DepartmentListener]). */
class DeliveryDaysAdapter(
    private val days: List<DeliveryDayEns>,
    private val listener: DepartmentListener,
) : RecyclerView.Adapter<DeliveryDaysAdapter.Holder>() {

    /** Shows the departments (and their periods) of the chosen day. */
    interface DepartmentListener {
        fun showDepartments(model: DeliveryDayEns)
    }

    /**
     * The value -1 means no day has been chosen, so no chip matches it until the first tap.
     */
    private var selected = -1

    class Holder(val binding: ItemDeliveryDayBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemDeliveryDayBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = days.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val day = days[position]
        holder.binding.textViewDay.text = day.persianDay
        holder.binding.textViewDate.text = day.persianDate
        holder.binding.root.isSelected = position == selected
        holder.binding.root.setOnClickListener {
            // bindingAdapterPosition is read at click time, so it gives the row's current position
            // rather than the one it was bound at.
            selected = holder.bindingAdapterPosition
            // The full redraw clears the selected look of the previously chosen chip.
            notifyDataSetChanged()
            listener.showDepartments(day)
        }
    }
}
