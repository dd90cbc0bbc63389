/*
 * Shows a bottom sheet that prompts the user to turn on location. Its turn-on and cancel taps go
 * to the shared view model. The sheet's layout comes from createBinding. onViewCreated calls the
 * base setup first, then casts the inherited binding to the GPS layout's binding type to wire the
 * two buttons. Turning on location is left to the view model.
 */
package com.obbelix.bimito.presentation.addresses.addressesBottomSheet

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.obbelix.bimito.databinding.BottomsheetGpsBinding as GpsSheetBinding
import com.obbelix.bimito.presentation.addresses.addressesBottomSheet.AddressActionSheet as BaseGpsBottomSheet
import com.obbelix.bimito.R
import com.obbelix.bimito.common.customView.SetButton

class GpsBottomSheet : BaseGpsBottomSheet() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding as GpsSheetBinding).turnOnGpsBtn.innerButton.setOnClickListener {
            viewModel.onClickTurnOnLocation()
        }

        (binding as GpsSheetBinding).cancel.setOnClickListener {
            viewModel.onClickDismiss()
        }
    }

    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.bottomsheet_gps, null, false)
        return GpsSheetBinding.bind(view)
    }
}
