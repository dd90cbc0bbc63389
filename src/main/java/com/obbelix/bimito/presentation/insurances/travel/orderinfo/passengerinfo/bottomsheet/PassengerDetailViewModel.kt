/*
 * Holds one nullable state flow per passenger field for the passenger detail bottom sheet, and
 * each flow starts at null. The update methods replace a field's value. Three combined flows then
 * recompute whether the personal, contact and passport groups pass isValid, and isNextBtnActive
 * joins those three into one flag. onItemClicked turns a tapped item into an effect that carries
 * the field's current value, except for the visa type, which navigates to the visa picker. The
 * getPassenger extension functions collect the mutable flows, so the update methods also drive the
 * refs that those functions fill.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.model.PassengerDetailInfo
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.ValidationErrors
import com.obbelix.bimito.common.extensions.isValid
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.AddressEffect
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.BirthDateEffect
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.EmailEffect
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.EmailPickerState
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.GenderEffect
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.LatinNameEffect
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.PassportNumberEffect

/**
 * Passes a default EmailPickerState to BaseViewModel as the initial state; the per-field flows
 * below live beside that state, not inside it.
 */
@dagger.hilt.android.lifecycle.HiltViewModel class PassengerDetailViewModel @javax.inject.Inject constructor(

    exceptionDecoratorProvider: ExceptionDecoratorProvider, val savedStateHandle: androidx.lifecycle.SavedStateHandle

) : BaseViewModel<EmailPickerState>(
    initialState = EmailPickerState()
) {

    /**
     * Every field below follows this pair. First comes a public MutableStateFlow starting at null,
     * which the update methods write and the validation flows and loader functions read. Then
     * comes a read-only StateFlow view of the same flow for observers.
     */
    val passengerNameState = MutableStateFlow<PassengerDetailInfo.PassengerName?>(null)

    val passengerName: StateFlow<PassengerDetailInfo.PassengerName?> = passengerNameState.asStateFlow()

    val passengerLatinNameState = MutableStateFlow<PassengerDetailInfo.PassengerLatinName?>(null)

    val passengerLatinName: StateFlow<PassengerDetailInfo.PassengerLatinName?> = passengerLatinNameState.asStateFlow()

    val nationalIdState = MutableStateFlow<PassengerDetailInfo.NationalID?>(null)

    val nationalId: StateFlow<PassengerDetailInfo.NationalID?> = nationalIdState.asStateFlow()

    val birthDateState = MutableStateFlow<PassengerDetailInfo.BirthDate?>(null)

    val birthDate: StateFlow<PassengerDetailInfo.BirthDate?> = birthDateState.asStateFlow()

    val mobileNumberState = MutableStateFlow<PassengerDetailInfo.MobilePhoneNumber?>(null)

    val mobileNumber: StateFlow<PassengerDetailInfo.MobilePhoneNumber?> = mobileNumberState.asStateFlow()

    val phoneHomeNumberState = MutableStateFlow<PassengerDetailInfo.PhoneHomeNumber?>(null)

    val phoneHomeNumber: StateFlow<PassengerDetailInfo.PhoneHomeNumber?> = phoneHomeNumberState.asStateFlow()

    val genderState = MutableStateFlow<PassengerDetailInfo.Gender?>(null)

    val gender: StateFlow<PassengerDetailInfo.Gender?> = genderState.asStateFlow()

    /**
     * Visa type has no ValidationErrors branch in onItemClicked: tapping it navigates to the
     * picker, and its value arrives through updateVisaType.
     */
    val visaTypeState = MutableStateFlow<PassengerDetailInfo.VisaType?>(null)

    val visaType: StateFlow<PassengerDetailInfo.VisaType?> = visaTypeState.asStateFlow()

    val addressState = MutableStateFlow<PassengerDetailInfo.Address?>(null)

    val address: StateFlow<PassengerDetailInfo.Address?> = addressState.asStateFlow()

    val passportNumberState = MutableStateFlow<PassengerDetailInfo.PassportNumber?>(null)

    val passportNumber: StateFlow<PassengerDetailInfo.PassportNumber?> = passportNumberState.asStateFlow()

    val emailState = MutableStateFlow<PassengerDetailInfo.Email?>(null)

    val email: StateFlow<PassengerDetailInfo.Email?> = emailState.asStateFlow()


    /**
     * Recomputes whenever the name, Latin name, national id or birth date changes. Infix and
     * evaluates isValid on all four values instead of stopping at the first false. isValid
     * receives the nullable values, so a field that was never set arrives as null.
     * SharingStarted.Eagerly starts collecting in viewModelScope during construction, and the flow
     * reads false until combine produces its first result.
     */
    val isPersonalInfoValidate: Flow<Boolean> = combine(
            passengerNameState,
            passengerLatinNameState,
            nationalIdState,
            birthDateState
        ) { name, latinName, nationalId, birthDate ->
            name.isValid() and latinName.isValid() and nationalId.isValid() and birthDate.isValid()
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)


    /**
     * Uses the same pattern for the contact group. Example: a valid mobile number, address and
     * email with a home phone that fails give true and false and true and true, which is false.
     */
    val isPersonalContactInfoValidate: Flow<Boolean> = combine(
            mobileNumberState,
            phoneHomeNumberState,
            addressState,
            emailState
        ) { mobileNumber, phoneHomeNumber, address, email ->
            mobileNumber.isValid() and phoneHomeNumber.isValid() and address.isValid() and
                    email.isValid()
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)


    /**
     * Three-source version for the passport group, covering passport number, visa type and gender;
     * these last two are the fields the loaders read into IntRefs.
     */
    val isPassportInfoValidate: Flow<Boolean> = combine(
            passportNumberState,
            visaTypeState,
            genderState,
        ) { passportNum, visaType, gender ->
            passportNum.isValid() and visaType.isValid() and gender.isValid()
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)


    /**
     * Must stay below the three group flows, because property initializers run from top to bottom.
     * It is true only when all three groups are true. Any single false, including their initial
     * false, keeps the button inactive.
     */
    val isNextBtnActive: Flow<Boolean> = combine(
        isPersonalInfoValidate,
        isPersonalContactInfoValidate,
        isPassportInfoValidate
    ) { personalInfo, personalContactInfo, passportInfo ->
        personalInfo and personalContactInfo and passportInfo
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)


    /**
     * Maps a tapped field to an effect for the screen. Name, national id, mobile and home phone
     * send ValidationErrors with fixed titles and the current value, using an empty string when
     * the value is null. The other text fields send their own effect type with the value passed as
     * it is.
     */
    fun onItemClicked(item: PassengerDetailInfo) {

        when (item) {


            is PassengerDetailInfo.PassengerName -> {
                // The name error is the only ValidationErrors branch here that also supplies a
                // descError.
                sendEffect(
                    effect = ValidationErrors.NameError(
                        titleError = "لطفا نام و نام\u200cخانوادگی بیمه\u200c\u200cشده را وارد کنید",
                        descError = "لطفا دقت کنید که اطلاعات این بخش، باید دقیقا منطبق با اطلاعات مندرج در گذرنامه\u200cي شما باشد.",
                        value = item.name.orEmpty()
                    )
                )
            }


            is PassengerDetailInfo.PassengerLatinName -> {
                sendEffect(
                    LatinNameEffect(item.latinName)
                )
            }


            is PassengerDetailInfo.NationalID -> {
                sendEffect(
                    effect = ValidationErrors.NationalIdError(
                        titleError = "لطفا کد ملی بیمه\u200c\u200cشده را وارد کنید",
                        value = item.nationalId.orEmpty()
                    )
                )
            }

            is PassengerDetailInfo.MobilePhoneNumber -> {
                sendEffect(
                    effect = ValidationErrors.MobileNumberError(
                        titleError = "لطفا شماره\u200cی همراه بیمه\u200c\u200cشده را وارد کنید",
                        value = item.mobilePhoneNumber.orEmpty()
                    )
                )
            }

            is PassengerDetailInfo.PhoneHomeNumber -> {
                sendEffect(
                    effect = ValidationErrors.PhoneHomeNumberError(
                        titleError = "لطفا شماره\u200cی تلفن ثابت بیمه\u200c\u200cشده را وارد کنید",
                        value = item.phoneHomeNumber.orEmpty()
                    )
                )
            }


            is PassengerDetailInfo.Gender -> {
                // A null genderId becomes 0 here, so the effect always carries an Int.
                sendEffect(
                    GenderEffect(item.genderId ?: 0)
                )
            }


            is PassengerDetailInfo.Email -> {
                sendEffect(
                    EmailEffect(item.email)
                )
            }


            is PassengerDetailInfo.Address -> {
                sendEffect(
                    AddressEffect(item.address)
                )
            }


            is PassengerDetailInfo.BirthDate -> {
                sendEffect(
                    BirthDateEffect(item.birthDate)
                )
            }

            is PassengerDetailInfo.PassportNumber -> {
                sendEffect(
                    PassportNumberEffect(item.passportNumber)
                )
            }


            is PassengerDetailInfo.VisaType -> {
                // Sends no field value, only ActionOnlyNavDirections for the action to the visa
                // picker bottom sheet, which carries no arguments.
                sendEffect(ActionOnlyNavDirections(R.id.action_passengerDetailBottomSheet_to_visaPickerBottomSheet))
            }
        }
    }


    /**
     * Stores a new PassengerName built from the argument's name, title and hint, not the argument
     * object itself; only those three are carried over. MutableStateFlow skips a value that equals
     * the current one, so an unchanged update does not make isPersonalInfoValidate recompute.
     */
    fun updatePassengerName(newName: PassengerDetailInfo.PassengerName) {
        passengerNameState.value = PassengerDetailInfo.PassengerName(newName.name, newName.title, newName.hint)
    }


    /**
     * Feeds isPersonalInfoValidate, and also the ref that LatinNameCollector fills while
     * getPassengerLatineName is collecting.
     */
    fun updatePassengerLatinName(newName: PassengerDetailInfo.PassengerLatinName) {
        passengerLatinNameState.value = PassengerDetailInfo.PassengerLatinName(newName.latinName, newName.title, newName.hint)
    }


    fun updateNationalId(newNationalId: PassengerDetailInfo.NationalID) {
        nationalIdState.value = PassengerDetailInfo.NationalID(newNationalId.nationalId, newNationalId.title, newNationalId.hint)
    }


    /**
     * The birth date is the fourth input of isPersonalInfoValidate; getPassengerBirthDate copies
     * each non-null birthDate into its ref.
     */
    fun updateBirthDate(newBirthDate: PassengerDetailInfo.BirthDate) {
        birthDateState.value = PassengerDetailInfo.BirthDate(newBirthDate.birthDate, newBirthDate.title, newBirthDate.hint)
    }


    /**
     * Feeds isPersonalContactInfoValidate and the ref filled by getPassengerMobileNumber.
     */
    fun updateMobileNumber(newMobileNumber: PassengerDetailInfo.MobilePhoneNumber) {
        mobileNumberState.value = PassengerDetailInfo.MobilePhoneNumber(newMobileNumber.mobilePhoneNumber, newMobileNumber.title, newMobileNumber.hint)
    }


    /**
     * Home phone is part of the contact group, so the Next button stays off until this value
     * passes isValid too.
     */
    fun updatePhoneHomeNumber(newPhoneHomeNumber: PassengerDetailInfo.PhoneHomeNumber) {
        phoneHomeNumberState.value = PassengerDetailInfo.PhoneHomeNumber(newPhoneHomeNumber.phoneHomeNumber, newPhoneHomeNumber.title, newPhoneHomeNumber.hint)
    }


    /**
     * Feeds isPassportInfoValidate. A null genderId is stored as it is here; only GenderCollector
     * skips it when filling its IntRef.
     */
    fun updateGender(newGender: PassengerDetailInfo.Gender) {
        genderState.value = PassengerDetailInfo.Gender(newGender.genderId, newGender.title, newGender.hint)
    }


    /**
     * Feeds isPassportInfoValidate; VisaTypeCollector converts the stored visaType with toInt when
     * it fills its IntRef.
     */
    fun updateVisaType(newVisaType: PassengerDetailInfo.VisaType) {
        visaTypeState.value = PassengerDetailInfo.VisaType(newVisaType.visaType, newVisaType.title, newVisaType.hint)
    }


    fun updateAddress(newAddress: PassengerDetailInfo.Address) {
        addressState.value = PassengerDetailInfo.Address(newAddress.address, newAddress.title, newAddress.hint)
    }


    /**
     * Feeds isPassportInfoValidate and the ref filled by getPassengerPassportNumber.
     */
    fun updatePassportNumber(newPassportNum: PassengerDetailInfo.PassportNumber) {
        passportNumberState.value = PassengerDetailInfo.PassportNumber(newPassportNum.passportNumber, newPassportNum.title, newPassportNum.hint)
    }


    fun updateEmail(newEmail: PassengerDetailInfo.Email) {
        // Email is the last input of isPersonalContactInfoValidate; EmailCollector copies each
        // non-null email into its ref.
        emailState.value = PassengerDetailInfo.Email(newEmail.email, newEmail.title, newEmail.hint)
    }


    // Nothing to set up for this screen
    fun initialize() {}

}
