/*
 * Turns taps on the address action sheets into events: AddressActionsViewModel sends an
 * AddressSheetAction or a navigation, and AddressActionSheet carries it out. Edit and confirmed
 * removal go back to the list as the result "option"; removal first opens the confirm sheet;
 * cancel and dismiss close; turning on location closes and opens the system location settings.
 */
package com.obbelix.bimito.presentation.addresses.addressesBottomSheet

import android.content.Intent
import android.provider.Settings
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import com.obbelix.bimito.R
import com.obbelix.bimito.common.util.ContextUtils
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.UiState

/** What a tap on an address action sheet asks for. */
sealed class AddressSheetAction {
    /** Hand [value] ("edit" / "remove") back to the address list under "option" and close. */
    data class Option(val value: String) : AddressSheetAction()
    object Dismiss : AddressSheetAction()
    object OpenLocationSettings : AddressSheetAction()
}

/** View model of the address action sheets (more actions, confirm removal, turn on GPS). */
class AddressActionsViewModel : BaseViewModel<UiState>(UiState()) {
    /**
     * Edit is reported at once, unlike removal, which goes through the confirm sheet.
     */
    fun onClickEdit() = sendEvent(AddressSheetAction.Option("edit"))

    /** Removal is asked to be confirmed first (the confirm sheet replaces this one). */
    fun onClickRemoveBtn() =
        navigate(ActionOnlyNavDirections(R.id.action_addressMoreActionsBottomSheet_to_addressConfirmRemoveBottomSheet))

    fun onClickDeleteAddress() = sendEvent(AddressSheetAction.Option("remove"))
    fun onClickCancel() = sendEvent(AddressSheetAction.Dismiss)
    fun onClickTurnOnLocation() = sendEvent(AddressSheetAction.OpenLocationSettings)
    fun onClickDismiss() = sendEvent(AddressSheetAction.Dismiss)
}

/**
 * Base of the address action sheets: their taps go to [AddressActionsViewModel], whose answers
 * are carried out here (the result "option" for the list below, closing, the location settings).
 */
abstract class AddressActionSheet : BaseBottomSheet() {
    /**
     * Each sheet instance gets its own view model, so events go only to the sheet that was tapped.
     */
    override val viewModel: AddressActionsViewModel by viewModels()

    override fun onEvent(event: Any) {
        // Any other event, such as the navigation to the confirm sheet, falls to
        // BaseBottomSheet.onEvent.
        when (event) {
            is AddressSheetAction.Option -> ContextUtils.setFragmentResult(this, "option", event.value, true)
            AddressSheetAction.Dismiss -> dismiss()
            AddressSheetAction.OpenLocationSettings -> {
                // The sheet is closed before the settings screen opens.
                dismiss()
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            else -> super.onEvent(event)
        }
    }
}
