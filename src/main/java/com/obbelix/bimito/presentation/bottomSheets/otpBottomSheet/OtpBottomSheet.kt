/*
 * Shows a four-field one-time-code entry sheet for a phone number passed in navigation arguments,
 * with a countdown that closes the sheet when it ends. onViewCreated hands the number to
 * OtpBottomSheetViewModel, starts ResendTimer and attaches one TextWatcher to each digit field.
 * Filling all four fields enables the confirm button and clicks it once, which calls
 * viewModel.verifyCode. renderState then reacts to the resulting state: an access token sends the
 * number back as a navigation result, and an error shows a toast.
 */
package com.obbelix.bimito.presentation.bottomSheets.otpBottomSheet

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.bottomSheets.otpBottomSheet.CountdownListener
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.databinding.OtpBottomSheetBinding
import com.obbelix.bimito.common.extensions.formatTime
import com.obbelix.bimito.common.extensions.hasContent
import com.obbelix.bimito.common.extensions.setNavigationResult
import com.obbelix.bimito.common.extensions.showToast
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.bottomSheets.otpBottomSheet.OtpBottomSheetArgs
import com.obbelix.bimito.presentation.bottomSheets.otpBottomSheet.OtpBottomSheetState
import com.obbelix.bimito.presentation.bottomSheets.ResendTimer
import com.obbelix.bimito.presentation.base.UiState

@AndroidEntryPoint(BaseBottomSheet::class)
class OtpBottomSheet : Hilt_OtpBottomSheet() {

    override fun createBinding(): OtpBottomSheetBinding {
        return OtpBottomSheetBinding.inflate(layoutInflater)
    }

    private val navArgs by navArgs<OtpBottomSheetArgs>()

    /**
     * Kept so onDestroyView can cancel it; stays null until onViewCreated runs.
     */
    private var countDownTimer: ResendTimer? = null

    override val viewModel by viewModels<OtpBottomSheetViewModel>()
    /**
     * Narrows the base class binding to the generated OtpBottomSheetBinding on every read.
     */
    override val binding get() = super.binding as OtpBottomSheetBinding


    override fun renderState(state: UiState) {
        with(state as OtpBottomSheetState) {
            // A non-null token means verification succeeded, so the phone number is returned under
            // the newPhoneNumber key with the flag true.
            this.accessToken?.let {
                setNavigationResult("newPhoneNumber", navArgs.phoneNumber, true)
            }
            isLoading?.let {
                binding.loadingButton.apply {
                    setButtonText(getString(R.string.confirm))
                    isLoading = it
                }
            }
            error?.let { showToast(it.message) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.loadingButton.setButtonText(getString(R.string.confirm))
        // Both callbacks check isAdded because the timer can fire after the sheet is detached, and
        // any exception thrown inside them is caught and ignored.
        countDownTimer =  ResendTimer(requireContext(), object : CountdownListener {
            override fun onTick(time: Int) {
                try {
                    if (isAdded) {
                        binding.expireTime.text = time.toLong().formatTime()
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFinish() {
                try {
                    if (isAdded) {
                        // On expiry the number is also returned with status true, here as a
                        // fragment result under the same newPhoneNumber key, and then the sheet
                        // pops itself.
                        setFragmentResult(
                            "newPhoneNumber",
                            bundleOf("bundle" to navArgs.phoneNumber, "status" to true)
                        )
                        findNavController().popBackStack()
                    }
                } catch (e: Exception) {
                }
            }
        }).apply { start(120L, 1L) }
        // This must run before the description below reads getPhoneNumber(), or the text would
        // show the flow's initial empty string; a null argument leaves that empty value in place.
        navArgs.phoneNumber?.let { viewModel.phoneNumberFlow.value = it }
        binding.codeDescription.text =
            getString(R.string.code_to_number, viewModel.getPhoneNumber())
        attachDigitWatcher(binding.place1)
        attachDigitWatcher(binding.place2)
        attachDigitWatcher(binding.place3)
        attachDigitWatcher(binding.place4)
        //clicks
        binding.loadingButton.innerButton.setOnClickListener {
            // Both manual taps and the automatic submit from the digit watcher go through this
            // listener.
            viewModel.verifyCode(enteredCode())
        }
    }

    /**
     * Set the first time all four fields are filled, so the automatic submit fires at most once
     * per view; clearing and refilling the fields does not fire it again.
     */
    private var autoSubmitTriggered = false

    private fun attachDigitWatcher(text: EditText) {
        text.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // A field that already holds a digit and receives another ends up with two
                // characters, and keeping index 1 keeps the new one: "3" plus a typed 7 gives
                // "37", which becomes "7". The setText call re-enters this watcher with a single
                // character.
                if (editable.hasContent() && editable!!.length > 1) {
                    text.setText(editable.toString()[1].toString())
                }
                if (text.text.toString().length == 1) {
                    // focusSearch finds the next field to the right in the layout. If nothing
                    // suitable is found, or the result is not an EditText, the safe cast gives
                    // null and focus stays put.
                    val nextEdit = text.focusSearch(View.FOCUS_RIGHT) as? EditText
                    if (text.text.toString().isNotEmpty()) {
                        nextEdit?.requestFocus()
                        nextEdit?.performClick()
                    }
                    if (nextEdit != null) {
                        // Deleting in an empty field moves the focus back to the field on its left
                        nextEdit.setOnKeyListener(object : View.OnKeyListener {
                            override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
                                if (keyCode == KeyEvent.KEYCODE_DEL) {
                                    val currentEdit = nextEdit.focusSearch(View.FOCUS_LEFT) as? EditText
                                    if (nextEdit.text.toString().isEmpty()) {
                                        currentEdit?.requestFocus()
                                        currentEdit?.performClick()
                                    }
                                }
                                // Returning false leaves the DEL event unconsumed, so the field's
                                // normal deletion still happens.
                                return false
                            }
                        })
                    }
                    // Puts the cursor after the digit, so the next typed character lands at index
                    // 1 and the trimming above keeps it.
                    text.setSelection(text.text.length)
                }
                // Recomputed on every edit of any of the four fields; the button is enabled only
                // when none of them is empty.
                binding.loadingButton.innerButton.isEnabled =
                    binding.place1.text.toString().isNotEmpty() && binding.place2.text.toString()
                        .isNotEmpty() && binding.place3.text.toString().isNotEmpty() && binding.place4.text.toString().isNotEmpty()

                // Check if all fields are filled and trigger onClick() automatically
                if (binding.loadingButton.innerButton.isEnabled && !autoSubmitTriggered) {
                    autoSubmitTriggered = true
                    binding.loadingButton.innerButton.performClick()
                }
            }
        })
    }

    override fun onDestroyView() {
        // Cancelled so that no tick or finish callback reaches this destroyed view; stopAnimations
        // also runs before super.onDestroyView().
        countDownTimer?.cancel()
        binding.loadingButton.stopAnimations()
        super.onDestroyView()
    }
}
