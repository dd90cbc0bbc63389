/*
 * Holds the postal code sheet's rows and state so they persist while the sheet's view is
 * recreated; the sheet fills floorItems and reads displayItems.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.postalcode

import androidx.lifecycle.MutableLiveData
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.postalcode.PostalCodeState
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.postalcode.PostalCodeItem
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData

class BuildingFloorPostalCodeViewModel : BaseViewModel<PostalCodeState>(PostalCodeState()) {

    var postalState = PostalCodeState()

    val stateLiveData = MutableLiveData(postalState)

    var hasPostalCodes = false

    lateinit var floorItems: ArrayList<PostalCodeItem>

    /**
     * Initializers run in order, so this assigns the same list to floorItems at construction, and
     * the two names share one list.
     */
    val displayItems = ArrayList<PostalCodeItem>().also { this.floorItems = it }

    sealed class ViewEvent {
        object Dismiss : ViewEvent()
        class ShowMessage(val message: String) : ViewEvent()
    }
}
