package com.obbelix.bimito.presentation.addresses.addressMap

import android.content.Context
import android.location.Geocoder
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.location.GetLocationUseCase
import com.obbelix.bimito.domain.usecase.location.model.LocationEns
import com.obbelix.bimito.presentation.addresses.AddressResponseModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.presentation.addresses.addressMap.MapConfirmation
import com.obbelix.bimito.presentation.addresses.addressMap.MapState
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.DataResult as Result2

class MapViewModel(
    exceptionDecorator: ExceptionDecoratorProvider?,
    private val locationUseCase: GetLocationUseCase,
    savedStateHandle: SavedStateHandle,

) : BaseViewModel<MapState>(MapState()) {

    private var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    val latitude = MutableStateFlow(0.0)
    val longitude = MutableStateFlow(0.0)
    val postalAddress = MutableStateFlow("")
    /**
     * -1 is the value used when no address id has been set.
     */
    val addressId = MutableStateFlow(-1L)
    val addressModel = MutableStateFlow(AddressResponseModel())

    override fun onCleared() {
        // Release the use case's resources together with the view model.
        locationUseCase.dispose()
    }


    fun fetchAddress(mContext: Context?, latitude: String, longitude: String) {
        // Clear the previous address first, so a lookup that finds nothing leaves the field blank
        // instead of showing the old address.
        state submit MapState(address = "")
        try {
            // Address text is requested in Persian.
            val geocoder = Geocoder(mContext, Locale("fa"))
            val result = geocoder.getFromLocation(latitude.toDouble(), longitude.toDouble(), 1)
            if (result.isNotEmpty()) {
                val address = result[0]
                var str = ""

                // An index of -1 means the address has no lines, so str stays empty.
                if (address.maxAddressLineIndex > -1) {
                    str = address.getAddressLine(0)
                    address.locality
                    address.subLocality
                }
                state submit MapState(address = str)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            state submit MapState(address = "Something went wrong!")
        }
    }

    fun confirmAddress() {
        publish(
            MapConfirmation(
                postalAddress = getPostalAddress(),
                latitude = getLat().toString(),
                longitude = getLng().toString(),
                addressModel = getAddressModel()
            )
        )
    }

    // Each getter below reads the current value by collecting its state flow in viewModelScope
    private fun getPostalAddress(): String {
        var postal = ""
        viewModelScope.launch { postalAddress.collect { postal = it } }
        return postal
    }

    private fun getLat(): Double {
        var lat = 0.0
        viewModelScope.launch { latitude.collect { lat = it } }
        return lat
    }

    private fun getLng(): Double {
        var lng = 0.0
        viewModelScope.launch { longitude.collect { lng = it } }
        return lng
    }

    private fun getAddressModel(): AddressResponseModel {
        var model = AddressResponseModel()
        viewModelScope.launch { addressModel.collect { model = it } }
        return model
    }

    /**
     * A null latitude is ignored and the last stored value is kept.
     */
    fun setLatitude(latitude: Double?) {
        latitude?.let {
            it.toDouble().also { it1 -> this.latitude.value = it1 }
        }
    }

    /**
     * A null longitude is ignored and the last stored value is kept.
     */
    fun setLongitude(longitude: Double?) {
        longitude?.let {
            it.toDouble().also { it1 -> this.longitude.value = it1 }
        }
    }

    fun updateLocation(location: LatLng) {
        // Each submit builds a fresh MapState, so only location is set and the other fields take
        // their defaults.
        state submit MapState(location = LocationEns(location.latitude, location.longitude))
    }


    /**
     * Sets up the location request: GetLocation1Success handles success and GetLocation2 handles
     * failure.
     */
    private class GetLocation1(private val viewModel: MapViewModel) : Function1<PerformBuilder<Flow<LocationEns>>, Unit>{
        override fun invoke(params: PerformBuilder<Flow<LocationEns>>) {
            params.apply {
                success = GetLocation1Success()
                fail = GetLocation2(this, viewModel)
            }
        }
    }

    private class GetLocation1Success :
        Function1<Result2<Flow<LocationEns>>, Unit> {
        override fun invoke(p1: Result2<Flow<LocationEns>>) {
            val response = p1.getOrNull
        }
    }

    private class GetLocation2(private val builder: PerformBuilder<Flow<LocationEns>>, private val viewModel: MapViewModel) :
        Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            // If there is no exception decorator, exceptionInfo is submitted as null.
            viewModel.state submit MapState(exceptionInfo = viewModel.exceptionDecorator?.run { p1.decorateByProvider() })
        }
    }
}
