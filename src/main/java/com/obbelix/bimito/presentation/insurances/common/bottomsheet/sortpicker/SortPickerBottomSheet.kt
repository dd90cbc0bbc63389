/*
 * Shows a full-height bottom sheet that lists the entries of SortOptions.sortModels vertically
 * under a title taken from navigation arguments. onViewCreated builds the adapter and syncs each
 * item's selected flag to the selectedItem argument. Tapping an item passes it to sendResult under
 * SORT_BOTTOM_SHEET. Tapping the title dismisses the sheet. onStart runs after the dialog exists
 * and forces the sheet open.
 */
package com.obbelix.bimito.presentation.insurances.common.bottomsheet.sortpicker

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.BottomSheetSortPickerBinding
import com.obbelix.bimito.common.extensions.sendResult
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.sortpicker.SortOptions
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.sortpicker.SortAdapter
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.sortpicker.SortPickerBottomSheetArgs

class SortPickerBottomSheet :
    BaseBottomSheet() {
    /**
     * Narrows the base binding to this sheet's type; the cast depends on createBinding returning
     * this type.
     */
    override val binding get() = super.binding as BottomSheetSortPickerBinding

    private val args: SortPickerBottomSheetArgs by navArgs()

    /**
     * Nullable so onDestroyView can drop it.
     */
    private var adapter: SortAdapter? = null

    companion object {
        const val SORT_BOTTOM_SHEET = "sort_bottom_sheet"
    }

    override fun onStart() {
        super.onStart()
        val view = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        view!!.let {

            // Changes the container's own params in place, so the sheet fills its parent's height.
            val params = it.layoutParams
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            val behavior = BottomSheetBehavior.from(view)
            // A very large peek height, together with no hiding and the expanded state, keeps the
            // sheet fully open.
            behavior.peekHeight = 3000
            behavior.isHideable = false
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun createBinding(): BottomSheetSortPickerBinding =
        BottomSheetSortPickerBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sortModels=SortOptions.sortModels
        val sortAdapter = SortAdapter(
            data = sortModels,

        )
        adapter=sortAdapter
        sortAdapter.onItemClick={
            sendResult(SORT_BOTTOM_SHEET, it, true)
        }

        with(binding.recyclerViewSort) {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
            adapter = sortAdapter
        }

        binding.textViewTitle.text = args.title

        // Items whose type matches selectedItem take its selected value; all others are cleared.
        // For example, if selectedItem is type X with selected true, only X rows show as selected.
        adapter?.apply {
            val selectedItem = args.selectedItem
            list.forEach {
                if (it.type == selectedItem.type) {
                    it.selected = selectedItem.selected
                } else {
                    it.selected = false
                }
            }
            // Many flags may change, so every row is redrawn.
            notifyDataSetChanged()
        }

        binding.textViewTitle.setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        // Releases the adapter along with the view.
        adapter = null
        super.onDestroyView()
    }
}
