/*
 * Bottom sheet where the user types or removes a discount code. A referral code passed as a
 * navigation argument is prefilled, with only the delete button visible. Each later edit shows the
 * submit button, hides delete and pushes the lowercased text to PaymentDiscountViewModel. Clicks
 * go to SheetClickListener with an index per button, and results come back through couponResult to
 * CouponResultObserver.
 */
package com.obbelix.bimito.presentation.insurances.common.payment.payment.discount

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.presentation.insurances.common.payment.payment.discount.CouponResultObserver
import com.obbelix.bimito.databinding.PaymentDiscountBinding
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.insurances.common.payment.payment.discount.PaymentDiscountBottomSheetArgs as PaymentDiscountArgs
import com.obbelix.bimito.presentation.insurances.common.payment.payment.discount.SheetClickListener
import com.obbelix.bimito.common.extensions.gone
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.presentation.base.UiState
import java.util.Locale

@dagger.hilt.android.AndroidEntryPoint(BaseBottomSheet::class) class PaymentDiscountBottomSheet : Hilt_PaymentDiscountBottomSheet() {

    companion object {
        const val DEFAULT_MODE = 0
    }

    override val viewModel: PaymentDiscountViewModel by viewModels()

    private val args by navArgs<PaymentDiscountArgs>()

    /**
     * The cast holds because createBinding inflates a PaymentDiscountBinding.
     */
    override val vBinding: PaymentDiscountBinding get() = super.vBinding as PaymentDiscountBinding

    override fun createBinding(): ViewBinding {
        return PaymentDiscountBinding.inflate(layoutInflater)
    }

    /**
     * This is left empty, so the sheet ignores UiState and reacts only to couponResult.
     */
    override fun renderState(state: UiState) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The text watcher is added after this setText, so the prefill does not fire
        // afterTextChanged. That keeps the delete-only button state.
        args.referralCode?.let {
            vBinding.codeInput.editText?.setText(it)
            vBinding.sabtBtn.visibility = View.GONE
            vBinding.deleteBtn.visibility = View.VISIBLE
        }


        vBinding.codeInput.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                vBinding.sabtBtn.show()
                vBinding.deleteBtn.gone()
                // Locale.ROOT keeps lowercasing the same whatever the device language is.
                val code = s.toString().lowercase(Locale.ROOT)
                viewModel.postReferralCode(code)
                // When the text is empty, submit stays visible but disabled.
                vBinding.sabtBtn.isEnabled = s.toString().isNotEmpty()
            }

        })

        vBinding.sabtBtn.setOnClickListener(SheetClickListener(this, 0))
        vBinding.deleteBtn.setOnClickListener(SheetClickListener(this, 1))

        // Because it is bound to viewLifecycleOwner, the observer stops when the sheet's view is
        // destroyed.
        viewModel.couponResult.observe(viewLifecycleOwner, CouponResultObserver(this))

    }

}
