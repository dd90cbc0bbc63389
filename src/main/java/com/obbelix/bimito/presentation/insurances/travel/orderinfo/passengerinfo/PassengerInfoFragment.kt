/*
 * Shows the passenger list of a travel insurance order and leads on to payment. On view creation
 * it seeds the fragment's view model from the navigation args, keeping the list shared across the
 * nav graph when it still matches. It also listens for two back-stack results: edited passenger
 * details, merged into the list by passengerId, and a confirmation that calls postPassengerInfo.
 * When a state with passengers reaches onState, the current list is copied to the shared view
 * model and a payment event is sent, its kind chosen by isFromReceipt.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.OrderInfoSharedViewModel
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.confirmInfoBottomSheet.ConfirmInfo
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.model.PassengerInfoAdapterModel
import com.obbelix.bimito.common.extensions.findNavigationResult
import com.obbelix.bimito.common.extensions.isNotNull
import com.obbelix.bimito.common.extensions.isNotNullOrEmpty
import com.obbelix.bimito.common.extensions.sendScreenEvent
import com.obbelix.bimito.databinding.FragmentPassengerInfoBinding
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.PassengerInfoScreen as BaseOrderInfoFragment
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.NavigateToPassengerDetailEvent
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.PassengerInfoFragmentArgs as PassengerInfoNavArgs
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.PassengerInfoState
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.ProceedPaymentEvent
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.ProceedPaymentWithReceiptEvent
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.PassengerInfoAdapter
import com.obbelix.bimito.presentation.base.ErrorObserver
import com.obbelix.bimito.presentation.base.ViewStateObserver
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.OnEnterClickListener

/**
 * Marks the fragment for Hilt injection, so the view models below come from Hilt. The annotation
 * names PassengerInfoScreen, imported here under an alias.
 */
