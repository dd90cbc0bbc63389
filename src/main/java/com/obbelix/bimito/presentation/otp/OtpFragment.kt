/*
 * Runs the one-time-code screen. It asks OtpViewModel to send a code to the phone from the
 * navigation arguments, then collects four digits typed into place1 to place4. Each digit field
 * has an OtpDigitWatcher that moves focus to the right and enables the enter button once all four
 * fields hold text. The watcher also clicks that button once on its own, which sends the joined
 * digits to verifyCode. renderState handles each OtpState: an error shows a toast and allows
 * another auto-submit, a phone restarts the countdown, and an access token stops the countdown and
 * navigates home.
 */
package com.obbelix.bimito.presentation.otp

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.presentation.otp.NavigationCommands
import com.obbelix.bimito.R
import com.obbelix.bimito.common.util.ContextUtils
import com.obbelix.bimito.databinding.FragmentOtpBinding
import com.obbelix.bimito.presentation.otp.TimerTickListener
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.otp.OtpFragmentArgs as OtpNavArgs
import com.obbelix.bimito.presentation.otp.OtpState
import com.obbelix.bimito.presentation.otp.CountdownTimer
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.common.extensions.showToast
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class OtpFragment : Hilt_OtpFragment() {
    override val statusBarVisibility: Int = View.GONE
    override val navBarVisibility: Int = View.GONE
    override var title: String = "ورود"
    private val navArgs by navArgs<OtpNavArgs>()

    override fun createBinding(): ViewBinding = FragmentOtpBinding.inflate(layoutInflater)
    private val binding: FragmentOtpBinding
        get() = vBinding as FragmentOtpBinding

    /** The binding while the view lives, else null (for the countdown's late ticks). */
    fun viewBindingOrNull(): FragmentOtpBinding? = if (view != null) binding else null
    override val viewModel: OtpViewModel by viewModels()
    /**
     * Set by the watcher when it auto-clicks the enter button and cleared when an error is
     * rendered, so the same entry is not submitted twice.
     */
    private var autoSubmitted = false
    /**
     * Kept so that a new code request can cancel the running countdown before starting another.
     */
    private var countDownTimer : CountdownTimer? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays disabled until the watcher sees all four fields filled.
        binding.otpEnterBtn.innerButton.isEnabled = false
        requestOtpCode()
// The "broker_" prefix is dropped only for display, so "broker_123" is shown as "123". The raw
// value still goes to requestOtpCode and verifyCode.
binding.disposablePassSent.text = if(navArgs.phone?.startsWith("broker_") == true){
    getString(R.string.disposable_code_sent_to_number, navArgs.phone.toString().removePrefix("broker_"))
}else{
    getString(R.string.disposable_code_sent_to_number, navArgs.phone)
}

        binding.place1.attachDigitWatcher()
        binding.place2.attachDigitWatcher()
        binding.place3.attachDigitWatcher()
        binding.place4.attachDigitWatcher()

        binding.requestAgain.setOnClickListener {
            requestOtpCode()
        }
        binding.otpEnterBtn.innerButton.setOnClickListener {
            setupOtp()
        }

    }

    override fun renderState(uiState: UiState) {
        val state = uiState as OtpState
        binding.otpEnterBtn.setLoading(state.isLoading)
        state.error?.let {
            showToast(it.message)
            // A wrong code may be typed again (and is then submitted again).
            autoSubmitted = false
        }
        // These checks are independent because the view model emits a fresh OtpState for each
        // event, carrying only that event's fields.
        if(state.accessToken != null){
        ContextUtils.hideKeyboard(this@OtpFragment)
            countDownTimer?.cancel()
            countDownTimer = null
            viewModel.navigate(NavigationCommands.openHome())
        }
        // Phone is set only after a code request succeeds. So each sent code, including one from
        // Request again, cancels the earlier countdown and starts a new one.
        if(state.phone != null){
        countDownTimer?.cancel()
        countDownTimer = CountdownTimer(requireContext(), TimerTickListener(this)).apply {
                start(120, 1)
            }
        }
    }

    /**
     * Cancels the countdown before the view and its binding are torn down.
     */
    override fun onDestroyView() {
        countDownTimer?.cancel()
        super.onDestroyView()
    }
    fun EditText.attachDigitWatcher() {
        addTextChangedListener(OtpDigitWatcher(this@attachDigitWatcher, this@OtpFragment))
    }

    /**
     * When the phone argument is null, no code is requested.
     */
    private fun requestOtpCode() {
        navArgs.phone?.let {
            viewModel.requestOtpCode(it)
        }
    }

    class OtpDigitKeyListener(
        private val editText: EditText
    ) : View.OnKeyListener {

        override fun onKey(
            v: View?,
            keyCode: Int,
            event: KeyEvent?
        ): Boolean {

            // Only a delete in an empty field moves focus back. Returning false leaves the key to
            // normal handling, so deleting text in a non-empty field still works.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                val previousFocus = editText.focusSearch(View.FOCUS_LEFT) as? EditText

                if (editText.text.toString().isEmpty()) {
                    previousFocus?.let {
                        it.requestFocus()
                        it.performClick()
                    }
                }
            }

            return false
        }
    }

    class OtpDigitWatcher(
        private val editText: EditText,
        private val fragment: OtpFragment
    ) : TextWatcher {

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

            // Keep only the second character when more than one is present
            if (editText.text.toString().length > 1) {
                // setText fires this watcher again, so the remaining steps also run in the nested
                // call. For example, with "3" in the field and "7" typed after it, "37" becomes
                // "7".
                editText.setText(s.toString()[1].toString())
            }

            // Move focus to next field when digit is entered
            if (editText.text.toString().length == 1) {
                // This is null when the next view to the right is not an EditText, and then focus
                // stays put.
                val nextFocus = editText.focusSearch(View.FOCUS_RIGHT) as? EditText

                if (editText.text.toString().isNotEmpty()) {
                    nextFocus?.apply {
                        requestFocus()
                        performClick()
                    }
                }

                // A field gets the delete-to-go-back listener only after the field to its left has
                // received a digit.
                nextFocus?.setOnKeyListener(OtpDigitKeyListener(nextFocus))
                editText.setSelection(editText.text.length)
            }

            with(fragment.binding) {

                val anyEmpty =
                    place1.text.toString().isEmpty() ||
                            place2.text.toString().isEmpty() ||
                            place3.text.toString().isEmpty() ||
                            place4.text.toString().isEmpty()

                otpEnterBtn.innerButton.isEnabled = !anyEmpty
            }

            // Submit automatically the first time all four digits are filled
            if (fragment.binding.otpEnterBtn.innerButton.isEnabled && !fragment.autoSubmitted) {
                fragment.autoSubmitted = true
                fragment.binding.otpEnterBtn.innerButton.performClick()
            }

        }
    }

    /**
     * Joins the fields in order, so 1, 2, 3, 4 gives "1234". A null phone is passed on as it is.
     */
    private fun setupOtp() {
        viewModel.verifyCode(
            userPhone = navArgs.phone,
            otpValue = "${binding.place1.text}${binding.place2.text}${binding.place3.text}${binding.place4.text}",
        )
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
