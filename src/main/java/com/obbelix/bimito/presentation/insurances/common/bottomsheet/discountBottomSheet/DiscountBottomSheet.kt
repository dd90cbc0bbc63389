/*
 * Shows a bottom sheet for entering a discount code, set up for one of two flows picked by the
 * discount type argument, and passes the result back to the previous screen. onViewCreated sets
 * the view model's code length limit, fills the field and shows either the register or the delete
 * button, then attaches a flow-specific text watcher and click listeners. It also collects
 * validateCouponCodeResult while the view is at least STARTED. Each handled result, and each
 * clear, writes validateCouponCodeState into saved state under KEY_DISCOUNT, and renderState shows
 * loading on whichever button is visible.
 */
package com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.R
import com.obbelix.bimito.common.customView.ButtonType
import com.obbelix.bimito.databinding.BottomSheetGeneralDiscountBinding
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.CompareDiscountTextWatcher
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.DiscountActionClickListener
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.DiscountBottomSheetArgs
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.DiscountClickListener
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.DiscountUiState
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.PaymentDiscountTextWatcher
import com.obbelix.bimito.common.extensions.gone
import com.obbelix.bimito.common.extensions.isNotNull
import com.obbelix.bimito.common.extensions.setSavedStateValue
import com.obbelix.bimito.common.extensions.showSnackBar
import com.obbelix.bimito.common.extensions.visible
import kotlinx.coroutines.Job
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.presentation.base.UiState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import com.obbelix.bimito.common.extensions.hasText

/**
 * With this argument form, Hilt generates Hilt_DiscountBottomSheet as a subclass of
 * BaseBottomSheet, so this class still inherits the base sheet behaviour.
 */
@AndroidEntryPoint(BaseBottomSheet::class)
internal class DiscountBottomSheet : Hilt_DiscountBottomSheet() {

    companion object {
        /**
         * Saved-state key that the previous screen reads to get the discount outcome.
         */
        private const val KEY_DISCOUNT = "discount_bottom_sheet"
    }

    private val args: DiscountBottomSheetArgs by navArgs()

    override val viewModel: DiscountViewModel by viewModels()

    /**
     * Holds the collector started in onViewCreated so clearDiscount can cancel it.
     */
    private var collectJob: Job? = null

    /**
     * The cast only succeeds because createBinding inflates this exact binding type.
     */
    override val vBinding: BottomSheetGeneralDiscountBinding
        get() = super.vBinding as BottomSheetGeneralDiscountBinding

