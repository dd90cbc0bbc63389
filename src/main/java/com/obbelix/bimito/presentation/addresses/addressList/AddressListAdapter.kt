/*
 * Binds each address to an item row and reports taps to the Listener; the select button and the
 * row tap pick the address only in selectable mode, while the more button always reports its row.
 */
package com.obbelix.bimito.presentation.addresses.addressList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.databinding.ItemAddressBinding
import com.obbelix.bimito.presentation.addresses.AddressResponseModel

/**
 * Rows of the address lists: name, address and postal code, a "more" button (edit / remove) and,
 * when [selectable] (the delivery-address picker), a tap on the row picks the address.
 */
class AddressListAdapter(
    private val addresses: List<AddressResponseModel>,
    private val selectable: Boolean,
    private val listener: Listener,
) : RecyclerView.Adapter<AddressListAdapter.Holder>() {

    /** What the list's screen does with a row. */
    interface Listener {
        fun onAddressSelected(address: AddressResponseModel)
        fun onMoreClicked(position: Int, address: AddressResponseModel)
    }

    class Holder(val binding: ItemAddressBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemAddressBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = addresses.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val address = addresses[position]
        with(holder.binding) {
            // A missing province or city is skipped before joining with the Arabic comma, so a
            // null city shows the province alone.
            addressTitle.text = listOfNotNull(address.province, address.city).joinToString("، ")
            addressText.text = address.address
            addressReceiver.text = listOfNotNull(address.customerName, address.mobilePhoneNumber).joinToString(" - ")
            addressPostalCode.text = address.zipCode
            // The select button is hidden outside selectable mode, so its listener cannot fire
            // there.
            selectButton.visibility = if (selectable) View.VISIBLE else View.GONE
            selectButton.setOnClickListener { listener.onAddressSelected(address) }
            root.setOnClickListener { if (selectable) listener.onAddressSelected(address) }
            moreButton.setOnClickListener {
                // The position is read at click time, so it matches the row's current place even
                // after the list changed; NO_POSITION, for a row being removed, is ignored.
                val at = holder.bindingAdapterPosition
                if (at != RecyclerView.NO_POSITION) listener.onMoreClicked(at, addresses[at])
            }
        }
    }
}
