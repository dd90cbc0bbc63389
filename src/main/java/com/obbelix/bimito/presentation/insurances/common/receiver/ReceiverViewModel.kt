/*
 * Holds the receiver screen's state for an insurance order: the chosen address, the delivery
 * period or pickup point, email, description, and the marketer-service, agreement and phone
 * answers. The setters fold these values into initialShippingRequest by assigning copies.
 * reserveShipping first sends the receiver info and, only if that succeeds, starts the initial
 * shipping call. PostInitialShippingAction then turns that result into navigation. Flows combined
 * from the selections enable the next and submit buttons, and onCleared disposes three of the use
 * cases.
 */
package com.obbelix.bimito.presentation.insurances.common.receiver

import androidx.lifecycle.LiveData
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.InitialShippingUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.DeliveryDayEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.DepartmentResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.GetDeliveryTimesRequestEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.InitialShippingRequestEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ReservablePeriodResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ReserveShippingResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.GetDeliveryTimeUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.GetReserveShippingUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.SetReceiverInfoUseCase
import com.obbelix.bimito.presentation.addresses.AddressResponseModel
import com.obbelix.bimito.presentation.insurances.common.delivery.DeliveryModel
import com.obbelix.bimito.presentation.insurances.common.generalPayment.common.model.UsedCouponCode
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.common.extensions.isNotNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.presentation.insurances.common.ReceiverState
import com.obbelix.bimito.common.extensions.isValidPhoneNumber
import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.SetReceiverInfoRequestEns
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ReceiverViewModel @Inject constructor(
    private val reserveShippingUseCase: GetReserveShippingUseCase,
    private val deliveryTimeUseCase: GetDeliveryTimeUseCase,
    private val setReceiverInfoUseCase: SetReceiverInfoUseCase,
    private val initialShippingUseCase: InitialShippingUseCase,
    exceptionDecorator: ExceptionDecoratorProvider?
) :
    BaseViewModel<ReceiverState>(ReceiverState()) {

    /**
     * Read by PostInitialShippingAction and passed unchanged to InsuranceRedirect. Nothing in this
     * class sets it.
     */
    var usedCouponCode: UsedCouponCode? = null

    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    val mutableReserveShipping = EventLiveData<ReserveShippingResponseEns>()
    val reserveShipping: LiveData<ReserveShippingResponseEns> = mutableReserveShipping

    val retryTrigger = MutableStateFlow<Any?>(null)

    /**
     * Built up by the setters below. Each change assigns a copy of the current value rather than
     * changing it in place.
     */
    val initialShippingRequest = MutableStateFlow(InitialShippingRequestEns())

    /**
     * Chooses the delivery times to load and, in PostInitialShippingAction, the navigation target.
     * The delivery-time request sends null as 0.
     */
    val insuranceTypeCode = MutableStateFlow<Int?>(null)
    
    /**
     * Starts at -1, not null. reserveShipping copies it into the request as orderId, so -1 is sent
     * if it is never set.
     */
    val orderId = MutableStateFlow<Long?>(-1L)

    val mutableEmail = EventLiveData<String>()
    val email: LiveData<String> = mutableEmail

    private val mutableMarketerConsent = EventLiveData<Boolean>()
    val marketerConsent: LiveData<Boolean> = mutableMarketerConsent

    private val mutableTermsAccepted = EventLiveData<Boolean>()
    val termsAccepted: LiveData<Boolean> = mutableTermsAccepted

    val mutableDescription = EventLiveData<String>()
    val description: LiveData<String> = mutableDescription

    private val mutableDeliveryDays = EventLiveData<List<DeliveryDayEns>>()
    val deliveryDays: LiveData<List<DeliveryDayEns>> = mutableDeliveryDays

    val mutableAddress = EventLiveData<AddressResponseModel>()
    val address:LiveData<AddressResponseModel> = mutableAddress

    /**
     * Set by setDeliverySelection and cleared by pickup. It feeds isNextBtnEnabled and the time,
     * id and fallback price of courierDelivery.
     */
    val selectedPeriod = MutableStateFlow<ReservablePeriodResponseEns?>(null)


    val selectedDeliveryDay = MutableStateFlow<DeliveryDayEns?>(null)


    val selectedTimeId = MutableStateFlow<Long?>(null)

    val selectedDelivery = MutableStateFlow<DeliveryModel?>(null)

    val mutableMarketerService = MutableStateFlow<Boolean?>(null)
    val marketerService = mutableMarketerService.asStateFlow()

    val mutableAgreement = MutableStateFlow<Boolean?>(null)
    val agreement = mutableAgreement.asStateFlow()

    val mutablePhone = MutableStateFlow<String?>(null)
    val phone = mutablePhone.asStateFlow()

    /**
     * True when isNotNull holds for the period's id or for the time id. Example: a period with id
     * 5 and a null time id gives true. lazy builds the combined flow once, on first access.
     */
    val isNextBtnEnabled by lazy {
        combine(
            selectedPeriod,
            selectedTimeId,
        ) { id1, id2 ->
            id1?.id.isNotNull() or id2.isNotNull()
        }
    }

    private val mutableErrorMessage = EventLiveData<String>()
    val errorMessage: LiveData<String> = mutableErrorMessage


    /**
     * Both answers must be present, and a false answer counts. The phone is checked only when the
     * agreement is true. Examples: service false, agreement false, phone null gives true; service
     * true, agreement true, invalid phone gives false; agreement null gives false.
     */
    val isMarketerServiceSubmitEnabled by lazy {
        combine(mutableMarketerService, mutableAgreement, mutablePhone) { service, flag, phone ->
            val hasService = service.isNotNull()
            val hasFlag = flag.isNotNull()
            val isPhoneValid = isValidPhoneNumber(phone)
            // A valid phone is only required once the agreement is accepted
            when {
                hasFlag -> when {
                    flag == true -> hasService and hasFlag and isPhoneValid
                    else -> hasService and hasFlag
                }
                else -> hasService and hasFlag
            }
        }
    }

    /**
     * combine emits only after all three sources have emitted. After that it needs an agreement
     * answer, plus a valid phone when that answer is true.
     */
    val isSubmitEnabled by lazy {
        combine(isMarketerServiceSubmitEnabled, mutableAgreement, mutablePhone) { previous, flag, phone ->
            val hasPrevious = previous.isNotNull()
            val hasFlag = flag.isNotNull()
            val isPhoneValid = isValidPhoneNumber(phone)
            when {
                hasFlag -> when {
                    flag == true -> hasPrevious and hasFlag and isPhoneValid
                    else -> hasPrevious and hasFlag
                }
                else -> hasPrevious and hasFlag
            }
        }
    }


    /**
     * Disposes the delivery-time, receiver-info and reserve-shipping use cases when the view model
     * is cleared.
     */
    override fun onCleared() {
        deliveryTimeUseCase.dispose()
        setReceiverInfoUseCase.dispose()
        reserveShippingUseCase.dispose()
    }

    /**
     * Asks for the delivery days of the chosen address's city and the order's type code, sending 0
     * for whichever is missing and null as the third field. Example: no address and type code 11
     * sends city 0 and type 11.
     */
    fun getProperDayAndTimeForRelatedProvinceAndCity() {
        getInitialShippingRequest()?.also { request ->
            val cityId = address.value?.cityID ?: 0
            val insuranceTypeCode = insuranceTypeCode.value ?: 0
            deliveryTimeUseCase.perform(
                GetDeliveryTimesRequestEns(
                    cityId,
                    insuranceTypeCode,
                    null
                )
            ) {
                // Inside the builder block, loading is set before the callbacks are assigned.
                state.value = ReceiverState(isLoading = true)
                onSuccess = {
                    state.value = ReceiverState(isLoading = false)
                    mutableDeliveryDays.value = it.data
                }
                // With no exceptionDecorator the error is null, so this state only clears loading.
                onError = {
                    state.value =
                        ReceiverState(
                            error = exceptionDecorator?.let { exceptionDecorator ->
                                ErrorMapper.toErrorState(exceptionDecorator, it)
                            },
                            isLoading = false
                        )
                }
            }
        }
    }

    fun getInitialShippingRequest() = initialShippingRequest.value

    /**
     * A null argument clears departmentId or reservePeriodId in the request. The period also
     * drives isNextBtnEnabled and courierDelivery.
     */
    fun setDeliverySelection(
        period: ReservablePeriodResponseEns?,
        department: DepartmentResponseEns?
    ) {
        selectedPeriod.value = period
        val temp = initialShippingRequest.value
        initialShippingRequest.value = temp.copy(
            departmentId = department?.id,
            reservePeriodId = period?.id
        )
    }

    /**
     * A null value updates only the LiveData and leaves the request alone. Otherwise the two
     * request flags are always opposite: true gives accept true and choose false.
     */
    fun setTermsAccepted(value: Boolean?) {
        mutableTermsAccepted.value = value
        if (value == null) return
        initialShippingRequest.value = initialShippingRequest.value.copy(
            acceptTransportationRules = value,
            chooseTransportationRules = !value
        )
    }

    /** The receiver's phone: the one given for the marketer services, else the chosen address's mobile. */
    val customerPhone: String?
        get() = mutablePhone.value ?: mutableAddress.value?.mobilePhoneNumber

    /** The marketer services sheet's submit button follows [isMarketerServiceSubmitEnabled]. */
    val buttonEnabled get() = isMarketerServiceSubmitEnabled

    /** Loads the order's reserved shipment, if there is one (its email and description come with it). */
    fun getReserveShippingInfo(orderId: Long) =
        reserveShippingUseCase.perform(orderId, GetReserveShippingInfoAction(this))

    /** The email the policy goes to (null clears it). */
    fun setEmail(email: String?) {
        // Only the request changes here. The email LiveData is filled from
        // getReserveShippingInfo's response.
        initialShippingRequest.value = initialShippingRequest.value.copy(email = email)
    }

    /** The receiver's explanation for the delivery. */
    fun setDescription(text: String?) {
        // Kept in both places, because selectDeliveryMethodPickup builds its description from the
        // LiveData value.
        mutableDescription.value = text
        initialShippingRequest.value = initialShippingRequest.value.copy(description = text)
    }

    /**
     * Sends the receiver's details of the receipt (name, phones, address, email, explanation),
     * then sets up the shipment; on success the order goes on by its insurance type
     * ([PostInitialShippingAction]). A printed policy needs a delivery address.
     */
    fun reserveShipping() {
        val address = mutableAddress.value
        // orderId and insuranceType are copied in from their own flows at this point, so earlier
        // setters never need to set them.
        val request = initialShippingRequest.value.copy(orderId = orderId.value, insuranceType = insuranceTypeCode.value)
        // Null hasShipping counts as shipping, so only an explicit false lets a missing address
        // through. Example: no address and hasShipping null gives the error and makes no calls.
        if (address == null && request.hasShipping != false) {
            state.value = ReceiverState(error = ErrorState("آدرس تحویل بیمه‌نامه را انتخاب کنید"))
            return
        }
        // The request is stored before the calls, because PostInitialShippingAction reads orderId
        // back through getInitialShippingRequest.
        initialShippingRequest.value = request
        state.value = ReceiverState(isLoading = true)
        // Without an address every address field is null. The extend phone is sent only when the
        // agreement is true, and it comes from customerPhone.
        val info = SetReceiverInfoRequestEns(
            receiptID = request.orderId, name = address?.customerName, mobilePhone = address?.mobilePhoneNumber,
            homePhone = address?.phoneNumber, province = address?.province, provinceID = address?.provinceID?.toLong(),
            city = address?.city, cityID = address?.cityID?.toLong(), district = address?.district,
            address = address?.address, lat = address?.lat, lng = address?.lng, email = request.email,
            description = request.description, hasDelivery = request.hasShipping, nikan = request.nikan,
            bimitoExtend = mutableAgreement.value, bimitoPackage = mutableMarketerService.value,
            extendPhoneNumber = if (mutableAgreement.value == true) customerPhone else null,
        )
        // The shipment is set up only after the receiver info succeeds, so a failure here stops
        // the chain.
        setReceiverInfoUseCase.perform(info) {
            onSuccess = { initialShippingUseCase.perform(request, PostInitialShippingAction(this@ReceiverViewModel)) }
            // Without a decorator the raw message is used, empty if null. This handler uses
            // ErrorMapper.map, not toErrorState.
            onError = {
                state.value = ReceiverState(error = exceptionDecorator?.let { d -> ErrorMapper.map(d, it) } ?: ErrorState(it.message.orEmpty()))
            }
        }
    }

    /** The delivery sheet's next button: enabled once a period is chosen. */
    val isNextButtonEnabled get() = isNextBtnEnabled

    /** (Re)loads the delivery days of the chosen address's city, e.g. after a sheet closed with a reservation. */
    fun loadDeliveryTimes() = getProperDayAndTimeForRelatedProvinceAndCity()

    /** Delivery by courier in the chosen period ([model] carries its price). */
    fun courierDelivery(model: DeliveryModel?) = DeliveryModel(
        deliveryTime = selectedPeriod.value?.let { "${it.start}-${it.end}" }, deliveryTimeID = selectedPeriod.value?.id?.toString(),
        hasDelivery = true, price = model?.price ?: selectedPeriod.value?.price,
    ).also { selectedDelivery.value = it }

    /** Collecting the printed policy in person at [pickUpPoint]: no courier, so no period is reserved. */
    fun selectDeliveryMethodPickup(
        pickUpPoint: String, summery: String, price: Int, startDate: String?, startFullDate: String?, deliverTitle: String?,
    ) {
        // With no period, isNextBtnEnabled depends on selectedTimeId alone.
        selectedPeriod.value = null
        // The summary is appended on a new line, e.g. "note" and "sum" give "note\nsum", or just
        // "sum" with no description. mutableDescription itself is left unchanged.
        initialShippingRequest.value = initialShippingRequest.value.copy(reservePeriodId = null, description = listOfNotNull(mutableDescription.value, summery).joinToString("\n"))
        // deliveryTime joins the title and full date with a space, skipping nulls. The pickup
        // fields are assigned after construction with apply.
        selectedDelivery.value = DeliveryModel(deliveryTime = listOfNotNull(deliverTitle, startFullDate).joinToString(" "), hasDelivery = false, price = price)
            .apply { this.pickUpPoint = pickUpPoint; this.summery = summery; this.startDate = startDate; this.startFullDate = startFullDate; this.deliverTitle = deliverTitle }
    }
}
