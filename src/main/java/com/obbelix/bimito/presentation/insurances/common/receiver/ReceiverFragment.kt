/*
 * Collects shipping details for an insurance order and reserves the shipment once the choices are
 * complete. Address, delivery and marketer-service choices come back from other destinations as
 * results keyed "selectedAddress", "delivery" and "marketerServices"; each handler writes into the
 * shared ReceiverViewModel and redraws its row. The delivery handler rebuilds
 * initialShippingRequest from the stored address plus the chosen day and period, and
 * updateButtonVisibility gates the submit button on which value rows are visible. The submit
 * button calls reserveShipping, whose success moves on to the price summary and whose error offers
 * a retry.
 */
package com.obbelix.bimito.presentation.insurances.common.receiver

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.FragmentReceiverBinding
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AddressRequestEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.InitialShippingRequestEns
import com.obbelix.bimito.presentation.addresses.AddressResponseModel
import com.obbelix.bimito.presentation.insurances.common.delivery.DeliveryModel
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.common.extensions.enable
import com.obbelix.bimito.common.extensions.disable
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.common.extensions.hideShowAnimation
import com.obbelix.bimito.common.util.ContextUtils
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.common.ReceiverState
import com.obbelix.bimito.presentation.insurances.common.receiver.ReceiverFragmentArgs as ReceiverArgs

/**
 * Screen fragment driven by BaseFragment, which it supplies with a binding, a view model, a title,
 * state rendering and colors.
 */
class ReceiverFragment : BaseFragment() {
    /**
     * Casts the base class's binding on every access, so it throws ClassCastException if vBinding
     * holds any other binding type.
     */
    private val binding get() = vBinding as FragmentReceiverBinding

    /**
     * Scoped to receiver_nav_graph, so every destination in that graph shares this one instance
     * while the graph stays on the back stack.
     */
    override val viewModel: ReceiverViewModel by hiltNavGraphViewModels(R.id.receiver_nav_graph)

    private val navArgs: ReceiverArgs by navArgs()

    val totalSteps: Int = 8
    override var title: String = "اطلاعات ارسال"

    companion object {
        const val INITIAL_STEP = 0
    }

