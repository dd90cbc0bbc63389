/*
 * Shows the travel offers that passed filtering, one row per offer with title, rescuer, final
 * price, installments and a lowest-price badge. The view model assigns filteredData after each
 * filter or sort run, and each assignment redraws the list. A row tap reports the offer, then
 * opens the order sheet.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.R
import com.obbelix.bimito.common.util.StringUtils
import com.obbelix.bimito.databinding.ItemTravelComparePriceBinding
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.model.PriceAdapterModel

/**
 * Offers of the travel comparison: [filteredData] (what passes the filters, in sort order) is
 * shown; [data] holds every offer of the answer. A tap hands the offer to [listener] and opens the order sheet.
 */
class CompareAdapter(private val listener: Listener) : RecyclerView.Adapter<CompareAdapter.Holder>() {

    /** Told which offer the user tapped. */
    interface Listener {
        fun onPriceItemClick(model: PriceAdapterModel)
    }

    class Holder(val binding: ItemTravelComparePriceBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The rows never read this list; only filteredData is shown.
     */
    var data: List<PriceAdapterModel> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    var filteredData: List<PriceAdapterModel> = emptyList()
        set(value) {
            field = value
            /**
             * Every assignment redraws all rows, since no difference between the old and new lists
             * is computed.
             */
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemTravelComparePriceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = filteredData.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = filteredData[position]
        with(holder.binding) {
            textViewTitle.text = item.formattedTitle
            textViewRescuer.text = item.rescuerTitle
            // finalPrice is cut to a whole number (1234.9 becomes 1234) before formatting, then
            // the rial unit is appended.
            textViewPrice.text = StringUtils.formatPrice(item.finalPrice?.toLong()?.toString()) + " ریال"
            textViewInstallment.text = item.installmentTag
            // GONE rather than INVISIBLE, so rows without the badge keep no space for it.
            textViewLowest.visibility = if (item.lowestPrice) View.VISIBLE else View.GONE
            root.setOnClickListener {
                // The listener hears of the offer before navigation, so whatever it records is in
                // place when the order sheet opens.
                listener.onPriceItemClick(item)
                it.findNavController().navigate(R.id.action_compareFragment_to_orderBottomSheet)
            }
        }
    }
}
