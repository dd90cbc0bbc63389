/*
 * Offers three gift choices for the order and writes the chosen one into the shipping request held
 * by the ReceiverViewModel shared across the receiver navigation graph. Every option's click
 * reaches onClick, which sets the nikan and chargeWallet flags and then closes the sheet.
 */
package com.obbelix.bimito.presentation.insurances.common.receiver.bottomsheet

import android.os.Bundle
import android.view.View
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.common.receiver.ReceiverViewModel
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.databinding.BottomsheetGiftNikanBinding
import com.obbelix.bimito.common.util.OnHandleClickListener
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseGiftBottomSheet
import com.obbelix.bimito.common.util.ClickListener
import com.obbelix.bimito.presentation.insurances.common.ReceiverState

class GiftNikanBottomSheet : BaseGiftBottomSheet(), View.OnClickListener {
    private val requireBinding get() = binding as BottomsheetGiftNikanBinding
    private val receiverViewModel: ReceiverViewModel by hiltNavGraphViewModels(R.id.receiver_nav_graph)

    override fun createBinding() = BottomsheetGiftNikanBinding.inflate(layoutInflater)

    override val viewModel get() = receiverViewModel

    override fun renderState(state: com.obbelix.bimito.presentation.base.UiState) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(requireBinding) {
            policyGrayPrint.setOnClickListener(
                ClickListener(this@GiftNikanBottomSheet, 0)
            )

            // The Nikan button has no case of its own in onClick and is handled by the else
            // branch.
            nikanBtn.innerButton.setOnClickListener(OnHandleClickListener(this@GiftNikanBottomSheet))

            walletBtn.setOnClickListener(
                ClickListener(this@GiftNikanBottomSheet, 1)
            )
        }
    }

    /** The order's gift: the printed policy, the Nikan gift, or credit on the wallet. */
    override fun onClick(v: View) {
        // Read-modify-write: copy keeps every other field of the current request and changes only
        // the two flags.
        val request = receiverViewModel.initialShippingRequest
        // At most one flag ends up true. walletBtn gives nikan=false and chargeWallet=true.
        // policyGrayPrint gives both false. Any other id, such as the Nikan button's, gives
        // nikan=true and chargeWallet=false.
        request.value = when (v.id) {
            R.id.walletBtn -> request.value.copy(nikan = false, chargeWallet = true)
            R.id.policyGrayPrint -> request.value.copy(nikan = false, chargeWallet = false)
            else -> request.value.copy(nikan = true, chargeWallet = false)
        }
        // The sheet closes after every choice, once the request has been replaced.
        dismiss()
    }
}
