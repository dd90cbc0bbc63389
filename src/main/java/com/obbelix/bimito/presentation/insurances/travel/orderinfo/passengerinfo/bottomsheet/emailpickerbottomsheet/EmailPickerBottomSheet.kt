/*
 * Shows a full-height bottom sheet for typing an email address, checks the text on every edit and
 * copies the accepted address into its view model. On creation it focuses the field, opens the
 * keyboard and seeds the field, the next button and the view model from the navigation argument.
 * After that, a text watcher keeps the field's error, the view model's email and the next button's
 * enabled state in step. Tapping the title closes the keyboard and navigates up. Tapping next
 * closes the keyboard and passes the click to NextButtonClickListener.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.emailpickerbottomsheet

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.emailpickerbottomsheet.EmailPickerBottomSheetArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.databinding.BottomSheetEmailPickerBinding
import com.obbelix.bimito.common.extensions.closeKeyboard
import com.obbelix.bimito.common.extensions.hasValue
import com.obbelix.bimito.common.extensions.openKeyboard
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.EmailPickerState
import com.obbelix.bimito.common.extensions.hasText
import com.obbelix.bimito.common.extensions.isValidEmail
import com.obbelix.bimito.common.extensions.trimmed

@AndroidEntryPoint(BaseBottomSheet::class)
class EmailPickerBottomSheet : Hilt_EmailPickerBottomSheet() {

    private val args: EmailPickerBottomSheetArgs by navArgs()

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override val viewModel: EmailPickerViewModel by viewModels()

    // The base class holds the binding as a plain ViewBinding.
    override val binding: BottomSheetEmailPickerBinding
        get() = super.binding as BottomSheetEmailPickerBinding

    /**
     * Runs in onStart because the dialog and its sheet container exist by then. It stretches the
     * sheet to the parent's height, expands it and stops it from being dragged away.
     */
    override fun onStart() {
        super.onStart()
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet!!.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.peekHeight = 3000
        behavior.isHideable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * The base class calls this to build the view. The binding getter above casts the result back
     * to the concrete type.
     */
    override fun createBinding(): ViewBinding =
        BottomSheetEmailPickerBinding.inflate(layoutInflater)

    /**
     * State is ignored here, because the text watcher below drives the UI directly.
     */
    override fun renderState(state: com.obbelix.bimito.presentation.base.UiState) = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Focus comes first so that the keyboard opened next types into the email field.
        binding.outlinedTextEmailFeild.editText?.requestFocus()

        this.openKeyboard()

        // The watcher is attached only further down, so the setText here does not trigger
        // validation. A non-blank argument enables the next button without the email check.
        if (args.email.hasText()) {
            binding.outlinedTextEmailFeild.editText?.setText(args.email)
            binding.nextBtn.innerButton.isEnabled = true
            viewModel.setEmail(args.email.toString().trimmed())
        } else {
            viewModel.setEmail("")
            binding.nextBtn.innerButton.isEnabled = false
        }

        binding.rootTitle.setOnClickListener {
            closeKeyboard()
            androidx.navigation.fragment.NavHostFragment.findNavController(this).navigateUp()
        }

        binding.nextBtn.innerButton.setOnClickListener {
            closeKeyboard()
            com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.NextButtonClickListener(this).onClick(it)
        }

        binding.outlinedTextEmailFeild.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The text passes only if it is non-null, longer than two characters, and valid
                // after trimming. For example, " x " is long enough, but it trims to "x" and fails
                // the email check.
                if (s.hasValue() && s!!.length > 2 && s.toString().trimmed().isValidEmail()) {
                    binding.outlinedTextEmailFeild.error = null
                    viewModel.setEmail(s.toString().trimmed())
                    binding.nextBtn.innerButton.isEnabled = true
                } else {
                    // Any failing edit, including clearing the field, shows the error at once and
                    // stores an empty string.
                    binding.outlinedTextEmailFeild.error = getString(R.string.invalid_email)
                    viewModel.setEmail("")
                    binding.nextBtn.innerButton.isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
    }
}
