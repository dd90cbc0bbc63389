/*
 * Click listener that closes the picker sheet it was built with and does nothing else.
 */
package com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime.bottomsheet

import android.view.View
import androidx.fragment.app.DialogFragment

/** Closes [sheet] (the picker) when its back/close view is tapped. */
class BackClickListener(private val sheet: DialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) = sheet.dismiss()
}
