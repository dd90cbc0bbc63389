package com.obbelix.bimito.presentation.insurances.common.generalPayment.payment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.common.util.StringUtils
import com.obbelix.bimito.databinding.FragmentGeneralPaymentBinding
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.base.UiState
import javax.inject.Inject
import javax.inject.Named
import com.obbelix.bimito.presentation.insurances.common.generalPayment.payment.ipgbottomsheet.BaseIpgFragment
import com.obbelix.bimito.presentation.insurances.common.generalPayment.payment.ipgbottomsheet.GeneralIpgBottomSheetArgs
import com.obbelix.bimito.presentation.insurances.common.generalPayment.payment.ipgbottomsheet.NAV_BACK_KEY

/**
 * The general payment of a receipt (arg receiptId): the price to pay, the wallet, a coupon, and
 * pay, which opens the payment gateway of the billing service in the browser.
 */
@dagger.hilt.android.AndroidEntryPoint(BaseFragment::class)
class GeneralPaymentFragment : Hilt_GeneralPaymentFragment() {

    private val paymentViewModel: GeneralPaymentViewModel by viewModels()
    override val viewModel get() = paymentViewModel

    override var title: String = "پرداخت"

    @Inject @Named("baseUrl") lateinit var baseUrl: String

    private val receiptId get() = requireArguments().getString("receiptId").orEmpty()
    private val b get() = vBinding as FragmentGeneralPaymentBinding

    /** The payment gateway chosen (its type), if any; the billing service picks one otherwise. */
    private var ipgId: Int? = null

    override fun createBinding(): ViewBinding = FragmentGeneralPaymentBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (paymentViewModel.receiptId.value.isEmpty()) {
            // the discount code the order carries (the pre-invoice hands it on)
            paymentViewModel.usedCouponCode = GeneralPaymentFragmentArgs.fromBundle(requireArguments()).usedCouponCode
            paymentViewModel.load(receiptId, "")
        }
        b.checkboxWallet.setOnCheckedChangeListener { _, checked -> paymentViewModel.getPaymentInfo(allowed = checked) }
        b.buttonCoupon.setOnClickListener {
            paymentViewModel.getPaymentInfo(couponCode = b.editTextCoupon.text.toString().trim(), discount = null, discountPercent = null)
        }
        b.buttonPay.setOnClickListener { pay() }
        // the gateway: chosen in GeneralIpgBottomSheet, handed back under NAV_BACK_KEY
        b.buttonIpg.setOnClickListener {
            androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(
                com.obbelix.bimito.R.id.generalIpgBottomSheet, GeneralIpgBottomSheetArgs(receiptId).toBundle()
            )
        }
        parentFragmentManager.setFragmentResultListener(NAV_BACK_KEY, viewLifecycleOwner) { _, result ->
            if (result.getBoolean(BaseIpgFragment.WITH_IPG_ID)) ipgId = result.get(BaseIpgFragment.IPG_ID) as Int?
            result.getString(BaseIpgFragment.IPG_NAME)?.let { b.buttonIpg.text = getString(com.obbelix.bimito.R.string.ipg_choose, it) }
        }
    }

    override fun renderState(state: UiState) {
        state as PaymentViewState
        state.response?.let {
            b.textViewPrice.text = "مبلغ قابل پرداخت: ${StringUtils.formatPrice(it.price.toString())} تومان"
            b.textViewWallet.text = "موجودی کیف پول: ${StringUtils.formatPrice((it.balance ?: 0).toString())} تومان"
            val typed = b.editTextCoupon.text.toString().trim()
            b.textViewCoupon.text = when {
                StringUtils.isValid(it.giftCode) -> "کد تخفیف ${it.giftCode} اعمال شد"
                typed.isNotEmpty() -> "کد تخفیف معتبر نیست"
                else -> ""
            }
            b.buttonPay.isEnabled = true
        }
        (state.error ?: state.couponError)?.let { b.textViewCoupon.text = it.message }
    }

    /** Opens the gateway for the price last shown, with the wallet and coupon chosen. */
    private fun pay() {
        val response = paymentViewModel.getPaymentResponse() ?: return
        val url = Uri.parse(baseUrl).buildUpon().appendEncodedPath("api/general-payment/receipts/$receiptId/pay")
            .appendQueryParameter("amount", response.price.toString())
            .appendQueryParameter("useWallet", paymentViewModel.isPaymentAllowed().toString())
            .apply { paymentViewModel.getValidatedCoupon()?.code?.let { appendQueryParameter("giftCode", it) } }
            .apply { ipgId?.let { appendQueryParameter("ipgType", it.toString()) } }
            .build()
        startActivity(Intent(Intent.ACTION_VIEW, url))
    }
}
