package com.obbelix.bimito.presentation.addresses

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AddNewAddressRequestEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.AddNewAddressUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.GetDeliveryAddressesUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.GetMyAddressesUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.RemoveAddressUseCase
import com.obbelix.bimito.presentation.bottomSheets.zonePickerBottomSheet.ZoneModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as AppExceptionDecorator
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.presentation.addresses.AddressResultEvent
import com.obbelix.bimito.presentation.addresses.SelectedAddressEvent
import com.obbelix.bimito.common.extensions.isZoneSet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import com.obbelix.bimito.presentation.addresses.AddressListState
import com.obbelix.bimito.common.extensions.isFilled
import com.obbelix.bimito.common.extensions.isValidMobilePhone
import com.obbelix.bimito.common.extensions.isValidPhone
import com.obbelix.bimito.common.extensions.isValidPostalCode

/**
 * Holds the address form fields as state flows, exposes validity flows that drive the submit
 * button, and posts request results to eventLiveData as AddressListState.
 */
class AddressViewModel constructor(
    exceptionDecorator: AppExceptionDecorator,
    private val myAddressesUseCase: GetMyAddressesUseCase,
    private val deliveryAddressesUseCase: GetDeliveryAddressesUseCase,
    private val removeAddressUseCase: RemoveAddressUseCase,
    private val addNewAddressUseCase: AddNewAddressUseCase,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<AddressListState>(AddressListState()) {

    /**
     * Nullable and public so the perform classes can read it; when null, error states carry a null
     * error.
     */
    var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /**
     * The default argument is evaluated on each call that omits data, using the current getters; a
     * null city or zoneId makes the !! throw before any request is sent.
     */
    fun saveAddress(
        data: AddNewAddressRequestEns = AddNewAddressRequestEns(
            getId(),
            getCustomerName(),
            getMobilePhoneNumber(),
            getHomePhone(),
            getCity()!!.zoneId!!,
            getPostalAddress(),
            getDistrict(),
            getPostalCode(),
            getLng(),
            getLat()
        )
    ) {
        addNewAddressUseCase.perform(data) {
            // Loading is posted as soon as perform runs this block. Each post is a fresh
            // AddressListState, so any field not passed falls back to its default.
            eventLiveData.post(
                AddressListState(
                    isLoading = true
                )
            )
            onSuccess = {
                eventLiveData.post(
                    AddressListState(
                        successMessage = it.message,
                        isLoading = false
                    )
                )
            }
            // Without an exceptionDecorator the error is null, so this post only clears loading.
            onError = { error ->
                eventLiveData.post(
                    AddressListState(
                        error = exceptionDecorator?.let { decorator ->
                            ErrorMapper.map(decorator, error)
                        },
                        isLoading = false
                    )
                )
            }
            // Nothing to do here, because success and error already reset loading.
            onComplete = {}
        }
    }

    /**
     * -1 and 0.0 are the starting values until a setter runs.
     */
    private val selectedPosition = MutableStateFlow(-1)
    private val selectedAddress = MutableStateFlow(AddressResponseModel())

    private val receiptId = MutableStateFlow(-1L)
    private val provinceZone = MutableStateFlow(ZoneModel())
    private val cityZone = MutableStateFlow(ZoneModel())
    private val district = MutableStateFlow("")
    private val postalAddress = MutableStateFlow("")
    private val postalCode = MutableStateFlow("")
    private val homePhone = MutableStateFlow("")

    private val customerId = MutableStateFlow(-1L)
    private val mobilePhoneNumber = MutableStateFlow("")
    private val customerName = MutableStateFlow("")

    private val longitude = MutableStateFlow(0.0)
    private val latitude = MutableStateFlow(0.0)

    fun setSelectedAddress(item: AddressResponseModel) {
        selectedAddress.value = item
    }

    // The getters read the current value by collecting the state flow in viewModelScope.
    fun getSelectedAddress(): AddressResponseModel {
        var address = AddressResponseModel()
        viewModelScope.launch {
            selectedAddress.collect { address = it }
        }
        return address
    }

    /**
     * Only the fourth argument carries data, the selected address; the other slots are null.
     */
    fun publishSelectedAddress() {
        sendEvent(
            SelectedAddressEvent(null, null, null, getSelectedAddress(), null)
        )
    }

    fun setCity(item: ZoneModel) {
        cityZone.value = item

    }
    fun setProvince(item: ZoneModel) {
        provinceZone.value = item

    }

    fun getCustomerName(): String {
        var name = ""
        viewModelScope.launch {
            customerName.collect { name = it }
        }
        return name
    }

    fun getDistrict(): String {
        var value = ""
        viewModelScope.launch {
            district.collect { value = it }
        }
        return value
    }

    fun getHomePhone(): String {
        var phone = ""
        viewModelScope.launch {
            homePhone.collect { phone = it }
        }
        return phone
    }

    fun getId(): Long {
        var id = -1L
        viewModelScope.launch {
            customerId.collect { id = it }
        }
        return id
    }

    fun getLat(): Double {
        var lat = 0.0
        viewModelScope.launch {
            latitude.collect { lat = it }
        }
        return lat
    }

    fun getLng(): Double {
        var lng = 0.0
        viewModelScope.launch {
            longitude.collect { lng = it }
        }
        return lng
    }

    fun getMobilePhoneNumber(): String {
        var phone = ""
        viewModelScope.launch {
            mobilePhoneNumber.collect { phone = it }
        }
        return phone
    }
    /**
     * A null input is ignored and keeps the previous value; the other string setters follow the
     * same rule.
     */
    fun setCustomerName(item: String?) {
        if (item != null) {
            customerName.value = item
        }

    }

    fun setDistrict(item: String?) {
        if (item != null) {
            district.value = item
        }

    }

    fun setHomePhone(item: String?) {
        if (item != null) {
            homePhone.value = item
        }

    }

    fun setMobilePhoneNumber(item: String?) {
        if (item != null) {
            mobilePhoneNumber.value = item
        }

    }

    fun setPostalAddress(item: String?) {
        if (item != null) {
            postalAddress.value = item
        }

    }

    fun setPostalCode(item: String?) {
        if (item != null) {
            postalCode.value = item
        }

    }

    fun getCity(): ZoneModel? {
        var city: ZoneModel? = ZoneModel()
        viewModelScope.launch {
            cityZone.collect { city = it }
        }
        return city
    }

    fun getPostalAddress(): String {
        var address = ""
        viewModelScope.launch {
            postalAddress.collect { address = it }
        }
        return address
    }

    fun getPostalCode(): String {
        var code = ""
        viewModelScope.launch {
            postalCode.collect { code = it }
        }
        return code
    }

    fun getProvince(): ZoneModel? {
        var province: ZoneModel? = ZoneModel()
        viewModelScope.launch {
            provinceZone.collect { province = it }
        }
        return province
    }

    fun getReceiptID(): Long {
        var id = -1L
        viewModelScope.launch {
            receiptId.collect { id = it }
        }
        return id
    }

    fun getSelectedPosition(): Int {
        var position = -1
        viewModelScope.launch {
            selectedPosition.collect { position = it }
        }
        return position
    }

    /**
     * The name is trimmed before comparing, so surrounding spaces still match; a null province or
     * zoneName gives false.
     */
    fun isTehranSelected() = getProvince()?.zoneName?.trim() == "تهران"

    /**
     * Re-evaluated whenever any of the five fields changes. Province and city must be set and
     * named, the address filled, and the postal code valid.
     */
    val isAddressFull: Flow<Boolean> =
        combine(
            provinceZone,
            cityZone,
            district,
            postalAddress,
            postalCode,
        ) { province, city, dist, address, code ->
            val p = province.isZoneSet().and(province.zoneName.isFilled())
            val c = city.isZoneSet().and(city.zoneName.isFilled())
            val d = dist.isFilled()
            val a = address.isFilled()
            val co = code.isValidPostalCode()

            // District is required only when this province is selected and is ignored otherwise.
            if (isTehranSelected()) {
                p.and(c).and(d).and(a).and(co)
            } else {
                p.and(c).and(a).and(co)
            }
        }

    /**
     * True only when the name is filled, the home phone is valid and the mobile number is valid.
     */
    val isHouseDetailsFull: Flow<Boolean> =
        combine(
            customerName,
            homePhone,
            mobilePhoneNumber,
        ) { name, home, mobile ->
            val n = name.isFilled()
            val h = home.isValidPhone()
            val m = mobile.isValidMobilePhone()
            n.and(h).and(m)
        }

    /**
     * Built on first access. It emits true only while the latest values of both flows are true,
     * and combine waits for each to emit once.
     */
    val isSubmitEnabled: Flow<Boolean> by lazy {
        isAddressFull.combine(isHouseDetailsFull) { a, h -> a and h }
    }


    override fun onCleared() {
        myAddressesUseCase.dispose()
        removeAddressUseCase.dispose()
        addNewAddressUseCase.dispose()
    }

    /**
     * Coordinates are sent as strings through toString, so 35.7 becomes "35.7".
     */
    fun sendAddressResult() {
        sendEvent(
            AddressResultEvent(
                getPostalAddress(),
                getLat().toString(),
                getLng().toString(),
                getSelectedAddress(),
                getReceiptID(),
                null
            )
        )
    }

}
