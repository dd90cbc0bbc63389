package com.obbelix.bimito.presentation.addresses.addressesBottomSheet

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.obbelix.bimito.databinding.GpsSheetBinding
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseGpsBottomSheet
import com.obbelix.bimito.R
import com.obbelix.bimito.common.customView.SetButton

/**
 * Sheet asking the user to turn on location; the confirm tap goes to onClickTurnOnLocation and
 * cancel to onClickDismiss.
 */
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

    /**
     * Six children are required; they are looked up in the same order as the binding's constructor
     * arguments, and the first one absent is the one reported.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.bottomsheet_gps, null, false)
        // Updated before every lookup so the thrown message names the failed view.
        var id = R.id.cancel
        val cancel = ViewBindings.findChildViewById<TextView>(view, R.id.cancel)
        if (cancel != null) {
            id = R.id.divider
            val divider = ViewBindings.findChildViewById<View>(view, R.id.divider)
            if (divider != null) {
                id = R.id.forceUpdateTitle
                val forceUpdateTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.forceUpdateTitle)
                if (forceUpdateTitle != null) {
                    id = R.id.gpsMessage
                    val gpsMessage = ViewBindings.findChildViewById<TextView>(view, R.id.gpsMessage)
                    if (gpsMessage != null) {
                        id = R.id.horizontalLine
                        val horizontalLine = ViewBindings.findChildViewById<ImageView>(view, R.id.horizontalLine)
                        if (horizontalLine != null) {
                            id = R.id.turnOnGpsBtn
                            val turnOnGpsBtn = ViewBindings.findChildViewById<SetButton>(view, R.id.turnOnGpsBtn)
                            if (turnOnGpsBtn != null) {
                                return GpsSheetBinding(
                                    view as ConstraintLayout,
                                    cancel,
                                    divider,
                                    forceUpdateTitle,
                                    gpsMessage,
                                    horizontalLine,
                                    turnOnGpsBtn
                                )
                            }
                        }
                    }
                }
            }
        }
        // id holds the first required view that could not be found
        val resourceName = view.resources.getResourceName(id)
        // Reached only when one of the lookups returned null.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
