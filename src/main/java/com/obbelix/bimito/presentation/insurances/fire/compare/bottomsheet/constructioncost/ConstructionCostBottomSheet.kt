/*
 * Shows a full-height bottom sheet that lists construction-cost choices and shares its view model
 * with the whole nested fire-compare graph. onViewCreated builds the adapter with eleven
 * unselected choices. It wires the item click to store the pick and post a navigation result, then
 * copies the earlier stored selection onto the matching item. onStart runs after the dialog exists
 * and stretches its sheet container to full height. Tapping the header dismisses the sheet.
 */
package com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.constructioncost

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.common.util.BottomSheetBehaviorHelper
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseBottomSheetFragment
import com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.constructioncost.ConstructionCostAdapter
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.fire.compare.CompareSharedViewModel
import com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.constructioncost.model.ConstructionCostModel
import com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.constructioncost.model.ConstructionCostType
import com.obbelix.bimito.databinding.ConstructionCostBinding
import com.obbelix.bimito.common.extensions.setNavigationResult
import com.obbelix.bimito.common.util.OnHandleClickListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseBottomSheetFragment::class)
class ConstructionCostBottomSheet : Hilt_ConstructionCostBottomSheet(), View.OnClickListener {

    /**
     * Scoped to the nested fire-compare navigation graph, so destinations in that graph that
     * request it the same way share one instance and see the selection written here.
     */
    override val viewModel: CompareSharedViewModel by hiltNavGraphViewModels(R.id.nested_navigation_fire_compare)

    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ConstructionCostAdapter

    override fun onStart() {
        super.onStart()

        // The Material sheet container is looked up through the dialog, which exists by onStart;
        // the !! below throws if the dialog or the container is missing.
        val bottomSheet =
            dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        // MATCH_PARENT makes the sheet fill the dialog's height instead of wrapping its content.
        bottomSheet!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        BottomSheetBehaviorHelper.configure(bottomSheet, "from(view)", 3000, false, 3)
    }

    override fun createBinding() = ConstructionCostBinding.inflate(layoutInflater)

    /**
     * Narrows the inherited binding to ConstructionCostBinding so this sheet can reach its views
     * by type.
     */
    override val binding: ConstructionCostBinding get() = super.binding as ConstructionCostBinding

    /** The header closes the sheet. */
    override fun onClick(view: View) = dismiss()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Items run from the highest cost down, with home content only last; all start unselected
        // and the stored pick is applied further down.
        adapter = ConstructionCostAdapter(
            items = listOf(
                ConstructionCostModel(
                    type = ConstructionCostType.TEN_MILLION,
                    isSelected = false,
                ),
                ConstructionCostModel(
                    type = ConstructionCostType.NINE_MILLION,
                    isSelected = false,
                ),
                ConstructionCostModel(
                    type = ConstructionCostType.EIGHT_MILLION,
                    isSelected = false,
                ),
                ConstructionCostModel(
                    type = ConstructionCostType.SEVEN_MILLION,
                    isSelected = false,
                ),
                ConstructionCostModel(
                    type = ConstructionCostType.SIX_MILLION,
                    isSelected = false,
                ),
                ConstructionCostModel(
                    type = ConstructionCostType.FIVE_MILLION,
                    isSelected = false
                ),
                ConstructionCostModel(
                    type = ConstructionCostType.FOUR_MILLION,
                    isSelected = false,
                ),
                ConstructionCostModel(
                    type = ConstructionCostType.THREE_MILLION,
                    isSelected = false
                ),
                ConstructionCostModel(
                    type = ConstructionCostType.TWO_MILLION,
                    isSelected = false,
                ),
                ConstructionCostModel(
                    type = ConstructionCostType.ONE_MILLION,
                    isSelected = false
                ),
                ConstructionCostModel(
                    type = ConstructionCostType.ONLY_HOME_CONTENT,
                    isSelected = false
                )
            )
        ).apply {
            // A tap writes the chosen item into selectedConstructionCostState, then posts true
            // under the key "building_cost_bottom_sheet" so a listener on that key can react.
            onItemClick = {
                viewModel.selectedConstructionCostState.value = it
                setNavigationResult("building_cost_bottom_sheet", "", true)
            }
        }
        binding.recyclerViewConstructionCost.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // Tells RecyclerView that changes to the items do not change the list view's own size,
            // so it can skip a relayout.
            setHasFixedSize(true)
            adapter = this@ConstructionCostBottomSheet.adapter
        }


        // Carry the previously chosen cost's selection state over to the matching list item
        val selectedItem = viewModel.selectedConstructionCost.value

        // Matching is by label because the list holds fresh model objects. Every enum constant
        // appears once and labels are distinct, so exactly one item matches the stored type.
        val selected = adapter.items.firstOrNull {
            it.type.label == selectedItem.type.label
        }
        // This mutates the very object held in adapter.items; for example, a stored selected
        // FIVE_MILLION marks the sixth item as selected.
        selected?.isSelected = selectedItem.isSelected

        val items = adapter.items.toMutableList<ConstructionCostModel?>()
        items.add(selected)
        adapter.submitList(items)


        // Header taps reach this sheet's onClick through OnHandleClickListener, and onClick
        // dismisses the sheet.
        binding.header.setOnClickListener(OnHandleClickListener(this))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
