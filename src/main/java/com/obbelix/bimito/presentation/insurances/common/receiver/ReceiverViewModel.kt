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

/**
 * Holds the receiver and delivery step: delivery days, the chosen period and the shipping request
 * that is built up before it is submitted.
 */
class ReceiverViewModel(
    private val reserveShippingUseCase: GetReserveShippingUseCase,
    private val deliveryTimeUseCase: GetDeliveryTimeUseCase,
    private val setReceiverInfoUseCase: SetReceiverInfoUseCase,
    private val initialShippingUseCase: InitialShippingUseCase,
    exceptionDecorator: ExceptionDecoratorProvider?
) :
    BaseViewModel<ReceiverState>(ReceiverState()) {

    var usedCouponCode: UsedCouponCode? = null

    /**
     * Optional; when null, failures still end loading, but the error state carries no mapped
     * error.
     */
    var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    val mutableReserveShipping = EventLiveData<ReserveShippingResponseEns>()
    val reserveShipping: LiveData<ReserveShippingResponseEns> = mutableReserveShipping

    val retryTrigger = MutableStateFlow<Any?>(null)

    val initialShippingRequest = MutableStateFlow(InitialShippingRequestEns())

    val insuranceTypeCode = MutableStateFlow<Int?>(null)
    
    /**
     * Starts at -1 rather than null, so an unset order id is still a non-null value.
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

    private val mutableAddress = EventLiveData<AddressResponseModel>()
    val address:LiveData<AddressResponseModel> = mutableAddress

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
     * Enabled once either a period with a non-null id or a time id is chosen; the two are combined
     * with "or", so one of them is enough.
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


    val isMarketerServiceSubmitEnabled by lazy {
        // Each input starts as null, so this stays false until a service choice and an agreement
        // answer have both been set.
        combine(mutableMarketerService, mutableAgreement, mutablePhone) { service, flag, phone ->
            val hasService = service.isNotNull()
            val hasFlag = flag.isNotNull()
            val isPhoneValid = isValidPhoneNumber(phone)
            // A valid phone is only required once the agreement is accepted
            when {
                hasFlag -> when {
                    // Agreement true: the phone must also pass isValidPhoneNumber. Agreement
                    // false: the phone is ignored.
                    flag == true -> hasService and hasFlag and isPhoneValid
                    else -> hasService and hasFlag
                }
                else -> hasService and hasFlag
            }
        }
    }

    val isSubmitEnabled by lazy {
        // The first input is a Boolean flow, so it is never null once combine emits; the result
        // rests on the agreement and the phone, checked as above.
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
     * Disposes three of the four use cases; initialShippingUseCase is not disposed here.
     */
    override fun onCleared() {
        deliveryTimeUseCase.dispose()
        setReceiverInfoUseCase.dispose()
        reserveShippingUseCase.dispose()
    }

    /**
     * Does nothing unless getInitialShippingRequest returns non-null. A missing city id or
     * insurance type code is sent as 0.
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
                // Runs while the request is being built, so loading shows before either callback
                // fires; each callback then replaces the whole state.
                state.value = ReceiverState(isLoading = true)
                onSuccess = {
                    state.value = ReceiverState(isLoading = false)
                    mutableDeliveryDays.value = it.data
                }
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

    /**
     * Returns the current value of initialShippingRequest, the request later used for the order id
     * when navigating.
     */
    fun getInitialShippingRequest() = initialShippingRequest.value

    fun setDeliverySelection(
        period: ReservablePeriodResponseEns?,
        department: DepartmentResponseEns?
    ) {
        // The period is kept apart from the request so isNextBtnEnabled can react to it.
        selectedPeriod.value = period
        val temp = initialShippingRequest.value
        // copy keeps the other fields; a null period or department clears the matching id in the
        // request.
        initialShippingRequest.value = temp.copy(
            departmentId = department?.id,
            reservablePeriodId = period?.id
        )
    }

    /**
     * The LiveData always takes the value, null included; the request is only changed for a
     * non-null value.
     */
    fun setTermsAccepted(value: Boolean?) {
        mutableTermsAccepted.value = value
        if (value == null) return
        // The two flags are always opposite: true gives accept = true and choose = false, false
        // gives the reverse.
        initialShippingRequest.value = initialShippingRequest.value.copy(
            acceptTransportationRules = value,
            chooseTransportationRules = !value
        )
    }


}
