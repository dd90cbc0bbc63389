/*
 * Keeps five building-information rows in a fixed order and rewrites their text from the
 * order-information response. GetOrderInformationSuccess fills the rows, sets `loaded` and
 * publishes the list through `itemList` and `events`. GetOrderInformationFailure replaces
 * `buildingState` and pushes it to `stateLiveData`. `updateItem` changes a single row and reports
 * the whole list plus that row's index through `itemChanged`. Every row lookup searches `items` by
 * type, so each type is expected to appear exactly once.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation

import androidx.lifecycle.MutableLiveData as t_2
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.fire.getorderinformation.model.GetOrderInformationResponseEns
import com.obbelix.bimito.domain.usecase.fire.getorderinformation.usecase.GetOrderInformationUseCase
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.model.BuildingInformationType
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.BuildingInfoItem
import com.obbelix.bimito.common.extensions.isNotNull
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.common.util.StringUtils
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.BuildingInformationState
import com.obbelix.bimito.presentation.insurances.common.generalPayment.checkout.k
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class BuildingInformationViewModel @Inject constructor(
    val useCase: GetOrderInformationUseCase,
    exceptionDecorator: ExceptionDecoratorProvider?
) :
    BaseViewModel<BuildingInformationState>(BuildingInformationState()) {
    /**
     * The success handler sets this to true before it fills the rows; `buildUnitText` then trusts
     * the server's unit count instead of the size of the zip-code list.
     */
    var loaded = false

    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /**
     * Lookups use `indexOfFirst` on `type`, so if a type appeared twice only its first row would
     * ever be updated.
     */
    var items = mutableListOf(
        BuildingInfoItem(type = BuildingInformationType.NUMBER_BUILDING_FLOOR),
        BuildingInfoItem(type = BuildingInformationType.PLAQUE),
        BuildingInfoItem(type = BuildingInformationType.PHONE),
        BuildingInfoItem(type = BuildingInformationType.FLOOR_POSTAL_CODE),
        BuildingInfoItem(type = BuildingInformationType.ADDRESS)
    )

    /**
     * `Loaded` carries the parsed address and zip codes; each `No*` event names the first missing
     * field, in the order the success handler checks them.
     */
    sealed class ViewEvent {
        data class Loaded(val response: GetOrderInformationResponseEns, val address: String, val units: ArrayList<String>) : ViewEvent()
        object NoFloors : ViewEvent()
        object NoPlaque : ViewEvent()
        object NoPhone : ViewEvent()
        object NoUnits : ViewEvent()
        object NoAddress : ViewEvent()
    }

    /**
     * Held in the view model and replaced wholesale by `copy` in the failure handler, then pushed
     * to `stateLiveData`.
     */
    var buildingState: BuildingInformationState = BuildingInformationState()
    /**
     * The pair holds the full row list and the index of the row that just changed.
     */
    var itemChanged = t_2<Pair<List<BuildingInfoItem>,Int>>()
    var itemList = t_2<List<BuildingInfoItem>>()

    /**
     * Releases the use case when the view model is cleared.
     */
    override fun onCleared() {
        useCase.dispose()
    }

    /**
     * Floor and unit are added only when both are non-empty; for example, floor "3" with a null
     * unit gives the address alone.
     */
    fun buildAddressText(address: String, floor: String?, unit: String?): String {

        return if (StringUtils.isNotNullOrEmpty(floor) && StringUtils.isNotNullOrEmpty(unit))
            "آدرس: $address، طبقه $floor، واحد $unit"
        else
            "آدرس: $address"
    }

    /**
     * When `loaded` with units ["A","B"], a `unitCount` of 1 returns "A" and a `unitCount` of 3
     * returns the count text with 3. When not loaded, the same two units give the count text with
     * 2.
     */
    fun buildUnitText(units: List<String>, unitCount: Int?): String {
         return if (loaded)
            if (units.size == 1 || (unitCount.isNotNull() && unitCount!! <= 1))
                units[0]
            else
                "$unitCount کد پستی ثبت شده است "
        else
            if (units.size == 1)
               units[0]
            else
               "${units.size} کد پستی ثبت شده است "
    }

    fun updatePostalCodeItem(units: ArrayList<String>, unitCount: Int?) {
        val index = items.indexOfFirst { it.type == BuildingInformationType.FLOOR_POSTAL_CODE }
        val item = items[index]
        val text = buildUnitText(units, unitCount)
        // Overwrites the postal-code row's text on every call.
        item.updateText(text)
    }

    fun updateAddressItem(
        floorNumber: String?,
        flatNumber: String?,
        address: String?
    ) {
        val index = items.indexOfFirst { it.type == BuildingInformationType.ADDRESS }
        // A null or empty address leaves the address row's previous text in place.
        if (StringUtils.isNotNullOrEmpty(address)) {
            val item = items[index]
            val text = buildAddressText(address!!, floorNumber, flatNumber)
            item.updateText(text)
        }
    }

    /**
     * This is the only update method here that notifies observers itself, through `itemChanged`.
     */
    fun updateItem(text: String, type: BuildingInformationType) {
        val index = items.indexOfFirst { it.type == type }
        val item = items[index]
        item.updateText(text)
        itemChanged.k(Pair(items,index))
    }
}
