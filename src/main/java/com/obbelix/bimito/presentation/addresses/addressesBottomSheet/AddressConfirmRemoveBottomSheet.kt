package com.obbelix.bimito.presentation.addresses.addressesBottomSheet

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.obbelix.bimito.databinding.RemoveAddressSheetBinding
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseRemoveBottomSheet
import com.obbelix.bimito.R
import com.obbelix.bimito.common.customView.SetButton

/**
 * Confirmation sheet for removing an address; it builds its own view binding and sends the delete
 * and cancel taps to the view model.
 */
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

    /**
     * Inflates with a null parent and checks each required child in order; the first one not found
     * ends the chain and is reported by its resource name.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.bottomsheet_address_confirm_remove, null, false)
        // id is moved forward before each lookup, so after any failed check it names exactly the
        // view that is missing.
        var id = R.id.areYouSure
        val areYouSure = ViewBindings.findChildViewById<TextView>(view, R.id.areYouSure)
        if (areYouSure != null) {
            id = R.id.cancel
            val cancel = ViewBindings.findChildViewById<TextView>(view, R.id.cancel)
            if (cancel != null) {
                id = R.id.divider
                val divider = ViewBindings.findChildViewById<View>(view, R.id.divider)
                if (divider != null) {
                    id = R.id.horizontalLine
                    val horizontalLine = ViewBindings.findChildViewById<ImageView>(view, R.id.horizontalLine)
                    if (horizontalLine != null) {
                        id = R.id.removeAddress
                        val removeAddress = ViewBindings.findChildViewById<SetButton>(view, R.id.removeAddress)
                        if (removeAddress != null) {
                            return RemoveAddressSheetBinding(
                                view as ConstraintLayout,
                                areYouSure,
                                cancel,
                                divider,
                                horizontalLine,
                                removeAddress
                            )
                        }
                    }
                }
            }
        }
        // id holds the first required view that could not be found
        val resourceName = view.resources.getResourceName(id)
        // Fails at once with the missing view's resource name rather than returning a binding with
        // absent views.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
