/*
 * Holds the state of the insurer form: four items, one per InsurerInformationType, plus four
 * separate text properties. updateField writes a value into the matching item and publishes the
 * list with the changed index through itemUpdate. Once none of the text properties is empty, it
 * marks formState valid and pushes the new state to stateLiveData.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.insurerinformation

import androidx.lifecycle.MutableLiveData as t_2
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.insurerinformation.model.InsurerInformationType
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.insurerinformation.FormState
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.insurerinformation.InsurerInformationItem
import com.obbelix.bimito.presentation.insurances.common.generalPayment.checkout.k

class InsurerInformationViewModel : BaseViewModel<FormState>(FormState()) {
    /**
     * Retry, Submit, Back and Next are singletons carried by eventChannel; nothing in this class
     * sends one.
     */
    sealed class InsurerInformationEvent {
        object Retry : InsurerInformationEvent()
        object Submit : InsurerInformationEvent()
        object Back : InsurerInformationEvent()
        object Next : InsurerInformationEvent()
    }

    var formState = FormState()

    val stateLiveData = t_2(formState)
    val eventChannel = EventLiveData<InsurerInformationEvent>()

    /**
     * The Pair holds the fieldTypes list itself, not a copy, together with the index of the item
     * that changed.
     */
    var itemUpdate = t_2<Pair<MutableList<InsurerInformationItem>, Int>>()
    var items = t_2<List<InsurerInformationItem>>()

    /**
     * This order fixes each item's index: FULL_NAME is 0 and BIRTH_DATE is 3, so updating
     * MOBILE_NUMBER reports index 1.
     */
    var fieldTypes: MutableList<InsurerInformationItem> = mutableListOf(
        InsurerInformationItem(InsurerInformationType.FULL_NAME),
        InsurerInformationItem(InsurerInformationType.MOBILE_NUMBER),
        InsurerInformationItem(InsurerInformationType.NATIONAL_CODE),
        InsurerInformationItem(InsurerInformationType.BIRTH_DATE)
    )

    var fullName = ""
    var mobileNumber = ""
    var nationalCode = ""
    var birthDate = ""

    /**
     * Reads the four string properties, not the item values that updateField writes.
     */
    fun hasEmptyField(): Boolean {
        return fullName.isEmpty() || mobileNumber.isEmpty() || nationalCode.isEmpty() || birthDate.isEmpty()
    }


    fun updateField(value: String, type: InsurerInformationType) {
        // Each enum constant appears exactly once in fieldTypes, so the lookup always yields an
        // index from 0 to 3.
        val itemIndex = fieldTypes.indexOfFirst { it.type == type }
        fieldTypes[itemIndex].value = value
        itemUpdate.k(Pair(fieldTypes, itemIndex))
        // Only ever sets isValid to true; an empty field does not reset it here.
        if (hasEmptyField().not())
            updateState(true)
    }


    fun updateState(
        isValid: Boolean,
    ) {
        // copy keeps error and submitEnabled and replaces only isValid; the new instance is then
        // posted.
        formState = formState.copy(
            error = formState.error,
            isValid = isValid,
            submitEnabled = formState.submitEnabled,
        )
        stateLiveData.k(formState)
    }

}
