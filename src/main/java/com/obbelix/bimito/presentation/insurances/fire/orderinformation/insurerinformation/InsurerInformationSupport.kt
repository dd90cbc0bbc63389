/*
 * Supports the fire order's insurer step: rows filled in place, a LiveData observer that skips
 * null values, and renamed entry points for the view model and toolbar. Continue builds one
 * request from the building and insurer details in the shared view model and sends it. It moves on
 * to the common receiver flow only after the server accepts it.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.insurerinformation

import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.R
import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.domain.usecase.fire.buildinginfo.model.BuildingInformationRequestEns
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.InformationRowsAdapter
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.insurerinformation.model.InsurerInformationType

// The insurer's information of the fire order: rows, state, and where continue goes.

/** Whether the form is complete (all four details given). */
data class FormState(
    val error: ErrorState? = null,
    val isValid: Boolean = false,
    val submitEnabled: Boolean = false,
) : UiState()

/** A row: which detail, and its value (empty until given). */
data class InsurerInformationItem(val type: InsurerInformationType, var value: String = "") {
    /**
     * Replaces the value in place; the row object is kept, so anything holding it sees the new
     * value.
     */
    fun updateValue(text: String) {
        value = text
    }
}

/** Hands each value to [onEvent]; [onUnhandled] is for content it is not meant for (none here). */
class EventObserver<T>(
    private val onEvent: (T) -> Unit,
    private val onUnhandled: ((Any?) -> Unit)? = null,
) : Observer<T> {
    /**
     * onEvent returns Unit, so a non-null value always stops at it; only a null value reaches
     * onUnhandled, and with none set the call does nothing.
     */
    override fun onChanged(value: T) = value?.let(onEvent) ?: onUnhandled?.invoke(value) ?: Unit
}

/** The insurer's rows (the building rows' look). */
class InsurerInformationAdapter(items: List<InsurerInformationItem>) :
    InformationRowsAdapter<InsurerInformationItem>(items, { Triple(it.type.iconRes, it.type.labelRes, it.value) })

/** The form's state change under the name the screen uses. */
fun InsurerInformationViewModel.updateState(dataUpdated: Boolean) = updateState(isValid = dataUpdated)

/** The bar colours of a step (the toolbar's). */
fun BaseFragment.setBarColors(background: Int, title: Int, icon: Int) = setColors(background, title, icon)

/** Fire insurance's code in the common receiver flow and pre-invoice. */
const val FIRE_INSURANCE_TYPE_CODE = 50

/**
 * Continue, all details given: the building and insurer details go to the server, then the
 * receiver step of the common flow for this receipt; a refusal is shown and the step stays.
 */
internal fun InsurerInformationFragment.onContinue(view: View) {
    // Without a receipt id there is no order to attach details to, so continue does nothing.
    val receiptId = sharedViewModel.receiptId.value.receiptId ?: return
    // When hasEmptyField reports a gap, continue also ends without a message.
    if (viewModel.hasEmptyField()) return
    val building = sharedViewModel.buildingInformation.value
    val insurer = sharedViewModel.insurerInformation.value
    // Postal codes are joined with a comma and no spaces, so two units give
    // "1111111111,2222222222". The plaque goes as streetNumber and the insurer's national code as
    // nationalID.
    val request = BuildingInformationRequestEns(
        receiptID = receiptId.toString(), name = insurer.fullName, nationalID = insurer.nationalCode,
        mobilePhone = insurer.mobileNumber, birthDay = insurer.birthDate, phoneNumber = building.buildingPhoneNumber,
        zipCode = building.listPostalCode.joinToString(","), address = building.buildingAddress, flatNumber = building.flatNumber,
        floorNumber = building.floorNumber, floors = building.floors, streetNumber = building.buildingPlaqueNumber,
    )
    setBuildingInformationUseCase.perform(request) {
        // Only on success does the screen move on, carrying the receipt id, the shared coupon code
        // and the fire type code 50 to the receiver step.
        onSuccess = {
            findNavController().navigate(
                R.id.action_insurerInformationFragment_to_receiverFragment,
                bundleOf("orderId" to receiptId, "couponCode" to sharedViewModel.couponCode.value, "insuranceTypeCode" to FIRE_INSURANCE_TYPE_CODE),
            )
        }
        // On failure the server's message shows as a short toast and the step stays, so continue
        // can be pressed again.
        onError = { Toast.makeText(requireContext(), it.message, Toast.LENGTH_SHORT).show() }
    }
}
