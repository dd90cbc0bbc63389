/*
 * Shows a full-height bottom sheet that summarises a fire insurance order from its navigation
 * arguments and passes taps on to OrderInformationViewModel. In onViewCreated the argument data
 * becomes display strings and a rating value. These are copied into the view model's orderState
 * and pushed into stateLiveData, which ViewStateObserver feeds back through renderState. Taps send
 * ActionEvent or ButtonEvent with the order id to the view model. Its receiptId and tokenState
 * flows are collected while the sheet is started, by OrderNavigationCollector and
 * PaymentLinkCollector, which navigate onward and read orderArgs or write paymentLink on this
 * sheet.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.order

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.BottomSheetOrderInformationBinding
import java.text.NumberFormat
import kotlinx.coroutines.launch
import com.obbelix.bimito.presentation.base.ErrorObserver
import com.obbelix.bimito.presentation.base.ViewStateObserver
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.order.OrderInformationBottomSheetArgs as OrderInformationArgs
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.order.OrderInformationState
import com.obbelix.bimito.common.extensions.formatPrice
import com.obbelix.bimito.presentation.base.UiState
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt injects this sheet through the generated Hilt_OrderInformationBottomSheet base, which
 * stands in for BaseBottomSheet.
 */
@AndroidEntryPoint(BaseBottomSheet::class)
class OrderInformationBottomSheet : Hilt_OrderInformationBottomSheet(), ErrorObserver.Receiver {

    override val viewModel: OrderInformationViewModel by viewModels()
    override val binding get() = super.binding as BottomSheetOrderInformationBinding
    /**
     * Public because OrderNavigationCollector reads the order information from it when building
     * the next destination.
     */
    val orderArgs by navArgs<OrderInformationArgs>()
    /**
     * Set by PaymentLinkCollector on every token emission, including null or empty ones.
     */
    var paymentLink: String? = null
    var isSubmitted: Boolean = false

