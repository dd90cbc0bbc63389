/*
 * Shows a bottom sheet that the user cannot dismiss: the back key, taps outside and dragging down
 * are all blocked, and the sheet opens expanded. Its one button collapses the sheet through the
 * base class and then calls navigateToPlayStore with the host activity.
 */
package com.obbelix.bimito.presentation.bottomSheets.updateBottomSheet

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.databinding.ForceUpdateBottomSheetBinding
import androidx.viewbinding.ViewBinding

class ForceUpdateBottomSheet : BaseBottomSheet() {


    companion object {
        const val INITIAL_STATE = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Runs on every start, after the dialog exists. The !! throws if the dialog or its
     * design_bottom_sheet view is missing. isHideable = false stops a downward drag from hiding
     * the sheet.
     */
    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        val bottomSheet: FrameLayout? =
            dialog?.findViewById(R.id.design_bottom_sheet)

        BottomSheetBehavior.from(bottomSheet!!).apply {
            isHideable = false
            state = INITIAL_STATE
        }
    }

    override val vBinding: ForceUpdateBottomSheetBinding get() = super.vBinding as ForceUpdateBottomSheetBinding

    override fun createBinding(): ViewBinding {
        return ForceUpdateBottomSheetBinding.inflate(
            layoutInflater,
            null,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(vBinding) {
            // The sheet is only collapsed, never dismissed, so when the app returns to the
            // foreground onStart runs again and sets it back to expanded.
            updateBtn.innerButton.setOnClickListener {
                changeDialogState(BottomSheetBehavior.STATE_COLLAPSED)
                navigateToPlayStore(requireActivity())
            }
        }
    }

}
