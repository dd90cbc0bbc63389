/*
 * Shows a profile bottom sheet: on view creation it asks the view model to check for a stored
 * token, shows the app version and an update dot, and wires each tappable view to a click or
 * action listener. The token result arrives through onObserved, which switches the log-in and exit
 * buttons and, when a token exists, requests either the marketer or the customer profile. Later
 * states reach renderState, which fills in the name and phone, hides the shimmer placeholders, and
 * reports a successful log-out.
 */
package com.obbelix.bimito.presentation.bottomSheets.profileBottomSheet

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding

import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.ErrorObserver

import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.bottomSheets.profileBottomSheet.ProfileActionListener
import com.obbelix.bimito.presentation.bottomSheets.profileBottomSheet.ProfileBottomSheetArgs
import com.obbelix.bimito.presentation.bottomSheets.profileBottomSheet.ProfileBottomSheetState
import com.obbelix.bimito.presentation.bottomSheets.profileBottomSheet.ProfileClickListener

import com.obbelix.bimito.R
import com.obbelix.bimito.domain.usecase.token.usecase.ClearTokenUseCase

import com.obbelix.bimito.databinding.BottomsheetProfileBinding

import com.obbelix.bimito.common.extensions.appVersionName
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.setNavigationResult
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.common.extensions.showToast

import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.common.extensions.isMarketer
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseBottomSheet::class)
class ProfileBottomSheet : Hilt_ProfileBottomSheet(), ErrorObserver.Receiver {

    companion object {
        /**
         * Code given to the ProfileClickListener on the profile area, in the same way the literal
         * codes are given to the other listeners.
         */
        const val DEFAULT_ZERO = 0
    }

    override val viewModel by viewModels<ProfileBottomSheetViewModel>()
    private val navArgs by navArgs<ProfileBottomSheetArgs>()

    fun createBaseViewModel(): BaseViewModel<*> = viewModel

    /**
     * Each later use casts binding to BottomsheetProfileBinding, so this must keep inflating that
     * type.
     */
    override fun createBinding(): ViewBinding =
        BottomsheetProfileBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Called before the token LiveData is observed on the next steps, so the check has been
        // started by the time the observer is attached.
        viewModel.checkToken()

        (binding as BottomsheetProfileBinding).version.text =
            getString(R.string.version) + " " + appVersionName(requireContext())

        // The observer gets this sheet as its receiver, which is how token values reach
        // onObserved.
        viewModel.token.observe(viewLifecycleOwner, ErrorObserver(this@ProfileBottomSheet))

        // The dot is shown only when the argument is true; any other value hides it.
        navArgs.isUpdateAvailable.apply {
            when (this) {
                // Each listener type gets its own codes: ProfileClickListener gets 0 to 3 and
                // ProfileActionListener gets 0 to 2. No pair of type and code is repeated, so the
                // listener can tell which view was tapped.
                true -> {
                    (binding as BottomsheetProfileBinding).updateDot.show()
                }
                else -> {
                    (binding as BottomsheetProfileBinding).updateDot.hide()
                }
            }
        }

        (binding as BottomsheetProfileBinding).goToProfileClickArea.setOnClickListener(
            ProfileClickListener(
                this,
                DEFAULT_ZERO
            )
        )
        (binding as BottomsheetProfileBinding).enterBtn.innerButton.setOnClickListener(
            ProfileActionListener(
                this,
                0
            )
        )
        (binding as BottomsheetProfileBinding).exit.setOnClickListener(
            ProfileClickListener(
                this,
                1
            )
        )
        (binding as BottomsheetProfileBinding).privacyPolicyRules.setOnClickListener(
            ProfileActionListener(
                this,
                1
            )
        )
        (binding as BottomsheetProfileBinding).fqaQuestions.setOnClickListener(
            ProfileClickListener(
                this,
                2
            )
        )
        (binding as BottomsheetProfileBinding).textViewUpdate.setOnClickListener(
            ProfileActionListener(
                this, 2
            )
        )
        (binding as BottomsheetProfileBinding).updateLayout.setOnClickListener(
            ProfileClickListener(this, 3)
        )
    }

    override fun renderState(uiState: UiState) {
        (uiState as ProfileBottomSheetState).apply {
            // Only EXIT_SUCCESSFULLY is handled; any other result falls through both blocks and
            // does nothing.
            when (result) {
                ClearTokenUseCase.EXIT_SUCCESSFULLY ->
                    showToast(
                        this@ProfileBottomSheet,
                        getString(R.string.log_out)
                    )
            }

            // Runs after the toast. It publishes a "token"/"clear" result to the previous
            // destination, so that screen can react to the log-out.
            when (result) {
                ClearTokenUseCase.EXIT_SUCCESSFULLY ->
                    setNavigationResult(
                        this@ProfileBottomSheet,
                        "token",
                        "clear",
                        true
                    )
            }

            // If both profile and sellerProfile are set, this block runs first and the seller
            // block then overwrites its text.
            profile?.let {
                showProfileContent()
                (binding as BottomsheetProfileBinding).bimitoEnteranceVsName.text =
                    "${it.firstName} ${it.lastName}"
                (binding as BottomsheetProfileBinding).enterToAccessVsMobileNumber.text =
                    it.phoneNumber
            }
            // The seller name comes from the nested customerInfo, while the phone comes from the
            // seller record itself.
            sellerProfile?.let {
                showProfileContent()
                (binding as BottomsheetProfileBinding).bimitoEnteranceVsName.text =
                    "${it.customerInfo?.firstName} ${it.customerInfo?.lastName}"
                (binding as BottomsheetProfileBinding).enterToAccessVsMobileNumber.text =
                    it.phoneNumber
            }
        }
    }

    /** True once a stored token was found. */
    var isLoggedIn = false

    /** The stored token (null when logged out): loads the cached profile, or offers the log-in button. */
    override fun onObserved(value: Any?) {
        // The safe cast turns any non-String value into null, and that counts as logged out.
        val token = value as? String
        isLoggedIn = !token.isNullOrEmpty()
        with(binding as BottomsheetProfileBinding) { if (isLoggedIn) { enterBtn.hide(); exit.show() } else { enterBtn.show(); exit.hide() } }
        // A null or empty token stops here, so no profile is requested while logged out.
        if (token.isNullOrEmpty()) return
        // The marketer check on the context chooses which view model request loads the profile for
        // this token.
        if (requireContext().isMarketer()) viewModel.getProfileInfoMarketer(token) else viewModel.getProfileInfoCustomer(token)
    }

    /**
     * Swaps both shimmer placeholders for the real name and phone views, and stops their animation
     * as they are hidden.
     */
    private fun showProfileContent() {
        (binding as BottomsheetProfileBinding).bimitoEnteranceVsName.show()
        (binding as BottomsheetProfileBinding).enterToAccessVsMobileNumber.show()
        (binding as BottomsheetProfileBinding).nameShimmerLayout.hide()
        (binding as BottomsheetProfileBinding).nameShimmerLayout.stopShimmer()
        (binding as BottomsheetProfileBinding).phoneShimmerLayout.hide()
        (binding as BottomsheetProfileBinding).phoneShimmerLayout.stopShimmer()
    }
}
