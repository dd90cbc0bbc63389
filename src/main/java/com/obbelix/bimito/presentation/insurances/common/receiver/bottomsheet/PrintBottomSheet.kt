/*
 * A bottom sheet asking whether a printed policy is wanted, sharing ReceiverViewModel across the
 * receiver navigation graph. The "no" label depends on the insurance type code. "Yes" loads
 * delivery times and opens the day-and-time sheet. "No" posts a DeliveryModel without delivery as
 * the "delivery" fragment result.
 */
package com.obbelix.bimito.presentation.insurances.common.receiver.bottomsheet

import com.obbelix.bimito.presentation.insurances.common.ReceiverState
import android.os.Bundle
import android.view.View
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseReceiverBottomSheet
import com.obbelix.bimito.common.util.CoverCloseClickListener
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.common.receiver.ReceiverViewModel
import com.obbelix.bimito.common.util.OnHandleClickListener
import com.obbelix.bimito.databinding.PrintBinding

class PrintBottomSheet : BaseReceiverBottomSheet(), View.OnClickListener {
    override val binding: PrintBinding get() = super.binding as PrintBinding
    override val viewModel: ReceiverViewModel by hiltNavGraphViewModels(R.id.receiver_nav_graph)

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun createBinding(): PrintBinding = PrintBinding.inflate(layoutInflater)

    override fun renderState(state: com.obbelix.bimito.presentation.base.UiState) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Code 11 picks the _10 label and 30 the _30 label; any other code, or null, gets the
        // generic text.
        when (viewModel.insuranceTypeCode.value) {
            11 -> binding.noBtn.innerButton.text = getString(R.string.no_i_dont_need_10)
            30 -> binding.noBtn.innerButton.text = getString(R.string.no_i_dont_need_30)
            else -> binding.noBtn.innerButton.text = getString(R.string.no_i_dont_need)
        }
        binding.noBtn.innerButton.setOnClickListener(OnHandleClickListener(this@PrintBottomSheet))
        // The listener is set on yesBtn itself, not its inner button, so onClick can match its id
        // against R.id.yesBtn.
        binding.yesBtn.setOnClickListener(CoverCloseClickListener(this@PrintBottomSheet))
    }

    /** Yes: pick the delivery day and time; no: no printed policy, handed back as the "delivery" result. */
    override fun onClick(v: View) {
        // Any other view, such as the "no" inner button, takes the "no" branch.
        if (v.id == R.id.yesBtn)
            // Delivery times are requested first, then navigation to the day-and-time sheet
            // follows.
            viewModel.loadDeliveryTimes().also { viewModel.navigate(androidx.navigation.ActionOnlyNavDirections(R.id.action_printBottomSheet_to_deliveryDayAndTimeBottomSheet)) }
        else com.obbelix.bimito.common.util.ContextUtils.setFragmentResult(
            this, "delivery", com.obbelix.bimito.presentation.insurances.common.delivery.DeliveryModel(hasDelivery = false), true
        )
    }
}
