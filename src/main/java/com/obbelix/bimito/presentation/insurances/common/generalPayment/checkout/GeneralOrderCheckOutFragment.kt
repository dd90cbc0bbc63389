package com.obbelix.bimito.presentation.insurances.common.generalPayment.checkout

import com.obbelix.bimito.presentation.insurances.common.generalPayment.checkout.CheckoutAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.common.util.OnClickListener
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.FragmentGeneralCheckOutBinding
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.presentation.base.BaseFragment as BaseGeneralPaymentFragment
import com.obbelix.bimito.presentation.insurances.common.generalPayment.checkout.GeneralOrderCheckOutFragmentArgs as GeneralCheckoutArgs
import com.obbelix.bimito.presentation.insurances.common.generalPayment.checkout.GeneralCheckoutState
import com.obbelix.bimito.common.util.OnHandleClickListener
import com.obbelix.bimito.presentation.base.UiState

/**
 * Shows checkout items for a receipt, or a retry view with the error message.
 */
@dagger.hilt.android.AndroidEntryPoint(BaseGeneralPaymentFragment::class)
class GeneralOrderCheckOutFragment : Hilt_GeneralOrderCheckOutFragment(), View.OnClickListener {

    /** The retry button asks for the pre-invoice again; continue goes on to the payment. */
    override fun onClick(v: View) = if (v === (vBinding as FragmentGeneralCheckOutBinding).retryGroup.retryButton) viewModel.fetchCheckoutInfo(arg.receiptId)
        else viewModel.navigate(GeneralOrderCheckOutFragmentDirections.actionGeneralOrderCheckOutFragmentToGeneralPaymentFragment(arg.receiptId, arg.usedCouponCode))

    companion object {
        const val DEFAULT_OFFSET = 0
    }

    override var title: String = "\u067e\u06cc\u0634 \u0641\u0627\u06a9\u062a\u0648\u0631"

    override val viewModel: GeneralOrderCheckOutViewModel by viewModels()
    val pageType: Int = 8

    private val arg by navArgs<GeneralCheckoutArgs>()

    override fun createBinding(): ViewBinding {
        return FragmentGeneralCheckOutBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // insuranceType and usedCouponCode must be set before fetchCheckoutInfo, which reads
        // insuranceType and would throw if it were still unset.
        with(viewModel) {

            insuranceType = arg.insuranceType
            usedCouponCode = arg.usedCouponCode

            fetchCheckoutInfo(arg.receiptId)
        }

        (vBinding as FragmentGeneralCheckOutBinding).buttonEnter.innerButton.setOnClickListener(
            OnHandleClickListener(this)
        )
        (vBinding as FragmentGeneralCheckOutBinding).retryGroup.retryButton.setOnClickListener(
            OnClickListener(this)
        )
    }

    override fun renderState(state: UiState) {
        state as GeneralCheckoutState
        // Items and error are handled independently; a loading-only state carries neither, so the
        // views stay as they were.
        state.items?.let {
            (vBinding as FragmentGeneralCheckOutBinding).retryGroup.root.hide()
            (vBinding as FragmentGeneralCheckOutBinding).successView.show()

            // A new adapter and layout manager are built on every state that has items.
            val checkoutAdapter = CheckoutAdapter(it)
            val manager = LinearLayoutManager(Q()).apply { n1(LinearLayoutManager.VERTICAL) }
            (vBinding as FragmentGeneralCheckOutBinding).recyclerview.apply {
                layoutManager = manager
                adapter = checkoutAdapter
                setHasFixedSize(true)
            }
        }
        // With no error decorator the error is null, so no retry view appears.
        state.error?.let {
            (vBinding as FragmentGeneralCheckOutBinding).successView.hide()
            (vBinding as FragmentGeneralCheckOutBinding).retryGroup.root.show()
            (vBinding as FragmentGeneralCheckOutBinding).retryGroup.errorText.text = it.message
        }
    }

    override fun applyColors() {
        super.applyColors()
        setColors(
            R.color.colorPrimary,
            R.color.white,
            R.color.white
        )
    }
}
