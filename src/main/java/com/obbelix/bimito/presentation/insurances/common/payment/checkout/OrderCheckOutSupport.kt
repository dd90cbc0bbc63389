/*
 * Supports the pre-invoice screen. OrderCheckOutState carries a loading flag, and then either the
 * rows or an error. The screen reads the rows through `items`, and the view model writes through
 * `uiState`. Retry reads the receiptId from the fragment's navigation arguments on every tap and
 * asks the view model for the order again. CheckOutAdapter draws each InfoRow as a label and a
 * value. The `execute()` helper on BaseUseCase just disposes the use case.
 */
package com.obbelix.bimito.presentation.insurances.common.payment.checkout

import androidx.annotation.ColorRes
import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.common.util.ClickableListAdapter
import com.obbelix.bimito.databinding.ItemCheckoutBinding
import com.obbelix.bimito.presentation.base.UiState

// The older travel pre-invoice: its state, rows and the helpers its screen and view model call.

/** One row of the pre-invoice: [label] and its [value]. */
data class InfoRow(val label: String, val value: String?)

/** State of the pre-invoice: loading, the [rows] once loaded, or the [error]. */
data class OrderCheckOutState(
    val loading: Boolean = false,
    val rows: List<InfoRow>? = null,
    val error: ErrorState? = null,
) : UiState() {
    /** The rows, as the screen reads them. */
    val items: List<InfoRow>? get() = rows
}

/** The pre-invoice screen's name for [OrderCheckOutState]. */
typealias CheckOutState = OrderCheckOutState

/** The view model's state, as the pre-invoice's view model writes it. */
val OrderCheckOutViewModel.uiState get() = state

/** Ends a use case's work (view models call it when they are cleared). */
fun com.obbelix.bimito.domain.usecase.BaseUseCase<*>.execute() = dispose()

/** Asks for the pre-invoice again (the retry button). */
fun OrderCheckOutFragment.retry() =
    viewModel.getTravelOrderInfo(OrderCheckOutFragmentArgs.fromBundle(requireArguments()).receiptId)

/** Colours the toolbar: background, title and icon. */
fun OrderCheckOutFragment.setToolbarColors(@ColorRes background: Int, @ColorRes title: Int, @ColorRes icon: Int) =
    changeToolbarColors(background, title, icon)

/** The pre-invoice rows: label and value. */
class CheckOutAdapter(items: List<InfoRow>) :
    ClickableListAdapter<InfoRow, ItemCheckoutBinding>(items, ItemCheckoutBinding::inflate) {

    // Fills one row's views from its InfoRow.
    override fun bind(binding: ItemCheckoutBinding, item: InfoRow) {
        binding.textViewTitle.text = item.label
        // A null value is shown as empty text, so such a row shows its label alone.
        binding.textViewValue.text = item.value.orEmpty()
    }
}
