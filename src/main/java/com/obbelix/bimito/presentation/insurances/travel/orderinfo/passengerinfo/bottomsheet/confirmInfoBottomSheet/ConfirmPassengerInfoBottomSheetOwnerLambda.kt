/*
 * Supplies the wrapped fragment as the owner whose ViewModelStore holds the confirm sheet's view
 * model.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.confirmInfoBottomSheet

import androidx.fragment.app.Fragment

class ConfirmPassengerInfoBottomSheetOwnerLambda(

    val fragment: Fragment,

    ):Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
