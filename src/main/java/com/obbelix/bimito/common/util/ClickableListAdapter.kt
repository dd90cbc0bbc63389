/*
 * A RecyclerView adapter base where subclasses supply only bind; rows are inflated through the
 * given binding factory and read from a list given once.
 */
package com.obbelix.bimito.common.util

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A fixed list, one [B] row per item: [inflate] makes a row, [bind] fills it, and a tap on the row
 * hands its item to [onClick] (rows without one are not clickable).
 */
abstract class ClickableListAdapter<T, B : ViewBinding>(
    private val items: List<T>,
    private val inflate: (LayoutInflater, ViewGroup, Boolean) -> B,
    private val onClick: ((T) -> Unit)? = null,
) : RecyclerView.Adapter<ClickableListAdapter.Holder<B>>() {

    class Holder<B : ViewBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)

    /** Fills [binding] with [item]. */
    protected abstract fun bind(binding: B, item: T)

    /**
     * Passing false keeps the row out of the parent, because RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder<B>, position: Int) {
        val item = items[position]
        bind(holder.binding, item)
        /**
         * Set at each bind, so a recycled row's listener is replaced and a tap always gives the
         * item shown now.
         */
        onClick?.let { click -> holder.binding.root.setOnClickListener { click(item) } }
    }

    override fun getItemCount() = items.size
}
