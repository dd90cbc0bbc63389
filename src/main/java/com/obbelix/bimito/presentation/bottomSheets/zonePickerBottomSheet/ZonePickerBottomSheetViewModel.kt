package com.obbelix.bimito.presentation.bottomSheets.zonePickerBottomSheet

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.viewModelScope
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.GetCitiesUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.GetDeliveryZoneSitesUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.GetProvincesUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.GetZoneSitesUseCase
import com.obbelix.bimito.presentation.bottomSheets.zonePickerBottomSheet.ZonePickerState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.common.exception.ErrorMapper

/**
 * Backs the zone picker: the loaders fill the provinces and cities flows and publish a fresh
 * ZonePickerState for the same data, and the list getters mirror those flows into plain lists.
 */
@HiltViewModel
class ZonePickerBottomSheetViewModel @Inject constructor(
    exceptionDecorator: PresentationExceptionDecoratorImpl,
    private val zoneSitesUseCase: GetZoneSitesUseCase,
    private val deliveryZoneSitesUseCase: GetDeliveryZoneSitesUseCase,
    private val provincesUseCase: GetProvincesUseCase,
    private val citiesUseCase: GetCitiesUseCase,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<ZonePickerState>(ZonePickerState()) {

    /**
     * When this is null, showError publishes a state whose showError is null.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /**
     * Written by the province branch of getZones and by getDeliveryZones, and read by the
     * collector that getProvinceList starts.
     */
    val provinces: MutableStateFlow<ArrayList<ZoneModel>> = MutableStateFlow(arrayListOf())
    /**
     * Written by the city branch of getZones and by getDeliveryZones, which replaces both flows on
     * each success.
     */
    val cities: MutableStateFlow<ArrayList<ZoneModel>> = MutableStateFlow(arrayListOf())

    /**
     * Disposes all four use cases when the view model is cleared.
     */
    override fun onCleared() {
        zoneSitesUseCase.dispose()
        deliveryZoneSitesUseCase.dispose()
        provincesUseCase.dispose()
        citiesUseCase.dispose()
    }

    // The returned list is filled asynchronously as the flow emits.
    fun getProvinceList(): ArrayList<ZoneModel> {

        val list = arrayListOf<ZoneModel>()
        viewModelScope.launch {
            // This collection keeps running for the lifetime of viewModelScope. Each emission,
            // including the initial empty list, refills the same list, replacing the items of
            // earlier emissions.
            provinces.collect { it ->
                list.clear()
                it.forEach { it -> list.add(it) }
            }
        }
        return list
    }

    // The returned list is filled asynchronously as the flow emits.
    fun getCityListBySelectedProvinceName(): ArrayList<ZoneModel> {
        val list = arrayListOf<ZoneModel>()
        viewModelScope.launch {
            // Each call launches one more collector with its own list, so repeated calls leave
            // several lists all tracking the same flow.
            cities.collect { it ->
                list.clear()
                it.forEach { it -> list.add(it) }
            }
        }
        return list
    }

    private fun showError(error: Throwable) {
        // Builds a whole new state, so the type, status and zones of the last success fall back to
        // the ZonePickerState defaults.
        state.value = ZonePickerState(showError = exceptionDecorator?.let { ErrorMapper.map(it, error) })
    }

    /**
     * Provinces (from the cache, fetched from the server when the cache is empty), or for
     * [pickerType] "city" the cities of [provinceId].
     */
    fun getZones(pickerType: String, provinceId: Int?) {
        // Only a non-null, non-zero id loads cities; for example "city" with provinceId 0 or null
        // falls through and loads provinces, so the state then has type "province".
        if (pickerType == "city" && provinceId != null && provinceId != 0) {
            // A null result.data gives an empty city list, which still clears the cities flow and
            // is published as a success with no zones.
            citiesUseCase.perform(provinceId) {
                onSuccess = { result ->
                    val cityList = arrayListOf<ZoneModel>()
                    result.data?.forEach { cityList.add(ZoneModel(it.id, it.name)) }
                    cities.value = cityList
                    state.value = ZonePickerState(type = "city", status = "success", zones = cityList)
                }
                onError = { showError(it) }
            }
            // Without this return, a city request would also start a province load that overwrites
            // the city state.
            return
        }
        provincesUseCase.perform {
            onSuccess = { result ->
                val provinceList = arrayListOf<ZoneModel>()
                result.data.orEmpty().forEach { provinceList.add(ZoneModel(it.id, it.name, it.code)) }
                provinces.value = provinceList
                state.value = ZonePickerState(type = "province", status = "success", zones = provinceList)
            }
            onError = { showError(it) }
        }
    }

    /**
     * The zones an order can be delivered to ([orderId]): its provinces, or for [pickerType]
     * "city" the cities of the province [provinceName] (its id as text).
     */
    fun getDeliveryZones(pickerType: String, provinceName: String?, orderId: Long) {
        // One request per order returns its provinces with their cities nested, so both lists come
        // from this single response.
        deliveryZoneSitesUseCase.perform(orderId) {
            onSuccess = { result ->
                val provinceList = arrayListOf<ZoneModel>()
                val cityList = arrayListOf<ZoneModel>()
                result.data.orEmpty().forEach { province ->
                    provinceList.add(ZoneModel(province.id, province.name, province.code))
                    // With provinceName null no city is kept, so a "city" picker gets an empty
                    // success state.
                    province.cities.forEach {
                        // A city matches when the text is its provinceID or its province's name;
                        // for example "7" keeps the cities whose provinceID is 7.
                        if (provinceName != null && (it.provinceID.toString() == provinceName || province.name == provinceName))
                            cityList.add(ZoneModel(it.id, it.name))
                    }
                }
                provinces.value = provinceList
                cities.value = cityList
                state.value = if (pickerType == "city") ZonePickerState(type = "city", status = "success", zones = cityList)
                else ZonePickerState(type = "province", status = "success", zones = provinceList)
            }
            onError = { showError(it) }
        }
    }
}
