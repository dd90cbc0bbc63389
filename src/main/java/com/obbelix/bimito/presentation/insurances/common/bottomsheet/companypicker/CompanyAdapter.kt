/*
 * Shows companies as single-choice rows and filters them by text. The full list and the visible
 * subset are kept apart. submit resets both, and the filter built by Filter() reads the full list
 * and writes back the subset. Binding and the item count always use the subset.
 */
package com.obbelix.bimito.presentation.insurances.common.bottomsheet.companypicker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.databinding.ItemCompanyBinding
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker.CompanyModel
import com.obbelix.bimito.presentation.insurances.CompanyFilter

/** Single-choice company list with a title search (company picker); a tap goes to [onItemClick]. */
class CompanyAdapter : RecyclerView.Adapter<CompanyAdapter.Holder>() {

    var onItemClick: ((CompanyModel) -> Unit)? = null
    /**
     * This is the full list from the last submit; the filter always searches it, never the
     * narrowed subset.
     */
    private var companies: List<CompanyModel> = emptyList()
    /**
     * These are the rows on screen; positions and the item count refer to this list.
     */
    private var shown: List<CompanyModel> = emptyList()

    /** Shows [list] whole. */
    fun submit(list: List<CompanyModel>) {
        companies = list
        shown = list
        notifyDataSetChanged()
    }

    class Holder(val binding: ItemCompanyBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemCompanyBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = shown.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = shown[position]
        // A null title falls back to the company's name.
        holder.binding.textViewCompany.text = model.title ?: model.name
        // The listener is set again on every bind and captures the bound model, so a recycled row
        // reports the company it now shows.
        holder.binding.root.setOnClickListener { onItemClick?.invoke(model) }
    }

    /** Keeps the companies whose title or name holds the query text. */
    fun Filter() = CompanyFilter({ companies }) { shown = it; notifyDataSetChanged() }
}