    override fun onStart() {
        super.onStart()
        // Let the sheet fill the screen and open expanded
        val layout = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // The !! throws if the dialog or its sheet container is missing, so this must run once the
        // dialog exists, as it does in onStart.
        layout!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        BottomSheetBehavior.from(layout).apply {
            peekHeight = 3000
            // With hiding disabled, dragging the sheet down does not dismiss it.
            isHideable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun createBinding(): BottomSheetOrderInformationBinding = BottomSheetOrderInformationBinding.inflate(layoutInflater)

    /**
     * Any state that is not an OrderInformationState makes the cast throw; render runs before
     * showSummary.
     */
    override fun renderState(state: UiState) = render(state as OrderInformationState).also { showSummary(state) }
    override fun onObserved(value: Any?) = onLogoutState(value)
    /**
     * Only OrderInformationEvent is handled here; every other event falls through to the base
     * class.
     */
    override fun onEvent(event: Any) = if (event is OrderInformationEvent) onOrderEvent(event) else super.onEvent(event)

    /**
     * A null loading flag leaves the button untouched; otherwise the label is reset to the payment
     * text and the loading flag is applied.
     */
    fun render(state: OrderInformationState) {
        state.loading?.let {
            binding.buttonObserve.setButtonText(getString(R.string.payment))
            binding.buttonObserve.isLoading = it
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        val buildingZone = orderArgs.information?.buildingZone?.title
        val buildingType = orderArgs.information?.buildingType?.title
        val supplementaryCover = orderArgs.information?.listCovers?.size
        val companyName = orderArgs.information?.companyName
        val totalPrice = orderArgs.information?.finalPrice
        val rateModel = orderArgs.information?.rateModel

        val buildingDetail = StringBuilder()
        val insuranceDetail = StringBuilder()
        // Commas in the zone title become periods, and the zone and building type are joined by "
        // . ".
        buildingDetail.append(buildingZone?.replace(",", ".")).append(" . ").append(buildingType)
        insuranceDetail.append(companyName)
        // The cover count is only added when it is not zero, so an order with no extra covers
        // shows just the company name.
        if (supplementaryCover != 0) insuranceDetail.append(" . ").append("$supplementaryCover پوشش اضافه")
        val price = totalPrice?.formatPrice() ?: ""
        // Without a rate model both texts are empty; a missing or zero rate shows "-" for both;
        // otherwise the rate is formatted with the default locale's number format.
        val ratingSuffix = if (rateModel == null) "" else if ((rateModel.rate ?: 0.0f) == 0.0f) "-" else "از 5"
        val ratingText = if (rateModel == null) "" else if ((rateModel.rate ?: 0.0f) == 0.0f) "-" else NumberFormat.getInstance().format(rateModel.rate)
        // Rate is scaled down by ten; a rate of 4.0 gives 0.4, while 5.0 gives 0.5, which is above
        // 0.45 and so doubles to 1.0. A missing rate counts as zero.
        var ratingValue = if (rateModel == null) 0.0f else (rateModel.rate ?: 0.0f) / 10
        // The threshold is strict, so a rate of 4.5 gives exactly 0.45 and stays unscaled.
        if (ratingValue > 0.45) ratingValue *= 2
        val hasRating = rateModel != null
        // A positive review count is shown with a fixed phrase after it; zero, negative or missing
        // counts give the fixed no-review text.
        val reviewCount = if (rateModel == null) "" else rateModel.totalReviews?.let {
            if (it > 0) "%s %s".format(it, "\"نظر داده\u200cاند \"") else "بدون نظر"
        } ?: "بدون نظر"
        viewModel.orderState =
            viewModel.orderState.copy(
                insuranceDetail = insuranceDetail.toString(),
                buildingDetail = buildingDetail.toString(),
                price = price,
                ratingValue = ratingValue,
                ratingSuffix = ratingSuffix,
                ratingText = ratingText,
                hasRating = hasRating,
                reviewCount = reviewCount,
            )
        // The value is set before observing, so the observer gets the summary state as soon as it
        // becomes active.
        viewModel.stateLiveData.value = viewModel.orderState
        viewModel.stateLiveData.observe(
            viewLifecycleOwner,
            ViewStateObserver(this),
        )
        viewModel.logoutState.observe(
            viewLifecycleOwner,
            ErrorObserver(this),
        )

        // Collection pauses below STARTED and restarts when the sheet is started again, so
        // navigation is never attempted while the sheet is stopped.
        lifecycleScope.launch {
            viewModel.receiptId.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect(OrderNavigationCollector(this@OrderInformationBottomSheet))
        }
        lifecycleScope.launch {
            viewModel.tokenState.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect(PaymentLinkCollector(this@OrderInformationBottomSheet))
        }

        binding.labelBuilding
            .setOnClickListener {
                // This tap also clears any loading spinner before sending index 0; a missing id is
                // sent as 0.
                binding.buttonObserve.setButtonText(getString(R.string.payment))
                binding.buttonObserve.isLoading = false
                viewModel.onEvent(
                    OrderInformationEvent.ActionEvent(
                        orderArgs.information?.id?.toLong() ?: 0,
                        0,
                    ),
                )
            }
        // The payment and toman labels send the same event with index 1.
        binding.labelPayment
            .setOnClickListener {
                viewModel.onEvent(
                    OrderInformationEvent.ActionEvent(
                        orderArgs.information?.id?.toLong() ?: 0,
                        1,
                    ),
                )
            }
        binding.labelToman
            .setOnClickListener {
                viewModel.onEvent(
                    OrderInformationEvent.ActionEvent(
                        orderArgs.information?.id?.toLong() ?: 0,
                        1,
                    ),
                )
            }
        binding.ratingViewStar
            .setOnClickListener {
                viewModel.onEvent(
                    OrderInformationEvent.ButtonEvent(
                        orderArgs.information?.id?.toLong() ?: 0,
                        1,
                    ),
                )
            }
        binding.buttonObserve.innerButton
            .setOnClickListener {
                viewModel.onEvent(
                    OrderInformationEvent.ButtonEvent(
                        orderArgs.information?.id?.toLong() ?: 0,
                        DEFAULT_INDEX,
                    ),
                )
            }
    }

    /**
     * Animations are stopped before the base teardown, while the button can still be reached
     * through the binding.
     */
    override fun onDestroyView() {
        binding.buttonObserve.stopAnimations()
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
