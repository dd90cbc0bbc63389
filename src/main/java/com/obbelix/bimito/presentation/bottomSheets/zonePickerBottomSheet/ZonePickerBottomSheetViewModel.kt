package com.obbelix.bimito.presentation.bottomSheets.zonePickerBottomSheet

import androidx.lifecycle.SavedStateHandle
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
 * Loads provinces and cities for the zone picker from either the general or the delivery zone
 * sources. Each success posts its list type and status through events.
 */
class ZonePickerBottomSheetViewModel(
    exceptionDecorator: PresentationExceptionDecoratorImpl,
    private val zoneSitesUseCase: GetZoneSitesUseCase,
    private val deliveryZoneSitesUseCase: GetDeliveryZoneSitesUseCase,
    private val provincesUseCase: GetProvincesUseCase,
    private val citiesUseCase: GetCitiesUseCase,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<ZonePickerState>(ZonePickerState()) {

    /**
     * This is held as nullable, so the error handlers only build an ErrorMapper while a decorator
     * is present.
     */
    private var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /**
     * Both getZones and getDeliveryZones write these flows, so the results of whichever call
     * succeeds last replace the earlier ones.
     */
    val provinces: MutableStateFlow<ArrayList<ZoneModel>> = MutableStateFlow(arrayListOf())
    val cities: MutableStateFlow<ArrayList<ZoneModel>> = MutableStateFlow(arrayListOf())

    /**
     * Disposes the two zone site use cases when the view model is cleared.
     */
    override fun onCleared() {
        zoneSitesUseCase.dispose()
        deliveryZoneSitesUseCase.dispose()
    }

    // The returned list is filled asynchronously as the flow emits.
    fun getProvinceList(): ArrayList<ZoneModel> {

        val list = arrayListOf<ZoneModel>()
        viewModelScope.launch {
            // This collection keeps running for the lifetime of viewModelScope. Each emission,
            // including the initial empty list, appends to the same list, so items from earlier
            // emissions are kept alongside new ones.
            provinces.collect { it ->
                it.forEach { it -> list.add(it) }
            }
        }
        return list
    }

    // The returned list is filled asynchronously as the flow emits.
    fun getCityListBySelectedProvinceName(): ArrayList<ZoneModel> {
        val list = arrayListOf<ZoneModel>()
        viewModelScope.launch {
            cities.collect { it ->
                it.forEach { it -> list.add(it) }
            }
        }
        return list
    }

    fun getZones(provinceName: String?) {
        // The province and city requests are started independently, so their success events may
        // arrive in either order.
        perform(provincesUseCase(Unit)) {
            onSuccess = {
                val cityList = arrayListOf<ZoneModel>()
                it.data.forEach {
                    cityList.add(ZoneModel(it.id, it.name, it.code))
                }

                provinces.value = cityList
                events.post(uiState = ZonePickerState(type = "province", status = "success"))
            }
            // When no decorator is set, the error state is posted with showError as null.
            onError = {
                events.post(
                    uiState = ZonePickerState(
                        showError = exceptionDecorator?.let { decorator ->
                            ErrorMapper(
                                decorator,
                                it
                            )
                        }
                    )
                )
            }
        }
        // Cities are requested only when a province name is given. Provinces are always reloaded.
        provinceName?.let {
            perform(citiesUseCase(it)) {
                onSuccess = { result ->
                    val cityList = arrayListOf<ZoneModel>()
                    result.data?.forEach {
                        // Cities are built without a code, unlike provinces.
                        cityList.add(ZoneModel(it.id, it.name))
                    }
                    cities.value = cityList
                    events.post(uiState = ZonePickerState(type = "city", status = "success"))
                }
                onError = {
                    events.post(
                        uiState = ZonePickerState(
                            showError = exceptionDecorator?.let { decorator ->
                                ErrorMapper(
                                    decorator,
                                    it
                                )
                            }
                        )
                    )
                }
            }
        }
    }

    fun getDeliveryZones(provinceName: String?) {
        // Provinces for delivery come from the top level of the delivery zone response, mapped
        // with id, name and code.
        perform(deliveryZoneSitesUseCase("")) {
            onSuccess = {
                val cityList = arrayListOf<ZoneModel>()
                it.data.forEach {
                    cityList.add(ZoneModel(it.id, it.name, it.code))
                }

                provinces.value = cityList
                events.post(uiState = ZonePickerState(type = "province", status = "success"))
            }
            onError = {
                events.post(
                    uiState = ZonePickerState(
                        showError = exceptionDecorator?.let { decorator ->
                            ErrorMapper(
                                decorator,
                                it
                            )
                        }
                    )
                )
            }
        }
        // This fetches the same delivery zone list a second time and keeps only the cities whose
        // provinceID equals the selected province.
        provinceName?.let { selectedProvince ->
            perform(deliveryZoneSitesUseCase("")) {
                onSuccess = {
                    val cityList = arrayListOf<ZoneModel>()
                    it.data.forEach {
                        it.cities.forEach {
                            // The province name is parsed as an integer id here, so a non-numeric
                            // value throws instead of matching nothing.
                            if (it.provinceID == selectedProvince.toInt())
                                cityList.add(ZoneModel(it.id, it.name))
                        }
                    }
                    cities.value = cityList
                    events.post(uiState = ZonePickerState(type = "city", status = "success"))
                }
                onError = {
                    events.post(
                        uiState = ZonePickerState(
                            showError = exceptionDecorator?.let { decorator ->
                                ErrorMapper(
                                    decorator,
                                    it
                                )
                            }
                        )
                    )
                }
            }
        }
    }
}
