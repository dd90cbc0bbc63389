/*
 * Shows a bottom sheet of further actions for an address, edit or remove. Each tap goes to the
 * shared view model without being acted on here. createBinding supplies the sheet's layout
 * binding. onViewCreated runs the base setup, then casts the inherited binding to that type to
 * attach the two listeners.
 */
package com.obbelix.bimito.presentation.addresses.addressesBottomSheet

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.obbelix.bimito.databinding.BottomsheetAddressMoreBinding as AddressMoreSheetBinding
import com.obbelix.bimito.presentation.addresses.addressesBottomSheet.AddressActionSheet as BaseMoreBottomSheet
import com.obbelix.bimito.R

class AddressMoreActionsBottomSheet : BaseMoreBottomSheet() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding as AddressMoreSheetBinding).editAddress.setOnClickListener {
            viewModel.onClickEdit()
        }
        (binding as AddressMoreSheetBinding).removeAddress.setOnClickListener {
            viewModel.onClickRemoveBtn()
        }
    }

    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.bottomsheet_address_more, null, false)
        return AddressMoreSheetBinding.bind(view)
    }
}
