/*
 * Bottom sheet where the user enters a building plaque value: it opens full height and expanded,
 * prefills the field from the navigation argument, and keeps the register button enabled only
 * while the field holds text. Every view access casts vBinding back to
 * BottomSheetBuildingPlaqueBinding, the type that createBinding inflates.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.plaque

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.navigation.fragment.navArgs
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.plaque.BuildingPlaqueBottomSheetArgs as PlaqueArgs
import com.obbelix.bimito.common.util.CoverCloseClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.BottomSheetBuildingPlaqueBinding
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.common.util.StringUtils
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.ActionClickListener

class BuildingPlaqueBottomSheet : BaseBottomSheet(), View.OnClickListener {

    /**
     * Whatever view was clicked, the click goes to registerPlaque.
     */
    override fun onClick(view: View) = registerPlaque()

    private val args: PlaqueArgs by navArgs()

    override fun createBinding(): ViewBinding =
        BottomSheetBuildingPlaqueBinding.inflate(layoutInflater)

    override fun onStart() {
        super.onStart()
        // Show the sheet at full height, expanded
        val bottomSheet =
            dialog?.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        // Setting the container to MATCH_PARENT makes the sheet fill the dialog instead of
        // wrapping its content.
        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        BottomSheetBehavior.from(bottomSheet).apply {
            peekHeight = 3000
            // With dragging off, the user cannot swipe the sheet down to collapse or dismiss it,
            // so closing goes through the sheet's own controls.
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // The button is enabled by hand here because setText runs before the text watcher is
        // attached, so the watcher never sees the prefilled value. A null or empty plaque leaves
        // the field blank and the button as the layout defines it.
        args.plaque.let {
            if (StringUtils.isNotNullOrEmpty(it)) {
                (vBinding as BottomSheetBuildingPlaqueBinding).editTextPlaque.setText(it)
                (vBinding as BottomSheetBuildingPlaqueBinding).buttonRegister.innerButton.isEnabled = true
            }
        }

        (vBinding as BottomSheetBuildingPlaqueBinding).coverClose.setOnClickListener(
            ActionClickListener(
                this
            )
        )

        (vBinding as BottomSheetBuildingPlaqueBinding).editTextPlaque.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Runs after each edit, so deleting the last character disables the button and typing
            // one enables it again.
            override fun afterTextChanged(s: Editable?) {
                (vBinding as BottomSheetBuildingPlaqueBinding).buttonRegister.innerButton.isEnabled =
                    StringUtils.isNotNullOrEmpty(s.toString())
            }
        })

        (vBinding as BottomSheetBuildingPlaqueBinding).buttonRegister.innerButton.setOnClickListener(
            CoverCloseClickListener(
                this
            )
        )
    }

    companion object {
        private const val DEFAULT_POSITION = 0
    }
}
