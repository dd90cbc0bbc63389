/*
 * Routes the main button of a building information sheet by the type of the screen it was built
 * with; the clicked view plays no part in the choice.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet

import android.view.View
import androidx.fragment.app.DialogFragment
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.postalcode.BuildingFloorPostalCodeBottomSheet
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.postalcode.registerPostalCodes

/**
 * The main action of a building information sheet: the postal code sheet registers its
 * codes; any other sheet (the plaque's close) is dismissed.
 */
class ActionClickListener(private val screen: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        // The postal code case is checked first, so that sheet registers its codes rather than
        // closing; a screen of neither type ignores the click.
        when (screen) {
            is BuildingFloorPostalCodeBottomSheet -> screen.registerPostalCodes()
            is DialogFragment -> screen.dismiss()
        }
    }
}
