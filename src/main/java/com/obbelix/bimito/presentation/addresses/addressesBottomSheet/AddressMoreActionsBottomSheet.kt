package com.obbelix.bimito.presentation.addresses.addressesBottomSheet

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.obbelix.bimito.databinding.AddressMoreSheetBinding
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseMoreBottomSheet
import com.obbelix.bimito.R

/**
 * Sheet offering edit and remove actions for an address; both taps are passed to the view model.
 */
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

    /**
     * Required children are looked up one at a time in a fixed order; a missing view stops the
     * chain before the binding is built.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.bottomsheet_address_more, null, false)
        // id tracks the view being looked up, so the error message points at the first absent one.
        var id = R.id.divider
        val divider = ViewBindings.findChildViewById<View>(view, R.id.divider)
        if (divider != null) {
            id = R.id.edit_address
            val editAddress = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.edit_address)
            if (editAddress != null) {
                id = R.id.horizontalLine
                val horizontalLine = ViewBindings.findChildViewById<ImageView>(view, R.id.horizontalLine)
                if (horizontalLine != null) {
                    id = R.id.removeAddress
                    val removeAddress = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.removeAddress)
                    if (removeAddress != null) {
                        return AddressMoreSheetBinding(
                            view as ConstraintLayout,
                            divider,
                            editAddress,
                            horizontalLine,
                            removeAddress
                        )
                    }
                }
            }
        }
        // id holds the first required view that could not be found
        val resourceName = view.resources.getResourceName(id)
        // Any missing child ends here; a binding is never returned with a view left out.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