    override fun createBinding(): ViewBinding {
        return FragmentReceiverBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        ContextUtils.trackScreen(this, "plijm", "travel", "main", "passengerInfo")

        val address =
            NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle?.get<AddressResponseModel>(
                "selectedAddress"
            )
        val marketerServices =
            NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle?.get<Boolean>(
                "marketerServices"
            )

        val delivery =
            NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle?.get<DeliveryModel>(
                "delivery"
            )

        val orderId = navArgs.orderId
        // The order id is stored before the request is built and the reservation info is fetched,
        // and both of those use it.
        viewModel.orderId.value = orderId

        // Starts a fresh request that carries only the order id; this runs on every onViewCreated,
        // including when the view is recreated after returning from a pushed destination. The
        // delivery handler later copies the address and schedule onto it.
        viewModel.initialShippingRequest.value = InitialShippingRequestEns().copy(orderId = orderId)

        // Fetches reserve info for this same order id.
        viewModel.getReserveShippingInfo(orderId)

        // The same coupon code is also passed on to the price summary after a successful
        // reservation.
        viewModel.usedCouponCode = navArgs.couponCode

        val insuranceTypeCode = navArgs.insuranceTypeCode
        viewModel.insuranceTypeCode.value = insuranceTypeCode

        // Every row icon starts disabled; the result handlers below enable the print and marketer
        // icons once a value arrives.
        binding.imageViewItem.isEnabled = false
        binding.imageViewItemPrint.isEnabled = false
        binding.imageViewItemExplanation.isEnabled = false
        binding.imageViewItemMarketerServices.isEnabled = false

        // Sets the submit button's starting state before any result has come back.
        updateButtonVisibility()


        // The divider color switches together with the marketer group, so the line is only drawn
        // while that row is shown.
        if (isMarketerServicesEnabled()) {
            binding.marketerServicesGroup.show()
            binding.explanationDivider.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.color_f2f2f2)
            )
        } else {
            binding.marketerServicesGroup.hide()
            binding.explanationDivider.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.transparent_white)
            )
        }

        binding.viewEmailPicker.setOnClickListener {
            val action = ReceiverFragmentDirections.actionReceiverFragmentToAddressListFragment(navArgs.orderId)
            // Both keys are written to this fragment's own back stack entry before navigating, so
            // they remain there while the address list is on screen.
            NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle?.set("page","receiver")
            NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle?.set("fillWithData",true)
            NavHostFragment.findNavController(this).navigate(action)
        }

        binding.viewPrintPicker.setOnClickListener {
            val action = ReceiverFragmentDirections.actionReceiverFragmentToSelectDeliveryFragment()
            NavHostFragment.findNavController(this).navigate(action)
        }

        binding.viewExplanationPicker.setOnClickListener {
            val action = ReceiverFragmentDirections.actionReceiverFragmentToAgreementFragment()
            NavHostFragment.findNavController(this).navigate(action)
        }

        binding.viewMarketerServicesPicker.setOnClickListener {
            val action =
                ReceiverFragmentDirections.actionReceiverFragmentToMarketerServicesFragment()
            NavHostFragment.findNavController(this).navigate(action)
        }

        // Only starts the request; the outcome is delivered through the reserveShipping LiveData
        // observed below.
        binding.buttonEnter.innerButton.setOnClickListener {
            viewModel.reserveShipping()
        }

        // The loading branch does nothing. On success the order id falls back to -1L when it is
        // unset, so an empty orderId is sent as order = -1. On error the dialog's retry calls
        // reserveShipping again with the same view model state.
        viewModel.reserveShipping.observe(viewLifecycleOwner) {
            it.handle(
                onLoading = {

                },
                onSuccess = {
                    ContextUtils.trackAction(this, "plijm", "travel", "main","passengerInfo","buttonInvoice")

                    val pdfUrl = null as String? // the reserved shipment carries no summary file

                    val action =
                        ReceiverFragmentDirections.actionReceiverFragmentToPriceSummaryFragment(
                            order = viewModel.orderId.value ?: -1L,
                            bottomTextNotEnabled = true,
                            bottomTextEnabled = false,
                            couponCode = navArgs.couponCode,
                            pdfUrl = pdfUrl,
                        )
                    NavHostFragment.findNavController(this).navigate(action)
                },
                onError = {
                    requireContext().showErrorDialog(
                        message = it.message,
                        buttonText = getString(R.string.common_retry)
                    ) { viewModel.reserveShipping() }
                }
            )
        }

        // Stores the chosen address in mutableAddress, which the delivery handler reads later to
        // fill customerName and the request's address.
        ContextUtils.observeResult(this, R.id.receiverFragment, "selectedAddress", true) { address: AddressResponseModel ->
            viewModel.mutableAddress.value = address
        }

        // Each branch tests address.isNullOrEmpty(): when it is empty, the picker is enabled and
        // only the title group shows; once it is filled, the picker is disabled and the value
        // group and icon show instead.
        viewModel.address.observe(viewLifecycleOwner) { address ->
            binding.apply {
                viewEmailPicker.isEnabled = address.isNullOrEmpty()
                if (address.isNullOrEmpty()) {
                    groupValue.hide()
                } else {
                    groupValue.show()
                }

                if (address.isNullOrEmpty()) {
                    imageViewItem.hide()
                } else {
                    imageViewItem.show()
                }

                if (address.isNullOrEmpty()) {
                    groupTitle.show()
                } else {
                    groupTitle.hide()
                }

                textViewValue.text = address.describe()
            }
        }

        // A non-empty email enables the print picker, shows its icon and the title group, and
        // hides the value group. An empty email hides the icon and the title, and leaves the value
        // group as it was.
        viewModel.email.observe(viewLifecycleOwner) { email ->
            binding.apply {
                viewPrintPicker.isEnabled = email.isNullOrEmpty().not()
                if (email.isNullOrEmpty().not()) {
                    groupValuePrint.hide()
                    groupTitlePrint.show()
                }

                if (email.isNullOrEmpty().not()) {
                    imageViewItemPrint.show()
                } else {
                    imageViewItemPrint.hide()
                }

                if (email.isNullOrEmpty()) {
                    groupTitlePrint.hide()
                }
            }
        }


        // A null value is skipped by let. true disables the picker and shows the icon; any other
        // value hides both the title group and the icon.
        viewModel.marketerConsent.observe(viewLifecycleOwner) { marketerServices ->
            marketerServices?.let {
                binding.apply {
                    viewMarketerServicesPicker.isEnabled = marketerServices != true
                    if (marketerServices == true) {
                        groupValueMarketerServices.hide()
                        groupTitleMarketerServices.show()
                    }

                    if (marketerServices == true) {
                        imageViewItemMarketerServices.show()
                    } else {
                        imageViewItemMarketerServices.hide()
                    }

                    if (marketerServices != true) {
                        groupTitleMarketerServices.hide()
                    }

                    // The phone is read once, when the observer fires, so it does not change if
                    // customerPhone changes later.
                    val phone = viewModel.customerPhone
                    textViewValueMarketerServices.text = buildString {
                        if (marketerServices == true) {
                            append("بله")
                        } else {
                            append("خیر")
                        }
                        // The first else belongs to the agreement check and the second to
                        // isMarketerServicesEnabled. With the feature on, agreement picks between
                        // the affirmative text plus the phone and the negative text. With it off,
                        // only ". " and the phone are appended.
                        if (isMarketerServicesEnabled())
                            if (viewModel.agreement.value == true) {
                                append(". بله . ")
                                append(phone)
                            } else {
                                append(". خیر")
                            } else append(". $phone")
                    }
                }
            }
        }

        // Runs for a DeliveryModel passed under "delivery". It stores the model, switches the
        // print row from its title to its value, and enables the icon.
        ContextUtils.observeResult(this, R.id.receiverFragment, "delivery", true) { delivery: DeliveryModel ->
            viewModel.selectedDelivery.value = delivery

            binding.apply {
                groupTitlePrint.hide()
                groupValuePrint.show()
                imageViewItemPrint.enable()
                // Read from mutableAddress, so the name is only present if an address result
                // arrived first; a null name is appended as the text "null".
                val customerName = viewModel.mutableAddress.value?.customerName
                // Period and day are read from the view model when the result arrives; string
                // templates print "null" for any of them that is missing.
                val period = viewModel.selectedPeriod.value
                val date = viewModel.selectedDeliveryDay.value
                textViewValuePrint.text = buildString {
                    // Only an explicit false picks the first label, so a null hasDelivery is shown
                    // the same as true.
                    append(if (delivery.hasDelivery == false) "خیر" else "بله")
                    append(" . ")
                    append(customerName)
                    append("\n")
                    append("تحویل ${date?.persianDay} ${date?.persianDate}")
                    append("\n")
                    append("ساعت ${period?.start} تا ${period?.end}")
                }

                // Rebuilds the request from the current value. hasShipping follows the label rule
                // above: hasDelivery true or null gives true, and false gives false.
                with(viewModel) {
                    // Every address field comes from mutableAddress. lat and lng go through
                    // toString on a nullable, so a missing coordinate becomes the text "null"
                    // rather than null. district uses toIntOrNull, so text that is not a number
                    // becomes null.
                    initialShippingRequest.value = initialShippingRequest.value.copy(
                        address = AddressRequestEns(
                            address = mutableAddress.value?.address,
                            city = mutableAddress.value?.city,
                            cityID = mutableAddress.value?.cityID,
                            customerID = mutableAddress.value?.customerID,
                            customerName = mutableAddress.value?.customerName,
                            district = mutableAddress.value?.district?.toIntOrNull(),
                            id = mutableAddress.value?.id,
                            lat = mutableAddress.value?.lat.toString(),
                            lng = mutableAddress.value?.lng.toString(),
                            mobilePhoneNumber = mutableAddress.value?.mobilePhoneNumber,
                            phoneNumber = mutableAddress.value?.phoneNumber,
                            province = mutableAddress.value?.province,
                            provinceID = mutableAddress.value?.provinceID,
                            zipCode = mutableAddress.value?.zipCode
                        ),
                        date = selectedDeliveryDay.value?.date,
                        reservePeriodId = selectedPeriod.value?.id,
                        hasShipping = delivery.hasDelivery != false
                    )
                }

                // The print value group is visible by this point, which satisfies the print half
                // of the button rule.
                updateButtonVisibility()
            }
        }

        viewModel.termsAccepted.observe(viewLifecycleOwner) {
        }

        // An empty or null description shows the hint text and hides the icon; any text hides the
        // hint and shows the icon, with the title and value groups animated in the same direction.
        viewModel.description.observe(viewLifecycleOwner) {
            binding.apply {
                textViewValueExplanation.text = it
                textViewTitleHint.text =
                    if (it.isNullOrEmpty()) getString(
                        R.string.title_describe_car_menu_hint
                    ) else ""
                imageViewItemExplanation.isVisible = it?.isNotEmpty() == true

                hideShowAnimation(groupTitleExplanation, it?.isNotEmpty() == true)
                hideShowAnimation(groupValueExplanation, it?.isNotEmpty() == true)

            }
        }

        // Writes to the same hint view that the description observer sets, so whichever of the two
        // fires last decides the text shown.
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            binding.textViewTitleHint.text = it
        }

        // The Boolean result itself is ignored; the row text is rebuilt from marketerService,
        // agreement and mutablePhone held in the view model.
        ContextUtils.observeResult(this, R.id.receiverFragment, "marketerServices", true) { _: Boolean ->

            binding.apply {
                groupTitleMarketerServices.hide()
                groupValueMarketerServices.show()
                imageViewItemMarketerServices.enable()

                textViewValueMarketerServices.text = buildString {
                    if (viewModel.marketerService.value == true) {
                        append("بله ")
                    } else append("خیر ")

                    if (viewModel.agreement.value == true) {
                        append(". بله . ")
                        append(viewModel.mutablePhone.value)
                    } else append(". خیر")


                }
                // The marketer value group is now visible, which satisfies the marketer half of
                // the button rule when that feature is enabled.
                updateButtonVisibility()
            }
        }
    }

    /**
     * Uses visibility of the value groups as the completeness test. With marketer services
     * enabled, the button needs both the print and the marketer values shown: print shown with
     * marketer hidden leaves it disabled. With the feature off, the print value alone decides.
     */
    private fun updateButtonVisibility() {

        binding.apply {

            if (isMarketerServicesEnabled()) {
                if (groupValuePrint.isVisible && groupValueMarketerServices.isVisible)
                    buttonEnter.innerButton.enable()
                else
                    buttonEnter.innerButton.disable()
            } else {
                if (groupValuePrint.isVisible)
                    buttonEnter.innerButton.enable()
                else
                    buttonEnter.innerButton.disable()
            }
        }
    }

    /**
     * Assumes every state is a ReceiverState, so any other UiState throws ClassCastException; a
     * non-null error is shown as a message.
     */
    override fun renderState(state: UiState) {
        (state as ReceiverState).error?.let { ContextUtils.showMessage(this, it) }

    }

    /**
     * Calls the base implementation first, then calls setColors with the primary color and white
     * twice on the value it returns.
     */
    override fun applyColors() = super.applyColors().run {
        setColors(
            R.color.colorPrimary,
            R.color.white,
            R.color.white
        )
    }
}
