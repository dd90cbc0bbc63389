/*
 * Shows passenger-detail rows in a RecyclerView and passes a tapped row to a callback. Titles and
 * icons are read once from the starting list, and values are read from the current list at each
 * bind. updateItem swaps one item in by its index and rebinds only that row, so the list never
 * changes length.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.ItemPassengerDetailBinding
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.model.PassengerDetailInfo

/**
 * The rows of the passenger-detail sheet: icon, title and the value given so far (or "not given");
 * a tap hands the row to [onClick]. [updateItem] puts a new value into the row of its index, which
 * keeps its title and icon.
 */
class PassengerDetailAdapter(
    private val list: MutableList<PassengerDetailInfo>,
    private val onClick: (PassengerDetailInfo) -> Unit,
) : RecyclerView.Adapter<PassengerDetailAdapter.Holder>() {

    class Holder(val binding: ItemPassengerDetailBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Fixed at construction and read by position, so an item given to updateItem shows its new
     * value under the original title and icon.
     */
    private val titles = list.map { it.title }
    private val icons = list.map { it.icon }

    /** Shows [item]'s value in its row; null is ignored. */
    fun updateItem(item: PassengerDetailInfo?) {
        // An index past the end, such as 11 in an eleven-row list, is ignored.
        if (item == null || item.index !in list.indices) return
        list[item.index] = item
        notifyItemChanged(item.index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemPassengerDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        with(holder.binding) {
            imageViewIcon.setImageResource(icons[position])
            textViewTitle.setText(titles[position])
            textViewValue.text = item.value ?: root.context.getString(R.string.travel_passenger_not_given)
            // Reads the row at tap time through the holder's current position, not the position it
            // was bound at.
            root.setOnClickListener { onClick(list[holder.bindingAdapterPosition]) }
        }
    }
}
