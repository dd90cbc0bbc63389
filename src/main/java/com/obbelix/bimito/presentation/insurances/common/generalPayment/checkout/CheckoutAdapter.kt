/*
 * Binds the pre-invoice rows from a fixed list. Both model kinds are mapped to a title, a value,
 * and a coverage flag, and the flag alone decides the row's direction and the value's weight.
 */
package com.obbelix.bimito.presentation.insurances.common.generalPayment.checkout

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.databinding.ItemCheckoutBinding
import com.obbelix.bimito.presentation.insurances.common.generalPayment.checkout.model.GeneralCheckOutPresentationModel

/** The pre-invoice rows: title and value; a coverage row shows its value under the title, in bold. */
class CheckoutAdapter(private val items: List<GeneralCheckOutPresentationModel>) :
    RecyclerView.Adapter<CheckoutAdapter.Holder>() {

    class Holder(val binding: ItemCheckoutBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemCheckoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The when over the sealed model is exhaustive, so a new subtype will not compile here
        // until it is handled.
        val (title, value, coverage) = when (val item = items[position]) {
            is GeneralCheckOutPresentationModel.NormalModel -> Triple(item.title, item.value, false)
            is GeneralCheckOutPresentationModel.CoverageModel -> Triple(item.title, item.value, true)
        }
        holder.binding.textViewTitle.text = title
        // A null value is shown as "-".
        holder.binding.textViewValue.text = value ?: "-"
        // Orientation and typeface are set on every bind, because a recycled row may come from the
        // other kind.
        holder.binding.root.orientation = if (coverage) android.widget.LinearLayout.VERTICAL else android.widget.LinearLayout.HORIZONTAL
        holder.binding.textViewValue.setTypeface(null, if (coverage) Typeface.BOLD else Typeface.NORMAL)
    }
}
