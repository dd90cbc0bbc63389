/*
 * Shows the checkout summary of a travel order. When the view is created, it asks the view model
 * for the order's info using the receipt id from the navigation arguments. Results come back
 * through renderState as a CheckOutState, which either fills a vertical list from the items or
 * shows the retry group with the error message.
 */
package com.obbelix.bimito.presentation.insurances.common.payment.checkout

import com.obbelix.bimito.presentation.insurances.common.payment.checkout.CheckOutAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.presentation.insurances.common.payment.checkout.OrderCheckOutFragmentArgs as CheckOutArgs
import com.obbelix.bimito.presentation.insurances.common.payment.checkout.CheckOutState
import com.obbelix.bimito.presentation.base.BaseFragment as PaymentBaseFragment
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.FragmentCheckOutBinding
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.show

@dagger.hilt.android.AndroidEntryPoint(PaymentBaseFragment::class) class OrderCheckOutFragment : Hilt_OrderCheckOutFragment() {
    private val orderCheckOutViewModel: OrderCheckOutViewModel by viewModels()
    /**
     * Exposes the fragment-scoped view model through the overridden property, so code that reads
     * viewModel and this fragment use the same instance.
     */
    override val viewModel: OrderCheckOutViewModel get() = orderCheckOutViewModel
    private val binding get() = vBinding as FragmentCheckOutBinding
    override fun createBinding(): FragmentCheckOutBinding = FragmentCheckOutBinding.inflate(layoutInflater, null, false)


    private val arg: CheckOutArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs on every view creation, so recreating this screen's view fetches the order again.
        viewModel.getTravelOrderInfo(arg.receiptId)

        binding.apply {
            buttonEnter.setOnClickListener {

            }
            retryGroup.retryButton.setOnClickListener { retry() }

        }
    }


    override fun renderState(state: UiState) {
        state as CheckOutState
        // A new adapter and layout manager are built on each render that carries items.
        state.items?.let { checkOutItems ->
            hide(binding.retryGroup.root)
            show(binding.successView)

            val homeAdapter = CheckOutAdapter(checkOutItems)
            val layoutManager = LinearLayoutManager(requireContext())
            layoutManager.orientation = RecyclerView.VERTICAL
            binding.recyclerview.apply {
                this.layoutManager = layoutManager
                adapter = homeAdapter
                setHasFixedSize(true)
            }
        }

        // This runs after the items branch, so if a state carries both items and an error, the
        // retry group ends up shown; a state with neither changes nothing.
        state.error?.let { error ->
            hide(binding.successView)
            show(binding.retryGroup.root)

            binding.retryGroup.retryMessage.text = error.message
        }
    }


    val toolbarStyle: Int = 8
    override var title: String = "پیش فاکتور"

    override fun onResume() {
        super.onResume()
        setToolbarColors(R.color.colorPrimary, R.color.white, R.color.white)
    }
}
