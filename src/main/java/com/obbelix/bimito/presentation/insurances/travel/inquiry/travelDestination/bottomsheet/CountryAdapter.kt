/*
 * Country list of the destination picker, with a search filter. items holds every country and
 * filteredItems the ones shown. The Filter finds matches in performFiltering and swaps them in
 * through publishResults. Ticks are written into the shared model objects, so a country checked
 * under one query stays checked after the query changes, and the caller reads the choice back from
 * items.
 */
package com.obbelix.bimito.presentation.insurances.travel.inquiry.travelDestination.bottomsheet

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.databinding.ItemTravelCountryBinding
import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelDestination.bottomsheet.model.CountryPresentationModel

/**
 * Countries of the destination picker, each with a check box (several may be checked). [filter]
 * keeps the countries whose Persian or English name contains the query; checks survive filtering.
 */
class CountryAdapter : RecyclerView.Adapter<CountryAdapter.Holder>(), Filterable {

    var items: ArrayList<CountryPresentationModel> = ArrayList()
    /**
     * This starts as the very list in items. Assigning items later does not change it; only a
     * filter pass does.
     */
    var filteredItems: List<CountryPresentationModel> = items

    class Holder(val binding: ItemTravelCountryBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemTravelCountryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = filteredItems.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = filteredItems[position]
        // The listener is cleared before isChecked is set, so the old item of a recycled holder is
        // not changed.
        holder.binding.checkBox.setOnCheckedChangeListener(null)
        holder.binding.checkBox.text = item.title
        // A null isChecked shows as unchecked.
        holder.binding.checkBox.isChecked = item.isChecked == true
        holder.binding.checkBox.setOnCheckedChangeListener { _, checked -> item.isChecked = checked }
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(query: CharSequence?): FilterResults {
            val text = query?.toString()?.trim().orEmpty()
            // An empty or blank query returns the whole list. Otherwise the match ignores case, so
            // "ger" finds a country whose English title is "Germany".
            val found = if (text.isEmpty()) items else items.filter {
                it.title.orEmpty().contains(text, true) || it.englishTitle.orEmpty().contains(text, true)
            }
            return FilterResults().apply { values = found; count = found.size }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(query: CharSequence?, results: FilterResults?) {
            // When the results are missing or of another type, the full list is shown.
            filteredItems = (results?.values as? List<CountryPresentationModel>) ?: items
            notifyDataSetChanged()
        }
    }
}
