/*
 * Shows the price summary of an order whose shipment is already reserved. It reads everything from
 * the ReceiverViewModel shared across the receiver navigation graph, plus its own navigation
 * arguments. The screen is drawn once in initViews and does not react to state changes. Continue
 * turns the stored insurance code into a type and navigates to that pre-invoice, passing the order
 * id and a coupon.
 */
package com.obbelix.bimito.presentation.insurances.common.receiver

import android.content.Intent
import android.net.Uri
import android.view.View
import android.os.Bundle
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.navArgs
import com.obbelix.bimito.R
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.databinding.FragmentPriceSummaryBinding
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.base.UiState

/**
 * Price summary of an order whose shipment is already reserved (reached from the receiver step):
 * the delivery day, time and address with the shipping cost; continue goes to the pre-invoice
 * of the order's insurance type.
 */
class PriceSummaryFragment : BaseFragment() {
    /**
     * Scoped to receiver_nav_graph, so this is the same instance the earlier receiver screens
     * filled with the shipment and insurance code.
     */
    override val viewModel: ReceiverViewModel by hiltNavGraphViewModels(R.id.receiver_nav_graph)
    private val args: PriceSummaryFragmentArgs by navArgs()
    private val binding get() = vBinding as FragmentPriceSummaryBinding
    /**
     * The screen title, shown as given.
     */
    override var title: String = "خلاصه قیمت"

    /**
     * Inflates the layout that the `binding` getter casts back to FragmentPriceSummaryBinding.
     */
    override fun createBinding() = FragmentPriceSummaryBinding.inflate(layoutInflater)

    /**
     * Left empty because every view is filled once in initViews.
     */
    override fun renderState(state: UiState) {}

    /**
     * Fills the shipment, the PDF link and the continue button when the view is created.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // With no reserved shipment, both texts keep their layout defaults. Only hasShipping ==
        // false shows the no-delivery text, and null still lists the delivery lines. A missing
        // address drops its line, and null address parts are skipped.
        viewModel.reserveShipping.value?.let { shipment ->
            binding.textViewShipment.text = if (shipment.hasShipping == false) getString(R.string.receiver_no_delivery) else listOfNotNull(
                "تحویل ${shipment.persianDay.orEmpty()} ${shipment.persianDate.orEmpty()}",
                "ساعت ${shipment.start.orEmpty()} تا ${shipment.end.orEmpty()}",
                shipment.address?.let { listOfNotNull(it.province, it.city, it.address).joinToString("، ") },
            ).joinToString("\n")
            // "%,d" groups thousands using the default locale. A missing price shows 0, and 25000
            // shows as "25,000" in an English locale.
            binding.textViewShippingPrice.text = getString(R.string.price_summary_shipping, "%,d".format(shipment.shippingPrice ?: 0))
        }
        // The PDF link appears only when a pdfUrl argument was passed.
        args.pdfUrl?.let { url ->
            binding.textViewPdf.show()
            // Opens the URL with whatever app handles ACTION_VIEW for it.
            binding.textViewPdf.setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
        }
        // The type is looked up when the button is tapped, not when the screen is drawn.
        binding.buttonContinue.innerButton.setOnClickListener {
            // An unknown or missing code makes the tap do nothing.
            val type = InsuranceRedirect.typeOf(viewModel.insuranceTypeCode.value) ?: return@setOnClickListener
            // The coupon from the arguments wins. The view model's used coupon is the fallback,
            // and the order id is passed as text.
            viewModel.navigate(InsuranceRedirect.create(args.order.toString(), type, args.couponCode ?: viewModel.usedCouponCode))
        }
    }
}
