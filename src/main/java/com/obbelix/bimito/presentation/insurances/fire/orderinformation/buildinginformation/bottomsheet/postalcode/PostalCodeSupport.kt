/*
 * Backs the postal code sheet. The optional model supplies earlier codes and the unit count. The
 * adapter stores each row's typed code in its PostalCodeItem as the user types. Register reads
 * those items from the view model and checks each against the ten-digit rule. It then either
 * returns them all or posts a message event, which onPostalCodeEvent writes under the list.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.postalcode

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.R
import com.obbelix.bimito.common.extensions.setNavigationResult
import com.obbelix.bimito.databinding.BottomSheetBuildingFloorPostalCodeBinding
import com.obbelix.bimito.databinding.ItemPostalCodeBinding
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.postalcode.model.PostalCodeModel

// The postal code sheet of the fire building information: one code for the building, or
// one per unit when it has more than one; each a 10-digit number.

/** Whether codes were given before. */
data class PostalCodeState(val isHavingPostalCode: Boolean = false) : UiState()

/** One code to give: its title and the code typed so far. */
data class PostalCodeItem(val title: String, var postalCode: String = "")

/** The codes given so far (none when the sheet opens without a model). */
internal val PostalCodeModel?.postalCodeList: List<String> get() = this?.listPostalCode.orEmpty()

/** The building's unit count (one code per unit when above 1). */
internal val PostalCodeModel?.floorNumber: Int? get() = this?.floorCount

/** A postal code is ten digits. */
fun isValidPostalCode(code: String) = code.matches(Regex("\\d{10}"))

/** Register: every code must be valid; they go back in order ("building_floor_postal_code_bottom_sheet"). */
internal fun BuildingFloorPostalCodeBottomSheet.registerPostalCodes() {
    // Each code is trimmed, so " 1234567890 " counts as valid, while a single nine-digit code
    // fails the whole register.
    val codes = viewModel.floorItems.map { it.postalCode.trim() }
    // An empty item list is refused too, so a successful register always returns at least one
    // code.
    if (codes.isEmpty() || !codes.all(::isValidPostalCode))
        return viewModel.events.setValue(BuildingFloorPostalCodeViewModel.ViewEvent.ShowMessage(getString(R.string.fire_postal_code_invalid)))
    // An ArrayList copy of the codes goes back in item order, and the sheet closes.
    setNavigationResult("building_floor_postal_code_bottom_sheet", ArrayList(codes), dismiss = true)
}

/** The model's events (the sheet's own observer takes them): a message under the codes, or closing. */
internal fun BuildingFloorPostalCodeBottomSheet.onPostalCodeEvent(event: Any?) {
    // Any other event, including null, leaves the sheet as it is.
    when (event) {
        is BuildingFloorPostalCodeViewModel.ViewEvent.ShowMessage ->
            (vBinding as BottomSheetBuildingFloorPostalCodeBinding).textViewError.text = event.message
        is BuildingFloorPostalCodeViewModel.ViewEvent.Dismiss -> dismiss()
    }
}

/** The codes to give, each editable in place. */
class PostalCodeAdapter(private val items: List<PostalCodeItem>) : RecyclerView.Adapter<PostalCodeAdapter.Holder>() {

    class Holder(val binding: ItemPostalCodeBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * One watcher per holder looks up the holder's current position at each change, so a recycled
     * row writes into the item it now shows. getOrNull drops a change while the holder has no
     * position (-1).
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemPostalCodeBinding.inflate(LayoutInflater.from(parent.context), parent, false)).also { holder ->
            holder.binding.editTextPostalCode.doAfterTextChanged { text ->
                items.getOrNull(holder.bindingAdapterPosition)?.postalCode = text.toString()
            }
        }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.textViewTitle.text = items[position].title
        // Restores the item's typed code whenever a holder is bound, so a reused row shows its own
        // item's text rather than the previous one's.
        holder.binding.editTextPostalCode.setText(items[position].postalCode)
    }
}
