/*
 * Shows a bottom sheet where the user edits a passenger's first name and family name. The
 * navigation argument is split on "/" to prefill both fields and seed the view model. After that,
 * text watchers validate each field on every edit. Each one passes the text or an empty string to
 * the view model. The view model's `valid` flow then turns the next button on or off. `onStart`
 * stretches the sheet to the full dialog height.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.passengernamepicker

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.obbelix.bimito.R
import com.obbelix.bimito.common.extensions.containsDigits
import com.obbelix.bimito.common.extensions.isValidName
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.passengernamepicker.PassengerState
import com.obbelix.bimito.databinding.PassengerNamePickerBinding
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseBottomSheetFragment
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.passengernamepicker.PassengerNamePickerBottomSheetArgs as PassengerNamePickerArgs
import com.obbelix.bimito.common.extensions.showKeyboard
import com.obbelix.bimito.presentation.bottomSheets.BottomSheetUtils

@dagger.hilt.android.AndroidEntryPoint(BaseBottomSheetFragment::class) class PassengerNamePickerBottomSheet :
    Hilt_PassengerNamePickerBottomSheet() {

    /**
     * Scoped to this fragment, so the name state lasts only as long as this sheet.
     */
    override val viewModel: PassengerNamePickerViewModel by viewModels()

    companion object {
        const val DEFAULT_POSITION = 0
    }

    private val args: PassengerNamePickerArgs by navArgs<PassengerNamePickerArgs>()
    /**
     * Narrows the base class's binding to the concrete type that `createBinding` inflates.
     */
    override val binding get() = super.binding as PassengerNamePickerBinding
    override fun onStart() {
        super.onStart()

        // The dialog must contain the `design_bottom_sheet` container, otherwise the non-null
        // assertion throws.
        dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            .let { bottomSheet ->
                bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

                BottomSheetUtils.configure(
                    bottomSheet,
                    "from(view)",
                    3000,
                    false,
                    3
                )

            }
    }

    override fun createBinding() = PassengerNamePickerBinding.inflate(layoutInflater)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // The argument holds "name/familyName"
        val passengerName = args.passengerName?.split("/")
        // With "Ana/Lee" this gives "Ana" and "Lee". A null argument leaves both null. A value
        // with no "/" makes `get(1)` throw.
        val name = passengerName?.get(0)
        val familyName = passengerName?.get(1)
        binding.outlinedName.editText?.setText(name)
        // The watchers are added only below, so this `setText` runs no validation. That is why the
        // view model is seeded directly with the raw prefilled values.
        viewModel.setName(name)
        binding.outlinedFamilyName.editText?.setText(familyName)
        viewModel.setFamilyName(familyName)

        binding.rootTitle.setOnClickListener { dismiss() }
        binding.nextBtn.setOnClickListener {
            com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.NextButtonClickListener(this).onClick(it)
        }
        // The name field gets focus and the keyboard opens as soon as the sheet shows.
        binding.outlinedName.editText?.requestFocus()
        showKeyboard()

        binding.outlinedName.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Not needed
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Not needed
            }

            override fun afterTextChanged(s: Editable?) {
                val inputText = s.toString()

                // The input needs more than two characters and must pass both extension checks.
                // "Al" fails on length alone, while "Ana" passes if the extensions accept it.
                if (s!!.length > 2 && !inputText.containsDigits(false) && inputText.isValidName()) {
                    binding.outlinedName.error = null
                    viewModel.setName(inputText)
                } else {
                    binding.outlinedName.error = getString(R.string.name_validation)
                    // An invalid entry is stored as "" rather than its text, so the view model
                    // never holds a rejected value.
                    viewModel.setName("")
                }
            }
        })
        binding.outlinedFamilyName.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Not needed
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Not needed
            }

            override fun afterTextChanged(s: Editable?) {
                val inputText = s.toString()

                // The family name follows the same three-part rule as the first name.
                if (s!!.length > 2 && !inputText.containsDigits(false) && inputText.isValidName()) {
                    binding.outlinedFamilyName.error = null
                    viewModel.setFamilyName(inputText)
                } else {
                    binding.outlinedFamilyName.error = getString(R.string.family_validation)
                    viewModel.setFamilyName("")
                }
            }
        })

        lifecycleScope.launchWhenStarted {
            // The button state is collected only while the sheet is resumed, and the collection
            // restarts on each resume.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.valid.collect { validForm ->
                    binding.nextBtn.isEnabled = validForm
                }
            }
        }
    }

    override fun renderState(state: com.obbelix.bimito.presentation.base.UiState) {
        // Every UI state is ignored, so this sheet reacts only to the `valid` flow.
        when (state) {
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model's `onCleared` is called whenever the view is destroyed.
        viewModel.onCleared()
    }
}
