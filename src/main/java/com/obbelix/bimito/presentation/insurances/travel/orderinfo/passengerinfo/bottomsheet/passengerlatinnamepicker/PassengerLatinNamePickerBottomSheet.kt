/*
 * Shows a full-height bottom sheet for editing a passenger's Latin first name and family name,
 * prefilled from a navigation argument that is split on "/". Each field's text watcher validates
 * the input, then pushes either the trimmed value or an empty string into
 * PassengerLatinPickerViewModel and sets or clears that field's error text. The view model's
 * isNameValid flow is collected while the fragment is resumed and enables or disables the next
 * button. Closing and proceeding are handed to CoverCloseClickListener and
 * NextButtonClickListener, both of which receive this fragment.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.passengerlatinnamepicker

import android.annotation.SuppressLint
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
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import com.obbelix.bimito.common.util.CoverCloseClickListener
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.NextButtonClickListener
import com.obbelix.bimito.common.extensions.isNotNullOrEmpty
import com.obbelix.bimito.common.extensions.showKeyboard
import com.obbelix.bimito.databinding.BottomSheetLatinNamePickerBinding
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseBottomSheetFragment
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.passengerlatinnamepicker.PassengerLatinNamePickerBottomSheetArgs as LatinNamePickerArgs
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.passengerlatinnamepicker.PassengerLatinPickerState
import com.obbelix.bimito.common.util.StringUtils
import kotlinx.coroutines.flow.collect

@dagger.hilt.android.AndroidEntryPoint(BaseBottomSheetFragment::class) class PassengerLatinNamePickerBottomSheet :
    Hilt_PassengerLatinNamePickerBottomSheet() {

    private val navArgs: LatinNamePickerArgs by navArgs()
    /**
     * The base class keeps the binding under a general type. This cast holds only because
     * createBinding inflates BottomSheetLatinNamePickerBinding.
     */
    override val binding get() = super.binding as BottomSheetLatinNamePickerBinding
    override val viewModel: PassengerLatinPickerViewModel by viewModels()

    /**
     * The dialog and its sheet view exist by onStart. The sheet is stretched to the parent's
     * height and opened expanded, not at peek height.
     */
    override fun onStart() {
        super.onStart()

        val dialog = dialog

        val bottomSheet: FrameLayout? =
            dialog?.findViewById(R.id.design_bottom_sheet)

        // The !! throws if there is no dialog or no view with the design_bottom_sheet id.
        bottomSheet!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        bottomSheet.let { view ->

            BottomSheetBehavior.from(view).apply {
                peekHeight = 3000
                state = BottomSheetBehavior.STATE_EXPANDED
            }

        }
    }

    override fun createBinding() = BottomSheetLatinNamePickerBinding.inflate(layoutInflater)

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // The name field takes focus before the keyboard is shown, so typing starts in the
        // first-name field.
        binding.outlinedName.editText?.requestFocus()

        showKeyboard()

        var name: String? = null
        var familyName: String? = null
        var fullName: String? = null

        // full name arrives as "name/familyName"
        fullName = navArgs.fullName
        // For example, "Anna/Berg" becomes ["Anna", "Berg"]: index 0 is the name and index 1 is
        // the family name. A non-null value needs at least one "/" for get(1) to find an element.
        // A null value leaves both names null.
        val cutFullName = fullName?.split("/")

        name = cutFullName?.get(DEFAULT_POSITION)
        familyName = cutFullName?.get(1)

        // The watchers are attached only later, so these setText calls do not trigger validation.
        // The explicit setName and setFamilyName calls seed the view model with the raw, untrimmed
        // parts.
        binding.outlinedName.editText?.setText(name)
        viewModel.setName(name)
        binding.outlinedFamilyName.editText?.setText(familyName)
        viewModel.setFamilyName(familyName)

        binding.rootTitle.setOnClickListener(CoverCloseClickListener(this))
        binding.nextBtn.innerButton.setOnClickListener(NextButtonClickListener(this))

        with(binding) {

            outlinedName.editText?.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {

                        // Input passes only if it is non-empty, longer than 2 characters, Latin
                        // per StringUtils.isLatin with false, and free of StringUtils invalid
                        // characters. Length is checked before trimming. For example, "Al" fails
                        // on length and "Ali" passes.
                        if (s.isNotNullOrEmpty() && s!!.length > 2
                            && StringUtils.isLatin(s.toString(), false)
                            && !StringUtils.hasInvalidCharacters(s.toString())
                        ) {
                            viewModel.setName(s.toString().trim())
                            binding.outlinedName.error = null
                        } else {
                            // A failed check stores "", which replaces any earlier valid name in
                            // the view model and shows the name_validation error.
                            viewModel.setName("")
                            binding.outlinedName
                                .error = getString(R.string.name_validation)
                        }


                    }
                })

            outlinedFamilyName.editText?.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {

                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {

                    }

                    override fun afterTextChanged(s: Editable?) {

                        // Uses the same rules as the name field. A failure stores "" as the family
                        // name and shows family_validation.
                        if (s.isNotNullOrEmpty() && s!!.length > 2
                            && StringUtils.isLatin(s.toString(), false)
                            && !StringUtils.hasInvalidCharacters(s.toString())
                        ) {
                            binding.outlinedFamilyName.error = null
                            viewModel.setFamilyName(s.toString().trim())
                        } else {
                            viewModel.setFamilyName("")
                            binding.outlinedFamilyName
                                .error = getString(R.string.family_validation)
                        }


                    }

                })

            // repeatOnLifecycle(RESUMED) cancels collection on pause and restarts it on each
            // resume, so the button state follows the latest isNameValid value.
            lifecycleScope.launchWhenStarted {

                lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {

                    viewModel.isNameValid.collect {

                        binding.nextBtn.innerButton.isEnabled = it
                    }

                }

            }
        }
    }

    /**
     * Left empty: this screen's UI updates come from the isNameValid collection and the watchers,
     * not from UiState.
     */
    override fun renderState(state: com.obbelix.bimito.presentation.base.UiState) {

    }

    companion object {

        /**
         * Index of the first name in the "/"-split full name.
         */
        const val DEFAULT_POSITION = 0

    }
}
