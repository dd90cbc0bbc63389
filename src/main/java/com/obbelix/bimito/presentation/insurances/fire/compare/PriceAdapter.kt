/*
 * Shows the comparison's fire offers in a RecyclerView. setItemsWithDiff replaces the whole
 * backing list and rebinds every row, and each holder fills one row from a PriceAdapterModel and
 * reports taps through onItemClick.
 */
package com.obbelix.bimito.presentation.insurances.fire.compare

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.databinding.ItemFirePriceBinding
import com.obbelix.bimito.presentation.insurances.fire.compare.model.PriceAdapterModel
import java.text.NumberFormat
import java.util.Locale

/**
 * The fire offers of the comparison: company, rating, shown discount and final price, the cheapest
 * one marked. [items] is the list shown; a tap hands the offer to [onItemClick].
 */
class PriceAdapter : RecyclerView.Adapter<PriceAdapter.Holder>() {

    val items = ArrayList<PriceAdapterModel>()
    /**
     * Receives the tapped PriceAdapterModel itself, typed as Any; while this is null, taps do
     * nothing.
     */
    var onItemClick: ((Any) -> Unit)? = null

    /** Shows [list] (a copy, so the caller may hand back [items] itself after sorting it). */
    fun setItemsWithDiff(list: ArrayList<PriceAdapterModel>?) {
        // A null list shows no offers.
        val copy = ArrayList(list.orEmpty())
        items.clear()
        items.addAll(copy)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemFirePriceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size

    inner class Holder(private val binding: ItemFirePriceBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PriceAdapterModel) = with(binding) {
            textViewCompanyName.text = item.companyName
            // Formatted with US grouping, so 1250000 becomes "1,250,000" followed by a fixed unit
            // suffix; a null price leaves the text empty.
            textViewFinalPrice.text = item.finalPrice?.let { NumberFormat.getInstance(Locale.US).format(it) + " تومان" }
            textViewDiscount.text = item.discountPercent
            // The discount badge is hidden when its text is null or empty.
            textViewDiscount.visibility = if (item.discountPercent.isNullOrEmpty()) View.GONE else View.VISIBLE
            // A missing rate object or rate value shows "-".
            textViewRate.text = item.rate?.rate?.toString() ?: "-"
            textViewLowestPrice.visibility = if (item.lowestPrice) View.VISIBLE else View.GONE
            root.setOnClickListener { onItemClick?.invoke(item) }
        }
    }
}
