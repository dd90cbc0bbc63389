/*
 * Shows a searchable list of zones and reports a tapped zone to the listener. setZones fills both
 * the full list and the shown list. The Filter builds a narrowed list from the full one in
 * performFiltering, which Android runs off the main thread, and swaps it in through publishResults
 * on the main thread. Zones must therefore be set before a search can find anything.
 */
package com.obbelix.bimito.presentation.bottomSheets.zonePickerBottomSheet

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.common.util.StringUtils
import com.obbelix.bimito.databinding.ItemZoneBinding

/** Provinces or cities of the zone picker; [filter] keeps the names containing the search text. */
class ZonePickerAdapter(private val listener: OnZoneSelectedListener) :
    RecyclerView.Adapter<ZonePickerAdapter.Holder>(), Filterable {

    interface OnZoneSelectedListener {
        fun onZoneSelected(zone: ZoneModel)
    }

    /** Same as [OnZoneSelectedListener]. */
    interface Listener : OnZoneSelectedListener

    /**
     * zones is the full list that every search starts from; filteredZones is what the rows show
     * and count.
     */
    var zones: List<ZoneModel> = emptyList()
    var filteredZones: List<ZoneModel> = emptyList()

    /**
     * Without this JVM name, the function would clash with the setter setZones that Kotlin
     * generates for the zones property.
     */
    @JvmName("replaceZones")
    fun setZones(list: List<ZoneModel>) {
        zones = list
        filteredZones = list
        notifyDataSetChanged()
    }

    class Holder(val binding: ItemZoneBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemZoneBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = filteredZones.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val zone = filteredZones[position]
        holder.binding.textViewZoneName.text = zone.name
        holder.binding.root.setOnClickListener { listener.onZoneSelected(zone) }
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(query: CharSequence?): FilterResults {
            // The query goes through StringUtils.normalize and is trimmed, but zone names are
            // compared as they are, case-sensitively.
            val text = StringUtils.normalize(query?.toString().orEmpty()).trim()
            // An empty query gives back the whole list, and a null name never matches a non-empty
            // query. For example, names [Tehran, Tabriz] with query "Teh" keep only Tehran.
            val found = if (text.isEmpty()) zones else zones.filter { it.name.orEmpty().contains(text) }
            return FilterResults().apply { values = found; count = found.size }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(query: CharSequence?, results: FilterResults?) {
            // Missing or mistyped results fall back to the whole list, not to an empty one.
            filteredZones = results?.values as? List<ZoneModel> ?: zones
            notifyDataSetChanged()
        }
    }
}
