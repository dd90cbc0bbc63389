/*
 * Gives a welcome bottom sheet two exits. A "later" text asks the base class to hide the sheet. An
 * enter button collapses it and navigates to the login sheet. vBinding narrows the base binding to
 * the type that createBinding inflates.
 */
package com.obbelix.bimito.presentation.bottomSheets.welcomeBottomSheet

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.databinding.WelcomeBottomSheetBinding
import androidx.viewbinding.ViewBinding

class WelcomeBottomSheet : BaseBottomSheet() {

    companion object {
        const val INITIAL_STATE = BottomSheetBehavior.STATE_EXPANDED
    }


    /**
     * The cast holds only because createBinding returns a WelcomeBottomSheetBinding, so changing
     * one means changing the other.
     */
    override val vBinding: WelcomeBottomSheetBinding get() = super.vBinding as WelcomeBottomSheetBinding

    override fun createBinding(): ViewBinding {
        return WelcomeBottomSheetBinding.inflate(
            layoutInflater,
            null,
            false
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(vBinding) {
            textViewEnterLater.setOnClickListener {
                changeDialogState(BottomSheetBehavior.STATE_HIDDEN)
            }
            buttonEnter.innerButton.setOnClickListener {
                changeDialogState(BottomSheetBehavior.STATE_COLLAPSED)
                // The pop-up arguments name welcomeBottomSheet as inclusive, so this sheet is
                // taken off the back stack and back from the login sheet does not come here.
                this@WelcomeBottomSheet.fragmentNavigation().navigateTo(
                    R.id.loginBottomSheet,
                    setPopUpTo = true,
                    popUpTo = R.id.welcomeBottomSheet,
                    popUpToInclusive = true
                )
            }
        }
    }

}
