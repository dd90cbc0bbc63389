/*
 * Shows saved picker values as rows and reports taps, delete presses and long presses through
 * nullable callbacks that the owning screen sets. submit replaces the whole list and redraws it.
 * Each bind wires the row's listeners to the value at that position, so a callback left null
 * simply ignores that gesture.
 */
package com.obbelix.bimito.common.util

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.databinding.ItemSavedValueBinding

/**
 * List of the values a picker saved (names, dates, numbers): a tap on a row hands its value to
 * [onPick], its delete button to [onRemove]. Subclasses name the two callbacks as their screens do.
 */
open class SavedValuesAdapter : RecyclerView.Adapter<SavedValuesAdapter.Holder>() {

    /**
     * Holds the rows in display order. A change made here outside submit shows only after a notify
     * call.
     */
    val list: ArrayList<String> = ArrayList()
    var onPick: ((String?) -> Unit)? = null
    var onRemove: ((String?) -> Unit)? = null
    /** [onPick] and [onRemove] under the names several pickers give them. */
    var onSaveClick: ((String?) -> Unit)?
        get() = onPick
        set(value) { onPick = value }
    var onDeleteClick: ((String?) -> Unit)?
        get() = onRemove
        set(value) { onRemove = value }
    /** A long press on a row (edit the value). */
    var onEdit: ((String?) -> Unit)? = null

    /** Shows [values] in place of the current rows. */
    fun submit(values: List<String>) {
        list.clear()
        list.addAll(values)
        // Refreshes the whole list without a per-row diff, so every visible row is bound again.
        notifyDataSetChanged()
    }

    class Holder(val binding: ItemSavedValueBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemSavedValueBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val value = list[position]
        holder.binding.textViewValue.text = value
        // The lambdas capture the bound value, not the position, so a tap reports the text that
        // row shows.
        holder.binding.textViewValue.setOnClickListener { onPick?.invoke(value) }
        holder.binding.buttonDelete.setOnClickListener { onRemove?.invoke(value) }
        // Returning onEdit != null consumes the long press only when a handler is set. Otherwise
        // the view's default long-press handling goes on.
        holder.binding.textViewValue.setOnLongClickListener { onEdit?.invoke(value); onEdit != null }
    }
}
