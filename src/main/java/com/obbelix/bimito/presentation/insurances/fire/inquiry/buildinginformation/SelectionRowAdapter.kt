/*
 * Base adapter for the fire wizard's picker rows. Subclasses fill each row's icon, title and value
 * views through bind, while this class owns the row list, inflates the shared layout and wires
 * taps.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.R

/**
 * Rows of the fire wizard's pickers (layout item_fire_selection): an icon, a title and, once
 * chosen, the value; a tap hands the row's item to [onItemClick].
 */
abstract class SelectionRowAdapter<T>(items: List<T>) : RecyclerView.Adapter<SelectionRowAdapter.Holder>() {

    /**
     * A copy of the constructor's list, so later changes to the caller's list do not show here.
     */
    protected val rows: MutableList<T> = items.toMutableList()

    var onItemClick: ((T) -> Unit)? = null

    /** Icon (0 for none), title and value of [item]. */
    protected abstract fun bind(item: T, icon: ImageView, title: TextView, value: TextView)

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_fire_selection, parent, false))

    override fun getItemCount() = rows.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = rows[position]
        with(holder.itemView) {
            bind(item, findViewById(R.id.image_view_icon), findViewById(R.id.text_view_title), findViewById(R.id.text_view_value))
            // Captures the item of this bind, so a recycled row reports its new item.
            setOnClickListener { onItemClick?.invoke(item) }
        }
    }

    /** Replaces the single row (the pickers' one-row lists) with [item]. */
    fun updateItem(item: T) {
        // Whatever the row count was, one row remains; three rows become the single given item.
        rows.clear()
        rows.add(item)
        notifyDataSetChanged()
    }
}
