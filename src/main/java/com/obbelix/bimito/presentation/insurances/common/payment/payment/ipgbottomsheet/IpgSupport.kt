/*
 * Supports the older gateway sheet. showIpgs turns the loaded list into an IpgAdapter, whose taps
 * mark one row and pass it to setIpg. The next button returns `sheet.ipgModel` under "ipg_key" and
 * closes the sheet, while the title button only closes it. Checking the Bazaryab option clears the
 * chosen gateway, shows the mobile input and disables next. The `success`, `failure` and `clear`
 * helpers map older callback names onto PerformBuilder and dispose.
 */
package com.obbelix.bimito.presentation.insurances.common.payment.payment.ipgbottomsheet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.R
import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.setNavigationResult
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.presentation.base.UiState

/** A state of [IpgBottomSheet]: the gateways could not be loaded. */
data class IpgBottomSheetState(val error: ErrorState? = null) : UiState()

/** The gateways of a receipt, one radio row each; [onPick] gets the row tapped. */
class IpgAdapter(private val items: List<IpgModel>, private val onPick: (IpgModel) -> Unit) :
    RecyclerView.Adapter<IpgAdapter.Holder>() {

    /**
     * The row view is the RadioButton itself, with no wrapper layout.
     */
    class Holder(val button: RadioButton) : RecyclerView.ViewHolder(button)

    /**
     * The layout's root must be a RadioButton, or this cast throws ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_general_ipg, parent, false) as RadioButton)

    /**
     * The list is fixed when the adapter is built. A new list needs a new adapter, which is what
     * showIpgs does.
     */
    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.button.text = item.name
        holder.button.isChecked = item.selected
        holder.button.setOnClickListener {
            // Marks exactly one item by identity, changing the shared models in place. The redraw
            // below is what shows the change.
            items.forEach { it.selected = it === item }
            notifyDataSetChanged()
            // Called after the redraw. In showIpgs this callback is setIpg.
            onPick(item)
        }
    }
}

/** Clicks of [IpgBottomSheet]: 0 the title (closes the sheet), 1 next (hands the chosen gateway back under "ipg_key"). */
class IpgClickListener(private val sheet: IpgBottomSheet, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // ipgModel can be null here, for example after the Bazaryab option cleared it. In that
        // case null is handed back.
        if (which == 0) sheet.dismiss() else sheet.setNavigationResult("ipg_key", sheet.ipgModel, dismiss = true)
    }
}

/** The marketer's "send a payment link" option: when checked, no gateway is chosen and a mobile number is asked. */
class BazaryabCheckedListener(private val sheet: IpgBottomSheet) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        val input = sheet.binding.inputTypeMobileNumber
        if (checked) {
            // Dropping the gateway means next would hand back null, which is why next is disabled
            // on the following lines.
            sheet.ipgModel = null
            input.show()
            // Unchecking only hides the input. It does not restore the gateway or touch the next
            // button.
            sheet.binding.nextBtn.isEnabled = false
        } else input.hide()
    }
}

/** Shows the gateways [value] (a list of [IpgModel]) once they arrived. */
@Suppress("UNCHECKED_CAST")
fun IpgBottomSheet.showIpgs(value: Any?) {
    // The safe cast checks only that the value is a List, because the element type is erased. A
    // non-list value returns early and leaves the progress bar showing.
    val list = value as? List<IpgModel> ?: return
    binding.progressBar.hide()
    // A new adapter is built on each call, so selection flags set on the models before this call
    // are shown as they are.
    ipgAdapter = IpgAdapter(list) { setIpg(it) }
    binding.recyclerViewIpg.layoutManager = LinearLayoutManager(requireContext())
    binding.recyclerViewIpg.adapter = ipgAdapter
}

// ---- the older use-case callback names ----
var <T> com.obbelix.bimito.domain.usecase.PerformBuilder<T>.success: ((com.obbelix.bimito.domain.DataResult<T>) -> Unit)?
    get() = onSuccess
    set(value) { onSuccess = value }
/**
 * Reads and writes the same callback as onError, so setting one replaces the other.
 */
var <T> com.obbelix.bimito.domain.usecase.PerformBuilder<T>.failure: ((Throwable) -> Unit)?
    get() = onError
    set(value) { onError = value }
/**
 * The same LiveData as the view model's `state`.
 */
val IpgBottomSheetViewModel.uiState get() = state
/**
 * Disposes the use case, the same as `cancel()` and `execute()`.
 */
fun com.obbelix.bimito.domain.usecase.BaseUseCase<*>.clear() = dispose()
