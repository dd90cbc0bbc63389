/*
 * Extends PassengerDetailViewModel with eleven setters, sendEffect, two exits and a few read-only
 * aliases. Each setter replaces one row's state. sendEffect turns an effect object into the
 * navigation action for that row's picker, passing along the value given so far, and any other
 * object is sent as the event itself. closePickerCover builds the passenger from the sheet's "age"
 * argument and the current value of every row, then sends it as the result. navigateBack sends a
 * result with no key.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import androidx.lifecycle.viewModelScope
import com.obbelix.bimito.presentation.base.ScreenResult
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.PassengerDetailBottomSheetDirections.Companion as To
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.model.PassengerDetailInfo
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.model.PassengerInfoAdapterModel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

// The passenger-detail sheet's view model as the sheet calls it: one setter per row, the effects
// of a tapped row (each opens that row's picker) and the sheet's two exits.

/** State of the passenger sheets, which have nothing to show beyond their fields. */
class EmailPickerState : UiState()

/** Rows whose picker opens with the value typed so far and a prompt. */
sealed class ValidationErrors(val titleError: String, val value: String) {
    /**
     * Only NameError carries descError, and sendEffect passes on just value. The value goes
     * through asPickerName, which splits at the first space only: "A B C" becomes "A/B C", "A"
     * becomes "A/", and blank text becomes null.
     */
    class NameError(titleError: String, val descError: String, value: String) : ValidationErrors(titleError, value)
    /**
     * NationalIdError, MobileNumberError and PhoneHomeNumberError hand their value to the picker
     * unchanged, unlike the name rows.
     */
    class NationalIdError(titleError: String, value: String) : ValidationErrors(titleError, value)
    class MobileNumberError(titleError: String, value: String) : ValidationErrors(titleError, value)
    class PhoneHomeNumberError(titleError: String, value: String) : ValidationErrors(titleError, value)
}

/** Open the Latin-name picker with [latinName]. */
class LatinNameEffect(val latinName: String?)

/** Open the gender picker with [gender] (0 none, 1 man, 2 woman). */
class GenderEffect(val gender: Int)

/** Open the e-mail picker with [email]. */
class EmailEffect(val email: String?)

/** Open the postal-address picker with [address]. */
class AddressEffect(val address: String?)

/** Open the birth-date picker with [birthDate] (yyyy-MM-dd). */
class BirthDateEffect(val birthDate: String?)

/** Open the passport-number picker with [passportNumber]. */
class PassportNumberEffect(val passportNumber: String?)

/** "first last" as the name pickers take it ("first/last"); null when there is no name yet. */
private fun String?.asPickerName(): String? =
    this?.trim()?.takeIf { it.isNotEmpty() }?.split(" ", limit = 2)?.let { it[0] + "/" + it.getOrElse(1) { "" } }

/** Carries out an effect of a tapped row: opens the row's picker with the value given so far. */
fun PassengerDetailViewModel.sendEffect(effect: Any) = sendEvent(
    when (effect) {
        is ValidationErrors.NameError -> To.actionPassengerDetailBottomSheetToPassengerNamePickerBottomSheet(effect.value.asPickerName())
        is ValidationErrors.NationalIdError -> To.actionPassengerDetailBottomSheetToNationalIdPickerBottomSheet(effect.value)
        is ValidationErrors.MobileNumberError -> To.actionPassengerDetailBottomSheetToTravelMobilePickerBottomSheet(effect.value)
        is ValidationErrors.PhoneHomeNumberError -> To.actionPassengerDetailBottomSheetToTravelPhoneNumberPickerBottomSheet(effect.value)
        is LatinNameEffect -> To.actionPassengerDetailBottomSheetToPassengerLatinNamePickerBottomSheet(effect.latinName.asPickerName())
        is GenderEffect -> To.actionPassengerDetailBottomSheetToGenderPickerBottomSheet(effect.gender)
        is EmailEffect -> To.actionPassengerDetailBottomSheetToEmailPickerBottomSheet(effect.email)
        is AddressEffect -> To.actionPassengerDetailBottomSheetToPostalAddressPickerBottomSheet(effect.address)
        is BirthDateEffect -> To.actionPassengerDetailBottomSheetToMiladiBirthdatePickerBottomSheet(effect.birthDate)
        is PassportNumberEffect -> To.actionPassengerDetailBottomSheetToPassportNumberPickerBottomSheet(effect.passportNumber)
        else -> effect
    }
)

/** Opens the picker of [item]. */
fun PassengerDetailViewModel.navigateToDetailInfoPicker(item: PassengerDetailInfo) = onItemClicked(item)

