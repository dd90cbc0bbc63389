/*
 * Presents a full-height bottom sheet that cannot be dragged and lists delivery zones of the kind
 * named by the navigation args. onViewCreated shows the progress bar, asks the view model for
 * zones, sets the title and connects the search box to the adapter's filter. Zones arrive later
 * through renderState, which hides the progress bar and attaches the adapter to the list. Picking
 * a zone sends it back together with the picker type. onStart stretches the dialog's sheet
 * container to full height and forces it expanded.
 */
package com.obbelix.bimito.presentation.bottomSheets.zonePickerBottomSheet

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.databinding.ZonePickerBottomSheetBinding
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.sendZoneResult
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.bottomSheets.zonePickerBottomSheet.ZonePickerAdapter
import com.obbelix.bimito.presentation.bottomSheets.zonePickerBottomSheet.ZonePickerBottomSheetWithOutCacheArgs as ZonePickerBottomSheetArgs
import com.obbelix.bimito.presentation.bottomSheets.zonePickerBottomSheet.ZonePickerState

@AndroidEntryPoint(BaseBottomSheet::class)
class ZonePickerBottomSheetWithOutCache : Hilt_ZonePickerBottomSheetWithOutCache(),
    ZonePickerAdapter.OnZoneSelectedListener, SearchView.OnQueryTextListener {

    override val viewModel: ZonePickerBottomSheetViewModel by viewModels()
    /**
     * Cast of the base class binding; it holds because createBinding always inflates a
     * ZonePickerBottomSheetBinding.
     */
    override val vBinding: ZonePickerBottomSheetBinding get() = super.vBinding as ZonePickerBottomSheetBinding
    /**
     * Assigned in onViewCreated before the search listener is registered, so query callbacks
     * always find it initialised.
     */
    private lateinit var zonePickerAdapter: ZonePickerAdapter
    private val args: ZonePickerBottomSheetArgs by navArgs()

    override fun createBinding(): ZonePickerBottomSheetBinding {
        return ZonePickerBottomSheetBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vBinding.run {
            progressBar.show()
            viewModel.getDeliveryZones(args.pickerType, args.provinceName, args.parentId)
            // Only "city" gets the city title; every other picker type, including unexpected
            // values, shows the state title.
            when(args.pickerType) {
                "city" -> titleView.text = getString(R.string.city)
                else -> titleView.text = getString(R.string.state)
            }
            zonePickerAdapter = ZonePickerAdapter(this@ZonePickerBottomSheetWithOutCache)
            // Tapping the title closes the sheet without sending any zone result.
            titleView.setOnClickListener { dismiss() }
            searchView.setOnQueryTextListener(this@ZonePickerBottomSheetWithOutCache)
        }
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Submit and text change run the same filter, so the list narrows on every keystroke;
        // returning false lets SearchView keep its default handling.
        zonePickerAdapter.filter.filter(query)
        return false
    }

    override fun onQueryTextChange(query: String?): Boolean {
        zonePickerAdapter.filter.filter(query)
        return false
    }

    /**
     * Each call builds a fresh vertical layout manager and reattaches the same adapter, laid out
     * right to left.
     */
    private fun setZones(zones: ArrayList<ZoneModel>) {
        val linearLayoutManager = LinearLayoutManager(context)
        zonePickerAdapter.setZones(zones)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        zonePickerAdapter.run {
            vBinding.recyclerView.layoutManager = linearLayoutManager
            vBinding.recyclerView.adapter = this
            vBinding.recyclerView.setHasFixedSize(true)
            vBinding.recyclerView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }
    }

    override fun onZoneSelected(zone: ZoneModel) {
        // The picker type from the args travels with the chosen zone, and needSave is passed as
        // true.
        sendZoneResult(args.pickerType, zone, needSave = true)
    }

    override fun renderState(state: UiState) {
        (state as ZonePickerState).run {
            // A state whose zones are null leaves the progress bar visible; any non-null list is
            // copied into a new ArrayList before reaching the adapter.
            zones?.let {
                vBinding.progressBar.hide()
                when(args.pickerType) {
                    "province" -> setZones(ArrayList(it))
                    else -> setZones(ArrayList(it))
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val bottomSheetInternal: FrameLayout? =
            dialog?.findViewById(R.id.design_bottom_sheet)
        // The container height is set to MATCH_PARENT before the behavior is configured, so the
        // expanded sheet fills the dialog.
        val frameParams = bottomSheetInternal!!.layoutParams
        frameParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        val behaviour: BottomSheetBehavior<out View?> = BottomSheetBehavior.from(bottomSheetInternal)
        behaviour.apply {
            // Turning off dragging stops the user from swiping the sheet down or away.
            isDraggable = false
            // The large peek height keeps the sheet from settling below the full-height layout
            // set above.
            peekHeight = 3000
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

}
