/*
 * Lists the passenger age bands, each with plus and minus buttons that change the band's number in
 * place in the shared list. The count on screen is updated on the holder directly, not by
 * notifying the adapter. After each change the whole list goes to the callback, so the caller sees
 * the very objects the adapter edits.
 */
package com.obbelix.bimito.presentation.insurances.travel.inquiry.passengerAge

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.databinding.ItemPassengerAgeBinding
import com.obbelix.bimito.domain.usecase.travel.model.PassengerAgeResponseEns

/**
 * Age bands with a passenger count each (plus / minus, never below zero, at most [MAX_PASSENGERS]
 * in all); every change hands the whole list to [onChange].
 */
class PassengerAgeAdapter(
    private val items: ArrayList<PassengerAgeResponseEns>,
    private val onChange: (List<PassengerAgeResponseEns>) -> Unit,
) : RecyclerView.Adapter<PassengerAgeAdapter.Holder>() {

    class Holder(val binding: ItemPassengerAgeBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemPassengerAgeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.binding.apply {
            textViewTitle.text = item.title
            textViewCount.text = item.number.toString()
            buttonPlus.setOnClickListener {
                // The limit is on the total over all bands: with 4 and 5 passengers (9 in all),
                // plus does nothing on any row.
                if (items.sumOf { it.number } < MAX_PASSENGERS) change(holder, item, +1)
            }
            // A band at 0 ignores minus, so no count goes negative.
            buttonMinus.setOnClickListener { if (item.number > 0) change(holder, item, -1) }
        }
    }

    private fun change(holder: Holder, item: PassengerAgeResponseEns, by: Int) {
        // This changes the model object itself, so the list handed to onChange already holds the
        // new count.
        item.number += by
        holder.binding.textViewCount.text = item.number.toString()
        onChange(items)
    }

    companion object {
        const val MAX_PASSENGERS = 9
    }
}
