/*
 * Drives a map screen where the user picks an address. The pin's coordinates, the resolved postal
 * address and an address model live in public state flows, which the screen writes through the
 * setters. fetchAddress turns coordinates into address text and writes it both to postalAddress
 * and to the state LiveData. confirmAddress then packs the current flow values into a
 * MapConfirmation event. trackUser checks permission and device location before asking the
 * location use case, whose success and error callbacks write the resulting pin or error into the
 * state.
 */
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.DataResult as Result2
import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.MutableLiveData
import androidx.navigation.ActionOnlyNavDirections
import com.obbelix.bimito.R
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.common.exception.ErrorState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.firstOrNull

@HiltViewModel
class MapViewModel @Inject constructor(
    exceptionDecorator: ExceptionDecoratorProvider?,
    private val locationUseCase: GetLocationUseCase,
    savedStateHandle: SavedStateHandle,

) : BaseViewModel<MapState>(MapState()) {

    /**
     * Error mapping in GetLocationError reads this property, so a null decorator leaves
     * exceptionInfo null.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /**
     * Starts at 0.0, so confirming before any setLatitude call sends "0.0".
     */
    val latitude = MutableStateFlow(0.0)
    val longitude = MutableStateFlow(0.0)
    val postalAddress = MutableStateFlow("")
    val addressId = MutableStateFlow(-1L)
    val addressModel = MutableStateFlow(AddressResponseModel())

    /**
     * The use case receives its dispose call when the ViewModel goes away, which covers work
     * started by trackUser.
     */
    override fun onCleared() {
        locationUseCase.dispose()
    }


    fun fetchAddress(mContext: Context?, latitude: String, longitude: String) {
        // This runs on the calling main thread and clears the shown address before the lookup
        // starts; every other MapState field takes its default.
        state submit MapState(address = "")
        // The lookup blocks, so it runs off the main thread and its result is posted back.
        viewModelScope.launch(Dispatchers.IO) {
        try {
            // Locale("fa") asks for Persian address text. A non-numeric latitude or longitude
            // string throws NumberFormatException here, which the catch below turns into error
            // text.
            val geocoder = Geocoder(mContext, Locale("fa"))
            // A maximum of one result is requested, so only the best match is used.
            val result = geocoder.getFromLocation(latitude.toDouble(), longitude.toDouble(), 1)
            if (result.isNotEmpty()) {
                val address = result[0]
                var str = ""

                // maxAddressLineIndex is -1 when the address has no lines, and then str stays
                // empty.
                if (address.maxAddressLineIndex > -1) {
                    str = address.getAddressLine(0)
                    address.locality
                    address.subLocality
                }
                // This is set before the state so that confirmAddress later sends the same text
                // the screen shows.
                postalAddress.value = str
                // postValue is used because this runs on Dispatchers.IO, where setting the value
                // directly is not allowed.
                state.postValue(MapState(address = str))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // postalAddress keeps its previous value on failure.
            state.postValue(MapState(address = "Something went wrong!"))
        }
        }
    }

    fun confirmAddress() {
        // Double.toString gives the coordinates, for example 35.6892 becomes "35.6892".
        publish(
            MapConfirmation(
                postalAddress = getPostalAddress(),
                latitude = getLat().toString(),
                longitude = getLng().toString(),
                addressModel = getAddressModel()
            )
        )
    }

    // Each getter below reads the current value held by its state flow
    private fun getPostalAddress(): String {
        return postalAddress.value
    }

    private fun getLat(): Double {
        return latitude.value
    }

    private fun getLng(): Double {
        return longitude.value
    }

    private fun getAddressModel(): AddressResponseModel {
        return addressModel.value
    }

    /**
     * A null argument leaves the previous latitude in place, and setLongitude behaves the same
     * way.
     */
    fun setLatitude(latitude: Double?) {
        latitude?.let {
            it.toDouble().also { it1 -> this.latitude.value = it1 }
        }
    }

    fun setLongitude(longitude: Double?) {
        longitude?.let {
            it.toDouble().also { it1 -> this.longitude.value = it1 }
        }
    }

    /**
     * "Locate me": with the location permission and the device's location on, the device's
     * location becomes the pin; with location off, the sheet asking to turn it on opens.
     */
    fun trackUser(activity: Activity) {
        // Either fine or coarse location permission is enough.
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) {
            // Without permission only this error state is set, and no location is requested.
            state submit MapState(exceptionInfo = ErrorState("برای یافتن مکان شما دسترسی به موقعیت مکانی لازم است"))
            return
        }
        val manager = activity.getSystemService(Activity.LOCATION_SERVICE) as LocationManager
        if (!LocationManagerCompat.isLocationEnabled(manager)) {
            // With device location turned off, the flow ends at the GPS sheet, and the user must
            // tap again after turning it on.
            navigate(ActionOnlyNavDirections(R.id.action_mapsFragment_to_gpsBottomSheet))
            return
        }
        locationUseCase.perform(GetLocation(this))
    }

    private fun publish(event: Any) = sendEvent(event)

    /**
     * The whole state is replaced, so the address and error fields fall back to MapState defaults.
     */
    fun updateLocation(location: LatLng) {
        state submit MapState(location = LocationEns(location.latitude, location.longitude))
    }


    /**
     * Sets up the location request: GetLocationSuccess handles success and GetLocationError handles
     * failure.
     */
    private class GetLocation(private val viewModel: MapViewModel) : Function1<PerformBuilder<Flow<LocationEns?>>, Unit>{
        override fun invoke(params: PerformBuilder<Flow<LocationEns?>>) {
            params.apply {
                onSuccess = GetLocationSuccess(viewModel)
                // The builder is handed to the error handler together with the ViewModel.
                onError = GetLocationError(this, viewModel)
            }
        }
    }

    private class GetLocationSuccess(private val viewModel: MapViewModel) :
        Function1<Result2<Flow<LocationEns?>>, Unit> {
        // The first known location becomes the pin.
        override fun invoke(p1: Result2<Flow<LocationEns?>>) {
            // A result with no data ends here without changing the state.
            val response = p1.data ?: return
            viewModel.viewModelScope.launch {
                // firstOrNull suspends until the first non-null emission arrives. If the flow
                // completes without one, nothing is submitted. viewModelScope runs on the main
                // thread, which submit requires.
                response.firstOrNull { it != null }?.let { viewModel.state submit MapState(location = it) }
            }
        }
    }

    private class GetLocationError(private val builder: PerformBuilder<Flow<LocationEns?>>, private val viewModel: MapViewModel) :
        Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            // The throwable goes through ErrorMapper with the decorator, and a null decorator
            // gives a null exceptionInfo.
            viewModel.state submit MapState(exceptionInfo = viewModel.exceptionDecorator?.let { ErrorMapper.map(it, p1) })
        }
    }
}

/** Makes [value] the current state (main thread). */
private infix fun <T> MutableLiveData<T>.submit(value: T) {
    this.value = value
}
