/*
 * Shows the payment gateways as radio rows and keeps a single one selected. A tap does several
 * things in order. It clears every other item's `selected` flag and marks the tapped one. It
 * records the row's adapter position. It redraws the whole list. Finally it hands the item to the
 * `add` callback. The `selected` flags live on the shared model objects themselves, so anyone
 * holding the list sees the change.
 */
package com.obbelix.bimito.presentation.insurances.common.generalPayment.payment.ipgbottomsheet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.databinding.ItemGeneralIpgBinding

/** Payment gateways as radio rows; a tap selects that row alone and hands it to [add]. */
class GeneralIpgAdapter(private val add: (GeneralIpgPresentationModel?) -> Unit) :
    ListAdapter<GeneralIpgPresentationModel, GeneralIpgAdapter.Holder>(Diff) {

    /**
     * Starts at 0, so before any tap getSelectedInstitution returns the first gateway. Only a tap
     * changes it.
     */
    var selectedIndex = 0

    /**
     * Reads the current list at selectedIndex. An empty list, or an index past its end, throws
     * IndexOutOfBoundsException.
     */
    fun getSelectedInstitution(): GeneralIpgPresentationModel = getItem(selectedIndex)

    class Holder(val binding: ItemGeneralIpgBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemGeneralIpgBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.binding.radioButtonIpg.text = item.name
        holder.binding.radioButtonIpg.isChecked = item.selected
        holder.binding.radioButtonIpg.setOnClickListener {
            // Compares by identity, so exactly one item ends up selected even if two items are
            // equal. The items are changed in place, so DiffUtil would see no difference between
            // old and new.
            currentList.forEach { it.selected = it === item }
            // Read at click time rather than captured at bind time, so the index stays right if
            // rows have moved since binding.
            selectedIndex = holder.bindingAdapterPosition
            // A full redraw is needed because the in-place flag change is invisible to submitList
            // and DiffUtil.
            notifyDataSetChanged()
            // Called after the flags are updated, so the callback sees the new selection.
            add(item)
        }
    }

    private object Diff : DiffUtil.ItemCallback<GeneralIpgPresentationModel>() {
        /**
         * Rows count as the same gateway when their `type` matches. Comparing `selected` in the
         * contents check lets a newly submitted list redraw the checked state.
         */
        override fun areItemsTheSame(a: GeneralIpgPresentationModel, b: GeneralIpgPresentationModel) = a.type == b.type
        override fun areContentsTheSame(a: GeneralIpgPresentationModel, b: GeneralIpgPresentationModel) =
            a.name == b.name && a.selected == b.selected
    }
}