/**
 * Each setter stores the whole row, including its title and icon, as its state's new value. The
 * parameter type keeps each row in its own state.
 */
fun PassengerDetailViewModel.setPassengerName(value: PassengerDetailInfo.PassengerName) { passengerNameState.value = value }
fun PassengerDetailViewModel.setPassengerLatinName(value: PassengerDetailInfo.PassengerLatinName) { passengerLatinNameState.value = value }
fun PassengerDetailViewModel.setNationalId(value: PassengerDetailInfo.NationalID) { nationalIdState.value = value }
fun PassengerDetailViewModel.setBirthDate(value: PassengerDetailInfo.BirthDate) { birthDateState.value = value }
fun PassengerDetailViewModel.setMobilePhoneNumber(value: PassengerDetailInfo.MobilePhoneNumber) { mobileNumberState.value = value }
fun PassengerDetailViewModel.setPhoneHomeNumber(value: PassengerDetailInfo.PhoneHomeNumber) { phoneHomeNumberState.value = value }
fun PassengerDetailViewModel.setGender(value: PassengerDetailInfo.Gender) { genderState.value = value }
fun PassengerDetailViewModel.setVisaType(value: PassengerDetailInfo.VisaType) { visaTypeState.value = value }
fun PassengerDetailViewModel.setPassportNumber(value: PassengerDetailInfo.PassportNumber) { passportNumberState.value = value }
fun PassengerDetailViewModel.setAddress(value: PassengerDetailInfo.Address) { addressState.value = value }
fun PassengerDetailViewModel.setEmail(value: PassengerDetailInfo.Email) { emailState.value = value }

/** The Latin-name row. */
val PassengerDetailViewModel.latinNameState get() = passengerLatinNameState

/** The landline row. */
val PassengerDetailViewModel.phoneNumberState get() = phoneHomeNumberState

/** Whether every row holds a valid value (the sheet's confirm button). */
val PassengerDetailViewModel.nextButtonEnabled get() = isNextBtnActive

/** Closes the sheet without handing anything back. */
fun PassengerDetailViewModel.navigateBack() = sendEvent(ScreenResult(null))

/**
 * Closes the sheet handing the passenger (the sheet's argument "age") with the values of every row
 * back to the passengers screen as "passengerInfo".
 */
fun PassengerDetailViewModel.closePickerCover() {
    // Without the passenger argument, no event is sent.
    val passenger = savedStateHandle.get<PassengerInfoAdapterModel>("age") ?: return
    // Each ref starts at the passenger's stored value, so a field whose loader writes nothing
    // keeps that value in the copy.
    fun text(initial: String?) = Ref.ObjectRef<String>().apply { element = initial }
    val name = text(passenger.name)
    val latinName = text(passenger.latinName)
    val nationalId = text(passenger.nationalID)
    val birthDate = text(passenger.birthDate)
    val mobile = text(passenger.mobilePhoneNumber)
    val phone = text(passenger.phoneHomeNumber)
    val passport = text(passenger.passportNumber)
    val address = text(passenger.address)
    val email = text(passenger.email)
    // A null gender or visa type becomes 0 here. Gender and VisaType show 0 as not given.
    val gender = Ref.IntRef().apply { element = passenger.gender ?: 0 }
    val visa = Ref.IntRef().apply { element = passenger.visaType ?: 0 }
    // each loader hands its row's current value over at once, then waits for changes: stopped here
    val loaders = listOf<suspend () -> Unit>(
        { getPassengerName(name) }, { getPassengerLatineName(latinName) }, { getPassengerNationalID(nationalId) },
        { getPassengerBirthDate(birthDate) }, { getPassengerMobileNumber(mobile) }, { getPassengerPhoneHomeNumber(phone) },
        { getPassengerPassportNumber(passport) }, { getPassengerAddress(address) }, { getPassengerEmail(email) },
        { getPassengerGender(gender) }, { getPassengerVisaType(visa) },
    ).map { viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) { it() } }
    // CoroutineStart.UNDISPATCHED ran each loader on this thread up to its first suspension, so
    // whatever it wrote before suspending is already in the refs. Cancelling then ends every
    // loader still waiting, which fixes the values read below.
    loaders.forEach(Job::cancel)
    // The copy replaces only the eleven row fields. Every other field of the passenger is handed
    // back as it was.
    sendEvent(
        ScreenResult(
            "passengerInfo",
            passenger.copy(
                name = name.element, latinName = latinName.element, nationalID = nationalId.element, birthDate = birthDate.element,
                mobilePhoneNumber = mobile.element, phoneHomeNumber = phone.element, passportNumber = passport.element,
                address = address.element, email = email.element, gender = gender.element, visaType = visa.element,
            )
        )
    )
}
