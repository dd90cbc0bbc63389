/*
 * Shows the cover options of the travel compare cover filter as check boxes. Rows come from
 * filteredItems, while items holds the full list; the caller fills both and notifies the adapter
 * itself. A tick reports the item, its current adapter position and the new checked state to the
 * callback, and the callback is left to update the model's checked flag. The file also holds
 * nonNullValue, which runs a block only when it gets a non-null value.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.coverBottomSheet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.databinding.ItemTravelCoverBinding

/** Cover titles of the cover filter as check boxes; a tick goes to [onCheckedChanged]. */
class TravelCoverAdapter(
    private val onCheckedChanged: (TravelCoverModel, Int, Boolean) -> Unit,
) : RecyclerView.Adapter<TravelCoverAdapter.Holder>() {

    class Holder(val binding: ItemTravelCoverBinding) : RecyclerView.ViewHolder(binding.root)

    var items: List<TravelCoverModel> = emptyList()
    var filteredItems: List<TravelCoverModel> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemTravelCoverBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * The row count follows the filtered list, so an empty filteredItems shows nothing even when
     * items is full.
     */
    override fun getItemCount() = filteredItems.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = filteredItems[position]
        with(holder.binding.checkBox) {
            // Clearing the listener first keeps the isChecked assignment below from firing the
            // callback of the item this recycled holder showed before.
            setOnCheckedChangeListener(null)
            text = item.title
            isChecked = item.checked
            // bindingAdapterPosition is read at tick time, so it reflects moves made since
            // binding; it is NO_POSITION (-1) when the holder is no longer bound.
            setOnCheckedChangeListener { _, checked -> onCheckedChanged(item, holder.bindingAdapterPosition, checked) }
        }
    }
}

/** Runs [block] with [value] when it is not null. */
fun <T> nonNullValue(value: T?, block: (T) -> Unit) {
    if (value != null) block(value)
}
