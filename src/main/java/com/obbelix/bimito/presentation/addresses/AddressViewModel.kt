/*
 * Holds the address screens' form and list state and runs the address use cases. Each form field
 * lives in its own MutableStateFlow, written through setters that ignore null and read through
 * plain getters. isAddressFull, isHouseDetailsFull and isSubmitEnabled combine those flows into
 * live validity flags for the form. saveAddress builds its request from the current field values,
 * so the setters must run before it. List loads and removal hand a perform object to a use case;
 * those objects, like saveAddress, post each outcome as a whole new AddressListState to
 * eventLiveData.
 */
package com.obbelix.bimito.presentation.addresses

import androidx.lifecycle.SavedStateHandle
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
import androidx.lifecycle.MutableLiveData
import com.obbelix.bimito.common.exception.ErrorState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import com.obbelix.bimito.presentation.addresses.AddressListState
import com.obbelix.bimito.common.extensions.isFilled
import com.obbelix.bimito.common.extensions.isValidMobilePhone
import com.obbelix.bimito.common.extensions.isValidPhone
import com.obbelix.bimito.common.extensions.isValidPostalCode

@HiltViewModel
class AddressViewModel @Inject constructor(
    exceptionDecorator: AppExceptionDecorator,
    private val myAddressesUseCase: GetMyAddressesUseCase,
    private val deliveryAddressesUseCase: GetDeliveryAddressesUseCase,
    private val removeAddressUseCase: RemoveAddressUseCase,
    private val addNewAddressUseCase: AddNewAddressUseCase,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<AddressListState>(AddressListState()) {

    /**
     * The perform classes read this decorator to map errors. If it is null, errors reach the state
     * as null.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /**
     * The default request is built from the field values current at call time. It throws a
     * NullPointerException when the city's zoneId is null. A caller that passes its own data skips
     * all of these getters.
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
        // This block configures the use case's builder. The loading state is posted at once, and
        // each callback posts a whole new state, so fields from earlier states, such as addresses,
        // are not kept.
        addNewAddressUseCase.perform(data) {
            // post uses postValue. If the result is posted before the main thread runs, observers
            // may see only that last state and never the loading one.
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
            // The error is mapped through ErrorMapper only when a decorator is set; otherwise the
            // state carries a null error.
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
            // Nothing is done on completion, since success and error both already clear isLoading.
            onComplete = {}
        }
    }

    /**
     * -1 means no row is selected.
     */
    private val selectedPositionFlow = MutableStateFlow(-1)
    /**
     * Starts as an empty model until setSelectedAddress or selectedAddress assigns one; both write
     * this flow.
     */
    private val selectedAddressFlow = MutableStateFlow(AddressResponseModel())

    /**
     * Stays -1 until receiptId is set for the address picker.
     */
    private val receiptIdFlow = MutableStateFlow(-1L)
    /**
     * The zones start as an empty ZoneModel() rather than null, so getProvince() and getCity()
     * return that model until one is chosen. isZoneSet tells whether a real zone was picked.
     */
    private val provinceZone = MutableStateFlow(ZoneModel())
    private val cityZone = MutableStateFlow(ZoneModel())
    private val district = MutableStateFlow("")
    private val postalAddress = MutableStateFlow("")
    private val postalCode = MutableStateFlow("")
    private val homePhone = MutableStateFlow("")

    /**
     * -1 marks a new address; setId maps null to this value.
     */
    private val customerId = MutableStateFlow(-1L)
    private val mobilePhoneNumber = MutableStateFlow("")
    private val customerName = MutableStateFlow("")

    /**
     * Both coordinates stay 0.0 until setLocation supplies a value.
     */
    private val longitude = MutableStateFlow(0.0)
    private val latitude = MutableStateFlow(0.0)

    fun setSelectedAddress(item: AddressResponseModel) {
        selectedAddressFlow.value = item
    }

    // The getters read the current value held by the state flow.
    fun getSelectedAddress(): AddressResponseModel {
        return selectedAddressFlow.value
    }

    /**
     * Only the fourth slot of the event carries data: the address selected at the time of the
     * call.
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
        return customerName.value
    }

    fun getDistrict(): String {
        return district.value
    }

    fun getHomePhone(): String {
        return homePhone.value
    }

    fun getId(): Long {
        return customerId.value
    }

    fun getLat(): Double {
        return latitude.value
    }

    fun getLng(): Double {
        return longitude.value
    }

    fun getMobilePhoneNumber(): String {
        return mobilePhoneNumber.value
    }
    /**
     * Each of these setters ignores null, so a null from the view leaves the old value. For
     * example, setDistrict("A") followed by setDistrict(null) keeps "A".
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
        return cityZone.value
    }

    fun getPostalAddress(): String {
        return postalAddress.value
    }

    fun getPostalCode(): String {
        return postalCode.value
    }

    fun getProvince(): ZoneModel? {
        return provinceZone.value
    }

    fun getReceiptID(): Long {
        return receiptIdFlow.value
    }

    fun getSelectedPosition(): Int {
        return selectedPositionFlow.value
    }

    /**
     * Compares the trimmed province name with a fixed name. An empty province with a null name
     * gives false.
     */
    fun isTehranSelected() = getProvince()?.zoneName?.trim() == "تهران"

    /**
     * Recomputes whenever any of the five fields changes. Each StateFlow always holds a value, so
     * a collector gets a result at once. Example: province and city set with names, address
     * filled, a valid postal code and an empty district give true, unless the province has the
     * fixed name, which makes the district required and the result false.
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
            // (The province given here, not isTehranSelected(): its getter would read a stale value
            // from inside this flow.)
            if (province.zoneName?.trim() == "تهران") {
                p.and(c).and(d).and(a).and(co)
            } else {
                p.and(c).and(a).and(co)
            }
        }

    val isHouseDetailsFull: Flow<Boolean> =
        combine(
            customerName,
            homePhone,
            mobilePhoneNumber,
        ) { name, home, mobile ->
            val n = name.isFilled()
            // The home phone is checked with isValidPhone and the mobile with isValidMobilePhone;
            // all three checks must pass.
            val h = home.isValidPhone()
            val m = mobile.isValidMobilePhone()
            n.and(h).and(m)
        }

    /**
     * Built on first access. It is true only while the latest values of both flags are true; for
     * example, a complete address with an invalid mobile gives false.
     */
    val isSubmitEnabled: Flow<Boolean> by lazy {
        isAddressFull.combine(isHouseDetailsFull) { a, h -> a and h }
    }


    /** The screen's state, under the name the perform classes post to. */
    val eventLiveData: MutableLiveData<AddressListState> get() = state

    /** The address the user acted on last (its row's "more", or the one being edited). */
    var selectedAddress: AddressResponseModel
        @JvmName("selectedAddressValue") get() = selectedAddressFlow.value
        @JvmName("selectedAddressAssign") set(value) { selectedAddressFlow.value = value }

    /** The list position of [selectedAddress]. */
    var selectedPosition: Int
        /**
         * Only the getter needs a new name, because getSelectedPosition() exists but no
         * setSelectedPosition function does.
         */
        @JvmName("selectedPositionValue") get() = selectedPositionFlow.value
        set(value) { selectedPositionFlow.value = value }

    /** The order whose delivery addresses are listed (address picker). */
    var receiptId: Long
        get() = receiptIdFlow.value
        set(value) { receiptIdFlow.value = value }

    /** Id of the address being edited; -1 for a new address. */
    val id: Long @JvmName("idValue") get() = customerId.value

    fun setId(value: Long?) {
        // null becomes -1, the marker for a new address.
        customerId.value = value ?: -1L
    }

    /** The place of the address on the map. */
    fun setLocation(lat: Double?, lng: Double?) {
        // Each coordinate is updated only when it is non-null, so one can change without the
        // other.
        lat?.let { latitude.value = it }
        lng?.let { longitude.value = it }
    }

    /** Loads the signed-in user's addresses (the server takes the user from the session). */
    fun getMyAddresses() {
        // CURRENT_USER (0) is passed in place of a real user id.
        myAddressesUseCase.perform(CURRENT_USER, MyAddressesPerform(this))
    }

    /** Loads the user's addresses that can take a delivery of order [id]. */
    fun getDeliveryAddresses(id: Long) {
        deliveryAddressesUseCase.perform(id, DeliveryAddressesPerform(this))
    }

    /** Removes [selectedAddress] on the server. */
    fun removeAddress() {
        // If the selected address has no id, -1 is sent.
        removeAddressUseCase.perform(selectedAddress.id ?: -1L, RemoveAddressPerform(this))
    }

    /**
     * Editing needs the network (the form saves at once): says so instead, once; the empty state
     * after it keeps the message from showing again when the list's view comes back.
     */
    fun showEditWithoutNetwork() {
        // setValue delivers to active observers synchronously and must run on the main thread, so
        // observers see the error and then the empty state.
        state.value = AddressListState(error = ErrorState(message = "برای ویرایش آدرس به اینترنت متصل شوید"))
        state.value = AddressListState()
    }

    /**
     * Each of the four use cases is disposed when the ViewModel is cleared.
     */
    override fun onCleared() {
        myAddressesUseCase.dispose()
        removeAddressUseCase.dispose()
        addNewAddressUseCase.dispose()
        deliveryAddressesUseCase.dispose()
    }

    /**
     * The coordinates are sent as Double.toString text; for example, 35.7 becomes "35.7" and an
     * unset value "0.0". The last argument is always null.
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

/** User id sent for "my addresses": the server answers for the session's user. */
private const val CURRENT_USER = 0L

/** Posts [value] as the next state (from any thread). */
internal fun <T> MutableLiveData<T>.post(value: T) = postValue(value)