@dagger.hilt.android.AndroidEntryPoint(BaseOrderInfoFragment::class)
class PassengerInfoFragment :
    Hilt_PassengerInfoFragment() {

    //region variables
    private val sharedViewModel: OrderInfoSharedViewModel by hiltNavGraphViewModels(R.id.nested_navigation_travel_inquiry)

    /**
     * Supplies receiptId, passengers, usedCouponCode and isFromReceipt, which setupPassenger and
     * onState read.
     */
    private val navArgs: PassengerInfoNavArgs by navArgs()

    override val viewModel: PassengerInfoViewModel by viewModels()

    companion object {
        private const val ZERO_INDEX = 0
    }

    //endregion

    //region functions
    override fun createBinding() =
        FragmentPassengerInfoBinding.inflate(layoutInflater)

    /**
     * setupPassenger runs first, so the view model holds its list and coupon before the observers
     * below deliver anything.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {

        sendScreenEvent("cvkql", "travel", "main", "product")

        setupPassenger()

        // When the confirmation result comes back with userInfoIsChecked true, the passengers are
        // posted. An unchecked result does nothing.
        findNavigationResult<ConfirmInfo>(
            R.id.passengerInfoFragment,
            "confirmUserInfo",
            true
        ) {
            it.also { confirmInfo ->
                if (confirmInfo.userInfoIsChecked) {
                    viewModel.postPassengerInfo()
                }
            }
        }

        with(binding as FragmentPassengerInfoBinding) {

            buttonEnter.innerButton.setOnClickListener(
                OnEnterClickListener(this@PassengerInfoFragment)
            )
        }

        viewModel.passengers.observe(viewLifecycleOwner, ErrorObserver(this))

        sharedViewModel.passengers.observe(viewLifecycleOwner, ViewStateObserver(this))
    }

    /**
     * Only a state whose passengers is not null moves on to payment. A reset PassengerInfoState
     * has no passengers and so sends nothing.
     */
    override fun onState(state: UiState) {

        (state as PassengerInfoState).passengers?.also {

            with(sharedViewModel) {

                // Copies the edited list into the graph-scoped holder so setupPassenger can reuse
                // it if this screen is built again.
                mutablePassengers.value = viewModel.currentPassengers
            }

            // A run from a receipt sends ProceedPaymentEvent with the receipt id as it is.
            // Otherwise ProceedPaymentWithReceiptEvent gets the id as a string. Both carry the
            // stored coupon code.
            if (navArgs.isFromReceipt) {
                viewModel.sendEvent(
                    ProceedPaymentEvent(
                        navArgs.receiptId,
                        11,
                        viewModel.usedCouponCode
                    )
                )
            } else {
                viewModel.sendEvent(
                    ProceedPaymentWithReceiptEvent(
                        navArgs.receiptId.toString(), viewModel.usedCouponCode
                    )
                )
            }
            // The sent state is handed on once: a view that comes back (back from payment) shows the passengers again.
            viewModel.state.value = PassengerInfoState()
        }
    }

    /**
     * The adapter is detached before super, so the list's adapter no longer points into the view
     * hierarchy being destroyed.
     */
    override fun onDestroyView() {

        (binding as FragmentPassengerInfoBinding).recyclerviewPassengerInfo.adapter = null

        super.onDestroyView()
    }

    fun navigateToPassengerDetailInfo(
        passenger: PassengerInfoAdapterModel
    ) {

        // The event is sent only while this fragment is the current destination. A second tap
        // after navigation has started, or a null destination, does nothing.
        findNavController().currentDestination?.apply {
            if (this.id == R.id.passengerInfoFragment) viewModel.sendEvent(
                NavigateToPassengerDetailEvent(passenger)
            )
        }
    }

    override fun onResume() {
        super.onResume()

        setToolbarColors(
            R.color.colorPrimary,
            R.color.white,
            R.color.white
        )

        // Reading an unassigned lateinit property throws, so the adapter is checked first. If the
        // first passenger already has a name, its detail screen opens again.
        if (this::passengerInfoAdapter.isInitialized) {
            passengerInfoAdapter.apply {
                if (list[ZERO_INDEX].isNotNull()) {
                    if (list[ZERO_INDEX].name.isNotNullOrEmpty()) {
                        navigateToPassengerDetailInfo(list[ZERO_INDEX])
                    }
                }
            }
        }
    }

    /**
     * The shared list is cleared unless every requested passenger matches the stored one by
     * receipt, age id, age title and position. A matching stored list is reused, so edits are
     * carried over; otherwise a fresh list is built from the nav args.
     */
    private fun setupPassenger() = with(viewModel) {

        // Stored for the payment events sent later from onState.
        usedCouponCode = navArgs.usedCouponCode

        with(sharedViewModel) {

            val requestedPassengers = ArrayList<PassengerInfoAdapterModel>()
            // passengerId is the 1-based position. For example, three requested passengers get ids
            // 1, 2 and 3, and these ids are how edits are matched later.
            navArgs.passengers?.forEachIndexed { index, passenger ->
                requestedPassengers.add(
                    PassengerInfoAdapterModel(
                        receiptID = navArgs.receiptId,
                        passengerAgeID = passenger.id,
                        passengerAgeTitle = passenger.title,
                        passengerId = index + 1
                    )
                )
            }

            // the stored passengers are kept only when they still match the requested ones
            val isSamePassengers = mutablePassengers.value.isNotNullOrEmpty() &&
                    mutablePassengers.value?.size == requestedPassengers.size &&
                    requestedPassengers.indices.all { index ->

                        requestedPassengers[index].receiptID == mutablePassengers.value!![index].receiptID &&
                                requestedPassengers[index].passengerAgeID == mutablePassengers.value!![index].passengerAgeID &&
                                requestedPassengers[index].passengerAgeTitle == mutablePassengers.value!![index].passengerAgeTitle &&
                                requestedPassengers[index].passengerId == mutablePassengers.value!![index].passengerId

                    }

            // A list that differs in size or in any field is dropped, so no details carry over to
            // a changed request.
            if (!isSamePassengers) mutablePassengers.value = null
        }

        (findNavController().currentBackStackEntry?.savedStateHandle?.get<ConfirmInfo>("confirmUserInfo"))

        // The receipt id is recorded as the selected id on the fragment's view model.
        mutableSelectedId.value = navArgs.receiptId

        val passengers = ArrayList<PassengerInfoAdapterModel>()
        navArgs.passengers?.forEachIndexed { index, passenger ->
            passengers.add(
                PassengerInfoAdapterModel(
                    receiptID = navArgs.receiptId,
                    passengerAgeID = passenger.id,
                    passengerAgeTitle = passenger.title,
                    passengerId = index + 1
                )
            )
        }

        // This assigns the fragment view model's list, because the with(viewModel) scope applies
        // here. The kept shared list wins; the fresh list from the nav args is used only when it
        // was cleared or never set.
        mutablePassengers.value = sharedViewModel.mutablePassengers.value ?: passengers

        // Detail screens send back an edited PassengerInfoAdapterModel under this key.
        findNavigationResult<PassengerInfoAdapterModel>(
            R.id.passengerInfoFragment,
            "passengerInfo",
            true
        ) {
            it.also { passenger ->

                val currentList = currentPassengers

                // The edited fields are copied onto the stored entry with the same passengerId, so
                // that object keeps its position and age fields. With no match, nothing is
                // changed.
                currentList?.find { it.passengerId == passenger.passengerId }?.apply {
                    name = passenger.name
                    latinName = passenger.latinName
                    phoneHomeNumber = passenger.phoneHomeNumber
                    mobilePhoneNumber = passenger.mobilePhoneNumber
                    email = passenger.email
                    gender = passenger.gender
                    address = passenger.address
                    visaType = passenger.visaType
                    birthDate = passenger.birthDate
                    passportNumber = passenger.passportNumber
                    nationalID = passenger.nationalID
                }

                // The list is written back after the in-place edit. A null current list stays
                // null.
                mutablePassengers.value = currentList
            }
        }
    }

    /**
     * Visibility value handed to the base screen for this fragment.
     */
    override val visibility: Int = View.GONE

    override var title: String = "اطلاعات مسافرین"

    /**
     * onResume reads this adapter's list, after checking isInitialized.
     */
    lateinit var passengerInfoAdapter: PassengerInfoAdapter
    //endregion
}
