/*
 * Shows a locked, full-height bottom sheet where the user picks a delivery day and then a
 * department's reservable period. The days come from the shared ReceiverViewModel through
 * ErrorObserver into onObserved, which fills the days list. Tapping a day calls showDepartments,
 * which builds the department list. Choosing a period calls onPeriodSelected, which records it in
 * the view model and in the local DeliveryModel. Both confirm actions post a "delivery" fragment
 * result, dismiss the sheet and reload delivery times, and onDestroy reloads them again.
 */
package com.obbelix.bimito.presentation.insurances.common.delivery

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.DeliveryDayEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.DepartmentResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ReservablePeriodResponseEns
import com.obbelix.bimito.presentation.insurances.common.receiver.ReceiverViewModel
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.databinding.BottomSheetDeliverDayAndTimeBinding as DeliveryDayAndTimeBinding
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseBottomSheetFragment
import com.obbelix.bimito.presentation.base.ErrorObserver
import com.obbelix.bimito.presentation.insurances.common.delivery.DeliveryDaysAdapter
import com.obbelix.bimito.presentation.insurances.common.delivery.DeliveryDepartmentsAdapter
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.common.ReceiverState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class DeliveryDayAndTimeBottomSheet : BaseBottomSheetFragment(), ErrorObserver.Receiver,
    DeliveryDaysAdapter.DepartmentListener, DeliveryDepartmentsAdapter.DeliveryPeriodListener {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Scoped to the receiver nav graph, so the selection is shared with that graph's other screens
     * and outlives this sheet.
     */
    private val receiverViewModel: ReceiverViewModel by hiltNavGraphViewModels(R.id.receiver_nav_graph)
    override val vBinding: DeliveryDayAndTimeBinding get() = super.vBinding as DeliveryDayAndTimeBinding

    private lateinit var deliveryDepartmentsAdapter: DeliveryDepartmentsAdapter

    /**
     * Created fresh in onViewCreated, so a recreated view starts with no pickup chosen.
     */
    private var deliveryModel: DeliveryModel? = null

    override fun onStart() {
        super.onStart()
        // Sets the dialog's sheet container to full height, keeps it expanded and turns off
        // dragging, so it can't be swiped shut.
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet!!.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        BottomSheetBehavior.from(bottomSheet).apply {
            peekHeight = 3000
            state = BottomSheetBehavior.STATE_EXPANDED
            isDraggable = false
        }
    }

    override fun createBinding(): DeliveryDayAndTimeBinding {
        return DeliveryDayAndTimeBinding.bind(
            layoutInflater.inflate(R.layout.bottom_sheet_deliver_day_and_time, null, false)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        deliveryModel = DeliveryModel()

        // Builds the result from courierDelivery for the current model and sends it under the
        // "delivery" key before dismissing.
        vBinding.nextBtn.innerButton.setOnClickListener {
            com.obbelix.bimito.common.util.ContextUtils.setFragmentResult(this, "delivery", receiverViewModel.courierDelivery(deliveryModel))
            dismiss()
            receiverViewModel.loadDeliveryTimes()
        }

        receiverViewModel.deliveryDays.observe(viewLifecycleOwner, ErrorObserver(this))

        // Confirms a pickup. The title is enabled only in onPeriodSelected, and pickUpPoint,
        // summery and price are force-unwrapped here.
        vBinding.rootTitle.setOnClickListener {
            receiverViewModel.selectDeliveryMethodPickup(
                deliveryModel?.pickUpPoint!!,
                deliveryModel?.summery!!,
                deliveryModel?.price!!,
                deliveryModel?.startDate,
                deliveryModel?.startFullDate,
                deliveryModel?.deliverTitle,
            )
            com.obbelix.bimito.common.util.ContextUtils.setFragmentResult(this, "delivery", receiverViewModel.selectedDelivery.value)
            dismiss()
            receiverViewModel.loadDeliveryTimes()
        }

        vBinding.retryBtn.setOnClickListener {
        }

        lifecycleScope.launch {
            receiverViewModel.isNextButtonEnabled.collect {
                vBinding.nextBtn.innerButton.isEnabled = it
            }
        }
    }

    /**
     * Handles only an error state, which shows the retry group with the generic retry text. The
     * cast expects the view model to emit ReceiverState.
     */
    override fun renderState(state: UiState): Unit = when {
        (state as ReceiverState).error != null -> {
            vBinding.retryDescription.text = getString(R.string.retry_desc)
            vBinding.retryGroup.show()
        }
        else -> {
        }
    }

    /**
     * Stores the tapped day first, because onPeriodSelected reads it back from the view model.
     * Then it swaps in a new departments adapter for that day.
     */
    override fun showDepartments(model: DeliveryDayEns) {
        receiverViewModel.selectedDeliveryDay.value = model
        deliveryDepartmentsAdapter = DeliveryDepartmentsAdapter(
            model.departments!! as ArrayList<DepartmentResponseEns>,
            this
        )
        vBinding.recyclerViewDeliveryDepartments.apply {
            adapter = deliveryDepartmentsAdapter
            setHasFixedSize(true)
        }
    }

    override val viewModel
        get() = receiverViewModel

    override fun onPeriodSelected(
        period: ReservablePeriodResponseEns,
        isSelected: Boolean,
        departmentEns: DepartmentResponseEns
    ) {
        // A deselection changes nothing here.
        when (isSelected) {
            true -> {
                receiverViewModel.setDeliverySelection(
                    period,
                    departmentEns
                )
                // Takes the day from selectedDeliveryDay, which showDepartments set.
                deliveryModel?.setPickUp(departmentEns, receiverViewModel.selectedDeliveryDay.value, period)
                vBinding.rootTitle.isEnabled = true
                when {
                    // Copies the price only when it is positive. For example, a period priced 0
                    // picked after one priced 5000 keeps 5000.
                    period.price > 0 -> {
                        deliveryModel?.price = 1
                        deliveryModel?.price = period.price
                    }
                }
            }
            else -> {
            }
        }
    }

    /** The delivery days arrived (errors are shown as a toast by [ErrorObserver]). */
    override fun onObserved(value: Any?) {
        // A value that is not a list becomes an empty list, and non-day items are dropped. A null
        // or wrong value therefore ends in the no-days message.
        val days = (value as? List<*>)?.filterIsInstance<DeliveryDayEns>().orEmpty()
        vBinding.recyclerViewDeliveryDays.adapter = DeliveryDaysAdapter(days, this)
        if (days.isEmpty()) {
            vBinding.retryDescription.text = getString(R.string.delivery_no_days)
            vBinding.retryGroup.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reloads delivery times whenever the sheet is destroyed, including when it is closed
        // without either button.
        receiverViewModel.loadDeliveryTimes()
    }
}
