/*
 * Renders each department with a radio group of its reservable periods, built in code. The
 * selection lives on the period models. A click clears every period of every department except the
 * tapped one, redraws, and reports that period with its department. At most one period across the
 * whole list is therefore selected.
 */
package com.obbelix.bimito.presentation.insurances.common.delivery

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.databinding.ItemDeliveryDepartmentBinding
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.DepartmentResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ReservablePeriodResponseEns

/**
 * Departments of a delivery day, each with its reservable periods; one period of the day can be
 * chosen ([DeliveryPeriodListener]); a period without capacity cannot.
 */
class DeliveryDepartmentsAdapter(
    private val departments: ArrayList<DepartmentResponseEns>,
    private val listener: DeliveryPeriodListener,
) : RecyclerView.Adapter<DeliveryDepartmentsAdapter.Holder>() {

    /** A period was chosen ([isSelected]) or let go in [departmentEns]. */
    interface DeliveryPeriodListener {
        fun onPeriodSelected(period: ReservablePeriodResponseEns, isSelected: Boolean, departmentEns: DepartmentResponseEns)
    }

    class Holder(val binding: ItemDeliveryDepartmentBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemDeliveryDepartmentBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = departments.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val department = departments[position]
        holder.binding.textViewDepartment.text = department.name
        // Rows are recycled, so the previous department's buttons are removed before the new ones
        // are added.
        holder.binding.radioGroupPeriods.removeAllViews()
        // A null period list gives an empty group.
        department.reservablePeriods.orEmpty().forEach { period ->
            val button = RadioButton(holder.itemView.context)
            button.text = buildString {
                append("ساعت ${period.start} تا ${period.end}")
                // The price is shown only when it is positive, with grouping separators from the
                // default locale; for example, 150000 becomes "150,000".
                if (period.price > 0) append(" - ${"%,d".format(period.price)} تومان")
                // Full periods stay in the list but are marked as complete.
                if (period.capacity <= 0) append(" (تکمیل)")
            }
            // A capacity of 0 or below disables the button, so it cannot be clicked.
            button.isEnabled = period.capacity > 0
            button.isChecked = period.selected
            button.setOnClickListener {
                // The identity check runs across all departments, so choosing a period in one
                // department clears any period chosen in another.
                departments.forEach { d -> d.reservablePeriods?.forEach { it.selected = it === period } }
                notifyDataSetChanged()
                // This adapter always passes true for isSelected; nothing here reports a
                // deselection.
                listener.onPeriodSelected(period, true, department)
            }
            holder.binding.radioGroupPeriods.addView(button)
        }
    }
}