    override fun createBinding(): ViewBinding {
        return BottomSheetGeneralDiscountBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before any text watcher is attached, so the watchers see the limit from the first
        // keystroke.
        viewModel.apply {
            maxCodeLength = args.maxCodeLength
        }
        // First discount type is the compare flow, second one the payment flow
        when (args.discountType.ordinal) {
            0 -> {
                // A null referral code becomes an empty string, so the hasText check below falls
                // through to the register-only state.
                viewModel.updateReferralCode(args.referralCode ?: "")
                when {
                    // A code that is already present opens the sheet in the delete state: its text
                    // is in the field and only the delete button shows.
                    viewModel.getReferralCode().hasText() -> {
                        vBinding.discountField.editText?.setText(viewModel.getReferralCode())
                        vBinding.buttonDelete.innerButton.visible()
                        vBinding.buttonRegister.innerButton.gone()
                        vBinding.apply {
                            buttonDelete.setButtonType(true, ButtonType.Error)
                            buttonDelete.setButtonText(getString(R.string.delete))
                        }
                    }

                    else -> {
                        vBinding.buttonDelete.innerButton.gone()
                        vBinding.apply {
                            buttonRegister.setButtonType(false, ButtonType.Normal)
                            buttonRegister.setButtonText(getString(R.string.register))
                        }
                    }
                }
                // Strips a fixed phrase from the title and, with its leading space, from the hint
                // in this flow. If the resource text lacks the phrase, it is shown unchanged.
                vBinding.textViewTitle.text =
                    context?.getString(R.string.discount_title)?.replace("یا کد معرف", "")
                vBinding.discountField.editText?.hint =
                    context?.getString(R.string.discount_title_description)?.replace(" یا کد معرف", "")

                vBinding.discountField.editText?.addTextChangedListener(
                    CompareDiscountTextWatcher(this)
                )
                vBinding.buttonRegister.innerButton.setOnClickListener(DiscountClickListener(this, 0))

                vBinding.buttonDelete.innerButton.setOnClickListener(DiscountActionClickListener(this, 0))

                // Launched on the view lifecycle scope, so it ends with the view; keeping the Job
                // also lets clearDiscount stop it early.
                collectJob = viewLifecycleOwner.lifecycleScope.launch {
                    // Collection restarts each time the view reaches STARTED and is cancelled when
                    // it drops below that state.
                    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        viewModel.validateCouponCodeResult.collect {
                            // A non-null result with a code switches to the delete button,
                            // confirms and sends the result. A non-null result without a code does
                            // nothing. A null result triggers showDiscountNotFound and still sends
                            // the current state.
                            if (it.isNotNull()) {
                                if (it?.code.isNotNull()) {
                                    vBinding.buttonRegister.innerButton.gone()
                                    vBinding.buttonDelete.innerButton.visible()
                                    showSnackBar(getString(R.string.insert_discount))
                                    sendDiscountResult()
                                }
                            } else {
                                viewModel.showDiscountNotFound()
                                sendDiscountResult()
                            }
                        }
                    }
                }
            }

            1 -> {
                // In this flow the prefilled code comes straight from the argument and is not
                // passed to the view model first.
                args.discountCode?.let {
                    vBinding.discountField.editText?.setText(it)
                    vBinding.buttonDelete.innerButton.visible()
                    vBinding.buttonRegister.innerButton.gone()
                    vBinding.apply {
                        buttonDelete.setButtonType(true, ButtonType.Error)
                        buttonDelete.setButtonText(getString(R.string.delete))
                    }
                } ?: run {
                    vBinding.buttonDelete.innerButton.gone()
                    vBinding.apply {
                        buttonRegister.setButtonType(false, ButtonType.Normal)
                        buttonRegister.setButtonText(getString(R.string.register))
                    }
                }

                // This flow uses a different watcher type, and its register and delete buttons get
                // the click listener classes in the reverse pairing of the first flow.
                vBinding.discountField.editText?.addTextChangedListener(
                    PaymentDiscountTextWatcher(this@DiscountBottomSheet)
                )

                vBinding.buttonDelete.innerButton.setOnClickListener(DiscountClickListener(this, 1))

                vBinding.buttonRegister.innerButton.setOnClickListener(DiscountActionClickListener(this, 1))

                // Same result handling as the first flow. Each flow needs its own launch, since
                // collectJob keeps only the one started here.
                collectJob = viewLifecycleOwner.lifecycleScope.launch {
                    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        viewModel.validateCouponCodeResult.collect {
                            if (it.isNotNull()) {
                                if (it?.code.isNotNull()) {
                                    vBinding.buttonRegister.innerButton.gone()
                                    vBinding.buttonDelete.innerButton.visible()
                                    showSnackBar(getString(R.string.insert_discount))
                                    sendDiscountResult()
                                }
                            } else {
                                viewModel.showDiscountNotFound()
                                sendDiscountResult()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun renderState(state: UiState) {
        // Unchecked cast: any other UiState subtype throws ClassCastException.
        state as DiscountUiState
        state.error?.message?.let { showSnackBar(it) }
        // A null loading flag leaves both buttons untouched.
        state.shouldShowLoading?.let {
            // For example, while the register button is visible it shows the spinner; once a code
            // is applied and only delete shows, the delete button does.
            if (vBinding.buttonRegister.innerButton.isVisible) {
                vBinding.buttonRegister.setButtonText(getString(R.string.register))
                vBinding.buttonRegister.setLoading(it)
            } else {
                vBinding.buttonDelete.setButtonText(getString(R.string.delete))
                vBinding.buttonDelete.setLoading(it)
            }
        }
    }

    /**
     * Empties the field, resets the stored state, confirms the removal and sends the result.
     */
    fun clearDiscount() {
        vBinding.discountField.editText?.setText("")
        // The collector is not restarted here, so later validation results are ignored until the
        // view is created again.
        collectJob?.cancel()
        // Reset before sending, so the result written to saved state is the cleared value.
        viewModel.validateCouponCodeState.setValue(null)
        showSnackBar(getString(R.string.remove_discount))
        sendDiscountResult()
    }

    /**
     * Every path that finishes an action ends here; it writes the view model's current validation
     * state, not the last collected result.
     */
    private fun sendDiscountResult() {
        setSavedStateValue(KEY_DISCOUNT, viewModel.validateCouponCodeState.value, true)
    }

    /**
     * Animations are stopped before the base teardown, while vBinding can still reach the buttons.
     */
    override fun onDestroyView() {
        vBinding.buttonRegister.stopAnimations()
        vBinding.buttonDelete.stopAnimations()
        super.onDestroyView()
    }
}
