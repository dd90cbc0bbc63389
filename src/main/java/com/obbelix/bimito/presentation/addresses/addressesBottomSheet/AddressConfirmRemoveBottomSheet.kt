/*
 * Shows a bottom sheet that asks the user to confirm removing an address. The user's answer,
 * delete or cancel, goes to the shared view model, and the sheet itself decides nothing.
 * createBinding inflates the sheet's own layout. onViewCreated runs the base setup first, then
 * casts the inherited binding back to that layout's binding type to wire both buttons.
 */
package com.obbelix.bimito.presentation.addresses.addressesBottomSheet

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.obbelix.bimito.databinding.BottomsheetAddressConfirmRemoveBinding as RemoveAddressSheetBinding
import com.obbelix.bimito.presentation.addresses.addressesBottomSheet.AddressActionSheet as BaseRemoveBottomSheet
import com.obbelix.bimito.R
import com.obbelix.bimito.common.customView.SetButton

class AddressConfirmRemoveBottomSheet : BaseRemoveBottomSheet() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding as RemoveAddressSheetBinding).removeAddress.innerButton.setOnClickListener {
            viewModel.onClickDeleteAddress()
        }

        (binding as RemoveAddressSheetBinding).cancel.setOnClickListener {
            viewModel.onClickCancel()
        }
    }

    override fun createBinding(): ViewBinding {
        // A null root with attachToRoot false gives a detached view, and the XML root's layout
        // parameters are not applied to it.
        val view = layoutInflater.inflate(R.layout.bottomsheet_address_confirm_remove, null, false)
        return RemoveAddressSheetBinding.bind(view)
    }
}
