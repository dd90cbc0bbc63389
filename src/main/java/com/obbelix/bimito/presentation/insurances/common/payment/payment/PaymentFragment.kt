package com.obbelix.bimito.presentation.insurances.common.payment.payment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.navArgs
import com.obbelix.bimito.databinding.FragmentPaymentBinding
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.common.payment.payment.ipgbottomsheet.IpgModel
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model.ValidateCouponCodeResponseModel
import com.obbelix.bimito.presentation.insurances.common.payment.payment.DeviceInfo
import com.obbelix.bimito.common.extensions.gone
import com.obbelix.bimito.common.extensions.isNotNull
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.presentation.utils.ValidationUtils
import com.obbelix.bimito.presentation.utils.KeyboardUtils
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.insurances.common.payment.payment.PaymentFragmentArgs
import com.obbelix.bimito.presentation.insurances.common.payment.payment.PaymentRequest
import com.obbelix.bimito.presentation.insurances.common.payment.payment.PaymentState
import com.obbelix.bimito.presentation.insurances.common.payment.payment.PaymentParams
import com.obbelix.bimito.presentation.base.UiState

// Fragment class responsible for displaying the payment screen and handling payment-related user interactions
@dagger.hilt.android.AndroidEntryPoint(BaseFragment::class) class PaymentFragment : Hilt_PaymentFragment() {

    private val argsLazy: PaymentFragmentArgs by navArgs()

    override val viewModel: PaymentViewModel by viewModels()

    private var toolbarType = 8

    override var title: String = "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u067e\u0631\u062f\u0627\u062e\u062a"

    override fun onDestroyView() {
        super.onDestroyView()
        // Hide the activity's bar again when the view is destroyed
        myActivity.setBottomBarVisible(false)
    }

    override fun createBinding(): FragmentPaymentBinding = FragmentPaymentBinding.inflate(layoutInflater)
    private val binding get() = vBinding as FragmentPaymentBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        KeyboardUtils.logEvent(this, "hdeue", "travel", "main", "receiver")

        // Initialize the screen with payment information and setup UI listeners
        viewModel.loadPaymentScreen(args.receiptId, args.insureCompanyId)
        binding.run {
            // Toggle the rules checkbox when the rules description is clicked
            textViewRuleDescription.setOnClickListener {
                // Toggling here fires the change listener below, which updates the gateway
                // section.
                checkboxConfirmRules.isChecked = !checkboxConfirmRules.isChecked
            }
            // Start the payment with the built payment parameters
            buttonPay.setOnClickListener {
                viewModel.pay(createPaymentParams())
            }
            // Set listener for "paymentWay" clicking event
            paymentWay.root.setOnClickListener {
                // Navigate to payment option fragment
                viewModel.navigate(PaymentFragmentDirections.actionPaymentFragmentToPaymentOptionFragment(args.receiptId))
            }
            // Set listener for "checkboxConfirmRules" checkbox state change
            checkboxConfirmRules.setOnCheckedChangeListener { _, isChecked ->
                // Toggle payment visibility based on checkbox state
                setPaymentVisible(isChecked)
            }
            // Set listener for "checkboxConfirmWallet" checkbox state change
            checkboxConfirmWallet.setOnCheckedChangeListener { _, isChecked ->
                // Set cash value based on checkbox state
                if (isChecked) viewModel.setCashToman() else viewModel.resetCash()
            }
            // Set listener for retry button click
            retryGroup.retryButton.setOnClickListener {
                // Retry reloads with the same arguments as the first load.
                viewModel.loadPaymentScreen(args.receiptId, args.insureCompanyId)
            }

            // Set listener for "Discount Passed" result from another fragment
            KeyboardUtils.observeResult(
                this@PaymentFragment, "discount_passed", true
            ) { couponCodeResponseModel: ValidateCouponCodeResponseModel? ->
                viewModel.couponValidationResponse.postValue(couponCodeResponseModel)
                // This is written synchronously while the response above is posted, so observers
                // can see the code before the response.
                viewModel.paymentCodeState.value = couponCodeResponseModel?.code
                viewModel.hasCouponCodeValue.value = couponCodeResponseModel.isNotNull()
                // Payment info is only recalculated when a coupon with a code arrived and payment
                // info is already loaded; otherwise the coupon state is reset.
                if (couponCodeResponseModel.isNotNull() && couponCodeResponseModel?.code.isNotNull() &&
                    viewModel.getPaymentInfoValue().isNotNull()
                ) {
                    viewModel.getPaymentInfo(
                        ipCode = couponCodeResponseModel?.code,
                        minCart = couponCodeResponseModel?.minCart.toString(),
                        discountValue = couponCodeResponseModel?.discountPercent.toString()
                    )
                } else {
                    viewModel.resetCouponCode()
                }
            }
            // Set listener for IPG payment result from another fragment
            KeyboardUtils.observeResult(this@PaymentFragment, "ipg_key", true) { ipgModel: IpgModel? ->
                viewModel.sessionTokenState.value = ipgModel?.description
                viewModel.ipgModelState.value = ipgModel
            }
        }

        // Collect payment button state changes
        lifecycleScope.launchWhenStarted {
            // Collection runs only while the view is resumed and restarts on every resume, so the
            // button state is refreshed after returning from another screen.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.isPayButtonEnabled.collect { isPayButtonEnabled ->
                    binding.buttonPay.isEnabled = isPayButtonEnabled
                }
            }
        }

        // Observe different LiveData changes
        viewModel.ipgModelReadOnly.asLiveData().observe(viewLifecycleOwner) { ipgModel ->
            if (ipgModel == null) setupIpgPaymentWay()
        }
        viewModel.hasCouponCode.observe(viewLifecycleOwner) { hasCoupon ->
            binding.recyclerview.visibility = if (hasCoupon == true) View.VISIBLE else View.GONE
        }
        viewModel.paymentInfoReadOnly.asLiveData().observe(viewLifecycleOwner) { paymentInfo ->
            binding.checkboxConfirmWallet.isEnabled = paymentInfo != null
        }
    }

    // Render the payment state: prices, load error, message and error
    override fun renderState(state: UiState) {
        val paymentState = state as PaymentState
        with(binding) {
            paymentState.paymentInfo?.let {
                viewSuccess.show()
                val walletCredit = it.walletCredit
                if (walletCredit.isNotNull() && walletCredit!! > 0L) {
                    // The wallet covers the whole price, so no payment gateway is needed
                    if (walletCredit >= (it.finalPrice ?: 0L)) {
                        setPaymentVisible(false)
                        // This flag is read by createPaymentParams, so a wallet-only payment is
                        // sent with it set to true.
                        viewModel.isPaymentLoading = true
                    } else {
                        setPaymentVisible(true)
                    }
                } else {
                    // With no usable wallet credit the gateway section shows only for a non-zero
                    // price; a null final price counts as zero.
                    setPaymentVisible((it.finalPrice ?: 0L) != 0L)
                }
                textViewWalletPriceValue.text = ValidationUtils.formatPrice(it.walletBalance.toString())
                textViewFinalPriceValue.text = ValidationUtils.formatPrice(it.finalPrice.toString())
            }
            paymentState.loadError?.let {
                setPaymentVisible(false)
                viewSuccess.gone()
                retryGroup.root.show()
                // If error message is for invalid pipeline, set custom message and homepage redirect
                if (it.message == getString(R.string.invalid_shopping_pipe_line)) {
                    retryGroup.retryMessage.text = requireContext().getString(R.string.invalid_pipe_line)
                    retryGroup.retryButton.text = requireContext().getString(R.string.return_to_home)
                    // This replaces the reload listener set in onViewCreated, so after this error
                    // the retry button navigates home for the rest of the view's life.
                    retryGroup.retryButton.setOnClickListener {
                        viewModel.navigate(ActionOnlyNavDirections(R.id.action_global_homeFragment))
                    }
                } else {
                    retryGroup.retryMessage.text = it.message
                }
            }
            // Any toast message ends the flow by sending the user home.
            paymentState.toastMessage?.let {
                KeyboardUtils.showToast(this@PaymentFragment, it)
                viewModel.navigate(ActionOnlyNavDirections(R.id.action_global_homeFragment))
            }
            paymentState.error?.let {
                KeyboardUtils.showError(this@PaymentFragment, it)
                KeyboardUtils.hideLoading(this@PaymentFragment)
            }
        }
    }

    // Build PaymentParams for payment information and return it as a string
    fun createPaymentParams(): String {
        // Comparing two different constants is always false, so only the branch below runs and
        // device identifiers are always included.
        if ("customer" == "marketer") {
            // Throws if the receipt id is not a whole number.
            val receiptId = args.receiptId.toLong()
            val gatewayId = viewModel.ipgModelState.value?.gatewayId
            val couponCode = viewModel.getCouponValidationResult()?.code
            val isLoading = viewModel.isPaymentLoading
            return PaymentParams(
                receiptId,
                gatewayId,
                couponCode,
                isLoading,
                path = "https://payment.example/"
            ).toString()
        }
        val receiptId = args.receiptId.toLong()
        val gatewayId = viewModel.ipgModelState.value?.gatewayId
        val couponCode = viewModel.getCouponValidationResult()?.code
        val isLoading = viewModel.isPaymentLoading
        val adId = viewModel.getAdvertisingIdValue()
        val deviceId = DeviceInfo.getDeviceId()
        val model = DeviceInfo.getDeviceModel()
        return PaymentParams(
            receiptId,
            gatewayId,
            couponCode,
            isLoading,
            advertisingId = adId,
            deviceId = deviceId,
            deviceModel = model,
            path = "https://payment.example/"
        ).toString()
    }

    // Show or hide payment related views based on boolean value
    fun setPaymentVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.viewDividerOne.visibility = View.VISIBLE
            binding.paymentWay.root.visibility = View.VISIBLE
            viewModel.isPaymentWayVisible.value = true
        } else {
            // Hiding the section also clears the chosen gateway and session token, so a later pay
            // call carries no gateway id until one is picked again.
            setupIpgPaymentWay()
            viewModel.sessionTokenState.value = null
            viewModel.ipgModelState.value = null
            binding.paymentWay.root.visibility = View.GONE
            binding.viewDividerOne.visibility = View.GONE
            viewModel.isPaymentWayVisible.value = false
        }
    }

    override fun onResume() {
        super.onResume()

        // Set toolbar colors
        setToolbarColors(R.color.colorPrimary, R.color.white, R.color.white)

        // Setup discount banner if application is not in marketer mode
        if ("customer" != "marketer") {
            myActivity.setDiscountBanner(
                true,
                R.drawable.discount_code_bg_state_blue,
                R.color.discount_green_selector
            ) {
                // Only the request field is set; the other state fields are left null.
                viewModel.stateEvent.value = PaymentState(
                    null,
                    null,
                    null,
                    null,
                    null,
                    PaymentRequest(
                        args.receiptId,
                        args.insureCompanyId,
                        viewModel.getPaymentInfoValue()?.totalPrice.toString(),
                        viewModel.paymentCodeState.value,
                        null
                    ),
                    null
                )
            }
        }
    }

    // Get toolbar type used in this fragment
    fun getToolbarType(): Int = toolbarType

    // Get title of the screen used in this fragment

    // Set screen title used in this fragment

    // Get lazy initialized PaymentFragmentArgs object used for passing data between screens
    private val args: PaymentFragmentArgs get() = argsLazy

    // Setup UI for IPG payment option
    fun setupIpgPaymentWay() {
        binding.paymentWay.groupTitle.show()
        binding.paymentWay.groupBazaryabLink.gone()
        binding.paymentWay.imageViewItem.isEnabled = false
        binding.paymentWay.textView.text = getString(R.string.payment_ipg)
    }
}
