/*
 * Supports the fire order's building information step. Each row is a BuildingInfoItem whose
 * mutable value the fragment updates before calling onItemChanged, which redraws the list and
 * re-checks continue. InformationRowsAdapter turns any item into an icon, a label and a value
 * through its row function. getOrderInformation loads the saved order through the use case.
 * storeLoaded then copies only its non-empty fields into the shared building information, so
 * loaded data doesn't wipe answers with blanks.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import com.obbelix.bimito.common.extensions.whenOnTop
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.ItemBuildingInformationBinding
import com.obbelix.bimito.domain.usecase.fire.getorderinformation.model.GetOrderInformationRequestEns
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.BuildingInformationState
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.OrderInformationSharedViewModel
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.postalcode.model.PostalCodeModel
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.model.BuildingInformationType
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.model.unitNumber

// The building information of the fire order: rows, loading the saved order, what the
// screen does with the model's events.

/** A row: which detail, and its text (empty until given). */
data class BuildingInfoItem(val type: BuildingInformationType, var value: String = "") {
    /**
     * The value is mutable, so a row changes in place. The adapter learns of it only through
     * onItemChanged.
     */
    fun updateText(text: String) {
        value = text
    }
}

/** Rows in the building information's row look (icon, label, value from [row]); a tap hands the item to [onItemClick]. */
open class InformationRowsAdapter<T>(var items: List<T>, private val row: (T) -> Triple<Int, Int, String>) :
    RecyclerView.Adapter<InformationRowsAdapter.Holder>() {

    /**
     * Defaults to doing nothing until the fragment assigns a handler.
     */
    var onItemClick: (T) -> Unit = {}

    class Holder(val binding: ItemBuildingInformationBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Inflates against the parent without attaching, leaving attachment to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemBuildingInformationBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // row gives the drawable resource, the string resource and the value text, in that order.
        val (icon, label, value) = row(item)
        holder.binding.imageViewIcon.setImageResource(icon)
        holder.binding.textViewLabel.setText(label)
        holder.binding.textViewValue.text = value
        // The listener holds the item bound at this position and is replaced on each rebind.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }
}

/** The rows of the building information. */
class BuildingInformationAdapter(items: List<BuildingInfoItem>) :
    InformationRowsAdapter<BuildingInfoItem>(items, { Triple(it.type.iconRes, it.type.labelRes, it.value) })

/** Loads the saved order of [orderId] (its building's details so far). */
fun BuildingInformationViewModel.getOrderInformation(orderId: Int?) =
    useCase.perform(GetOrderInformationRequestEns(orderId?.toLong()), GetOrderInformationPerform(this))

/** The screen state as a LiveData (the base model's state). */
val BuildingInformationViewModel.stateLiveData get() = state

/** The window colours of a step (the toolbar's). */
fun BaseFragment.setWindowColors(background: Int, title: Int, icon: Int) = setColors(background, title, icon)

/** A row changed (its text): redraw and re-check the continue button. */
internal fun BuildingInformationFragment.onItemChanged() {
    // Redraws every row, since the caller doesn't say which row changed. The continue button is
    // re-checked after that.
    adapter.notifyDataSetChanged()
    updateContinueButton()
}

/** A failed load says why. */
internal fun BuildingInformationFragment.showError(state: BuildingInformationState) {
    // Nothing is shown when there is no error or the error has no message.
    state.error?.message?.let { Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show() }
}

/** The loaded order's details are the building's details so far. */
internal fun OrderInformationSharedViewModel.storeLoaded(event: BuildingInformationViewModel.ViewEvent) {
    // Events other than Loaded are ignored.
    if (event !is BuildingInformationViewModel.ViewEvent.Loaded) return
    val building = buildingInformation.value
    // Only a positive floor count and non-empty plaque and phone overwrite what the step already
    // holds.
    event.response.floors?.takeIf { it > 0 }?.let { building.floors = it }
    event.response.buildingPlaque?.takeIf { it.isNotEmpty() }?.let { building.buildingPlaqueNumber = it }
    event.response.phoneNumber?.takeIf { it.isNotEmpty() }?.let { building.buildingPhoneNumber = it }
    // Postal codes and the address are replaced only when the loaded lists or text are non-empty.
    if (event.units.isNotEmpty()) setPostalCodes(event.units)
    if (event.address.isNotEmpty()) setBuildingAddress(event.response.buildingFloorNumber, event.response.buildingFlatNumber, event.address)
}

/** The postal code sheet for the building's units, with the codes given so far. */
internal fun BuildingInformationFragment.postalCodeArgs(unitNumber: Int?, codes: List<String>) =
    bundleOf("postalCode" to PostalCodeModel(unitNumber, ArrayList(codes)))

/** Continue: the insurer's information. */
internal fun BuildingInformationFragment.onContinue(view: View) {
    // Navigates only while the tapped view is enabled, which is how continue stays closed until
    // the rows are complete.
    if (view.isEnabled) findNavController().navigate(R.id.action_buildingInformationFragment_to_insurerInformationFragment)
}

/** Runs [block] once this screen is on top again (see the common whenOnTop). */
internal fun BuildingInformationFragment.whenOnTop(block: () -> Unit) = whenOnTop(R.id.buildingInformationFragment, block)
