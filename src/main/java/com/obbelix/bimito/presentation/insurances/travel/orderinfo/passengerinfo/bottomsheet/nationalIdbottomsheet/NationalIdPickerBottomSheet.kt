/*
 * Runs a full-height bottom sheet where the user enters a national id, and keeps the entered value
 * in NationalIdPickerViewModel. On creation it fills in the navigation argument if ValidationUtils
 * accepts it; otherwise it stores an empty string and disables the next button. Later, a text
 * watcher checks each edit. A text of exactly 10 characters is stored and enables next; any other
 * length stores "", disables next and shows an error. Tapping the title dismisses the sheet, and
 * tapping next hands control to NextButtonClickListener.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.nationalIdbottomsheet

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.nationalIdbottomsheet.NationalIdPickerBottomSheetArgs as NationalIdPickerArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.TravelNationalIdBinding
import com.obbelix.bimito.presentation.utils.KeyboardUtils
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.utils.ValidationUtils

@dagger.hilt.android.AndroidEntryPoint(BaseBottomSheet::class) class NationalIdPickerBottomSheet : Hilt_NationalIdPickerBottomSheet()  {

    /**
     * Navigation arguments for this sheet; only nationalId is read, once, in onViewCreated, to
     * fill the field in.
     */
    private val argument: NationalIdPickerArgs by navArgs()
    override val viewModel: NationalIdPickerViewModel by viewModels()

    /**
     * The cast holds because createBinding inflates a TravelNationalIdBinding.
     */
    override val binding get() = super.binding as TravelNationalIdBinding


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The id field takes focus before the keyboard is shown, so typing goes straight into it.
        binding.outlinedNationalId.editText?.requestFocus()

        KeyboardUtils.showKeyboard(this)

        // The text is set here, before the watcher is added below, so the watcher does not run for
        // it. That is why the view model and the button are updated by hand in both branches.
        if (ValidationUtils.isValid(argument.nationalId)) {

            binding.outlinedNationalId.editText?.setText(argument.nationalId)
            binding.nextBtn.isEnabled = true
            viewModel.updateNationalId(argument.nationalId)
        } else {
            viewModel.updateNationalId("")
            binding.nextBtn.isEnabled = false
        }
        binding.apply {

            rootTitle.setOnClickListener {
                dismiss()

            }

            nextBtn.setOnClickListener {
                // The click is handed to NextButtonClickListener, which is built around this
                // sheet.
                com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.NextButtonClickListener(this@NationalIdPickerBottomSheet).onClick(it)

            }
        }

        binding.outlinedNationalId.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs after every edit. For example, "123456789" has 9 characters, so "" is stored,
            // next is off and the error shows; typing a tenth character stores the text, enables
            // next and clears the error.
            override fun afterTextChanged(s: Editable?) {

                val id = s?.length

                // A national id is accepted only when it has exactly 10 characters
                if (id!! > 2 && s.toString().isNotEmpty() && s.toString().length == 10) {

                    binding.nextBtn.isEnabled = true
                    binding.outlinedNationalId.error = null

                    viewModel.updateNationalId(s.toString())
                } else {
                    viewModel.updateNationalId("")
                    binding.nextBtn.isEnabled = false

                    binding.outlinedNationalId.error = getString(R.string.invalid_id)
                }
            }
        })
    }

    /**
     * The base class's state is not drawn here; the sheet's widgets change only through
     * onViewCreated and the text watcher.
     */
    override fun renderState(state: UiState) {
    }


    override fun createBinding(): ViewBinding {
        return TravelNationalIdBinding.inflate(layoutInflater)
    }

    override fun onStart() {
        super.onStart()

        // Show the sheet at full height and keep it expanded
        val view = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        view!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val behavior: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.from(view)
        behavior.peekHeight = 3000
        // The sheet cannot be dragged away, but tapping rootTitle still calls dismiss().
        behavior.isHideable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
