/*
 * Holds the zone row's state and turns picker results into navigation events for
 * BuildingZoneFragment. zoneBuilder builds up the visible text across calls. resetZone clears it,
 * addZone appends the province and a separator and asks for a city, and addCity appends the city,
 * updates the row and reports the finished zone. A missing id goes to showError instead.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingzone

import androidx.lifecycle.MutableLiveData
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.bottomSheets.zonePickerBottomSheet.ZoneModel
import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingzone.ZoneItem
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingzone.ListState

class BuildingZoneViewModel :
    BaseViewModel<ListState>(ListState()) {

    sealed class BuildingZoneEvent {
        class CitySelected(val action: String, val cityId: Int) : BuildingZoneEvent()
        class ZoneChanged(val zoneName: String, val provinceId: Int?, val cityId: Int?) :
            BuildingZoneEvent()

        class ZoneReset(val action: String, val cityId: Int) : BuildingZoneEvent()
    }

    var viewState: ListState = ListState()
    var zoneLiveData = MutableLiveData<ZoneItem>()
    val stateLiveData = MutableLiveData(viewState)
    val zoneEvents = EventLiveData<BuildingZoneEvent>()

    // Collects the chosen "province, city" text
    var zoneBuilder = StringBuilder()

    /**
     * Set by addZone or restored by the fragment, then sent along with ZoneChanged.
     */
    var provinceId: Int? = 0

    var selectedZone = ZoneItem(
        0,
        titleRes = R.string.province_and_city,
        imageRes = R.drawable.ic_map_marker_radius_outline
    )

    /**
     * Puts the text into the row subtitle and marks one permissible page. For example, "P, C"
     * becomes the subtitle of the province_and_city item, and the row and the state are each
     * pushed once.
     */
    fun updateZone(zoneName: String?) {
        selectedZone = selectedZone.copy(subtitle = zoneName)
        zoneLiveData.value = selectedZone
        viewState = viewState.copy(
            pageCount = 1,
            permissible = true
        )
        stateLiveData.value = viewState
    }

    /**
     * For province P followed by city C, the builder reads "P, C". A null city id leaves the
     * builder unchanged and only sets an error.
     */
    fun addCity(city: ZoneModel) {
        city.zoneId?.let { cityId ->
            zoneBuilder.append(city.zoneName)
            updateZone(zoneBuilder.toString())
            zoneEvents.send(
                BuildingZoneEvent.ZoneChanged(
                    zoneBuilder.toString(),
                    provinceId,
                    cityId.toInt()
                )
            )
        } ?: run {
            showError("شهر مورد نظر یافت نشد")
        }
    }

    fun addZone(provinceZone: ZoneModel) {
        // The name and separator are appended before the id check, so a province without an id
        // still leaves its text in the builder.
        zoneBuilder.append(provinceZone.zoneName)
        zoneBuilder.append(", ")
        provinceZone.zoneId?.let { provinceId ->
            this.provinceId = provinceId.toInt()
            zoneEvents.send(BuildingZoneEvent.CitySelected("city", provinceId.toInt()))
        } ?: run {
            showError("استان مورد نظر یافت نشد")
        }
    }

    /**
     * This is the only place the builder is cleared, so each new choice has to start here or the
     * texts pile up.
     */
    fun resetZone() {
        zoneBuilder.setLength(0)
        zoneEvents.send(BuildingZoneEvent.ZoneReset("province", 0))
    }

    /**
     * Stores an ErrorState in viewState and publishes it through the base class's state, not
     * through stateLiveData.
     */
    fun showError(message: String) {
        viewState = viewState.copy(
            error = ErrorState(message)
        )
        state.value = viewState
    }
}
