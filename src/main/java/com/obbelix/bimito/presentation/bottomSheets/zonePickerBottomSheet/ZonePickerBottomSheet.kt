/*
 * Lets the user pick a city or another zone type from a searchable list in a full-height bottom
 * sheet. onViewCreated shows a progress bar and asks the view model for zones, using the
 * pickerType and provinceId nav args. renderState later receives a ZonePickerState; once zones is
 * non-null it hides the bar and fills the RecyclerView through the adapter. Typed search text goes
 * to the adapter's filter, and a tapped zone is handed to setFragmentResult with dismiss set.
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
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.setFragmentResult
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.common.util.BottomSheetBehaviorHelper
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.bottomSheets.zonePickerBottomSheet.ZonePickerAdapter
import com.obbelix.bimito.presentation.bottomSheets.zonePickerBottomSheet.ZonePickerBottomSheetArgs
import com.obbelix.bimito.presentation.bottomSheets.zonePickerBottomSheet.ZonePickerState
import com.obbelix.bimito.databinding.ZonePickerBottomSheetBinding
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.presentation.base.UiState

@AndroidEntryPoint(BaseBottomSheet::class)
class ZonePickerBottomSheet : Hilt_ZonePickerBottomSheet(), ZonePickerAdapter.Listener,
    SearchView.OnQueryTextListener {

    private val args by navArgs<ZonePickerBottomSheetArgs>()
    override val viewModel by viewModels<ZonePickerBottomSheetViewModel>()

    private lateinit var zonePickerAdapter: ZonePickerAdapter

    override val vBinding: ZonePickerBottomSheetBinding get() = super.vBinding as ZonePickerBottomSheetBinding

    companion object {
        const val INITIAL_STATE = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onStart() {
        super.onStart()
        val bottomSheet: FrameLayout? =
            dialog?.findViewById(R.id.design_bottom_sheet)
        // Setting MATCH_PARENT before configure makes the sheet fill the screen instead of
        // wrapping its content. The !! throws if the dialog has no design_bottom_sheet view.
        bottomSheet!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        BottomSheetBehaviorHelper.configure(bottomSheet, "from(view)", 3000, false, INITIAL_STATE)
    }

    /**
     * Passes the chosen model together with the pickerType nav arg and dismiss = true.
     */
    override fun onZoneSelected(model: ZoneModel) {
        setFragmentResult(
            this@ZonePickerBottomSheet,
            args.pickerType,
            model,
            dismiss = true
        )
    }

    /**
     * Returning false keeps SearchView's own submit handling. The Filter runs its work off the
     * main thread and publishes the results afterwards.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        zonePickerAdapter.filter.filter(query)
        return false
    }

    /**
     * Filters on every keystroke, so the list narrows while typing without a submit.
     */
    override fun onQueryTextChange(query: String?): Boolean {
        zonePickerAdapter.filter.filter(query)
        return false
    }

    override fun createBinding(): ViewBinding {
        return ZonePickerBottomSheetBinding.inflate(
            layoutInflater
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vBinding.progressBar.show()
        zonePickerAdapter = ZonePickerAdapter(this)
        with(viewModel) {
            val pickerTypeLocal = args.pickerType
            val provinceIdLocal = args.provinceId
            // A null provinceId is passed on as null; a non-null value is converted with toInt().
            getZones(pickerType = pickerTypeLocal, provinceId = provinceIdLocal?.toInt())
            // Only exactly "city" picks the city title. Any other type, "province" included, falls
            // through to the state title.
            when (args.pickerType) {
                "city" -> {
                    vBinding.titleView.text = getString(R.string.city)
                }
                else -> {
                    vBinding.titleView.text = getString(R.string.state)
                }
            }
        }

        zonePickerAdapter = ZonePickerAdapter(this)
        vBinding.titleView.setOnClickListener {
            dismiss()
        }
        vBinding.searchView.setOnQueryTextListener(this)
    }

    override fun renderState(state: UiState) {
        with(state as ZonePickerState) {
            // While zones is null, the progress bar shown in onViewCreated stays visible and the
            // list is left as it was.
            if (zones != null) {
                vBinding.progressBar.hide()
                when (args.pickerType) {
                    "province" -> {
                        // ArrayList(zones) copies the list, so the adapter does not share the
                        // state's collection.
                        showZones(ArrayList(zones))
                    }
                    else -> {
                        showZones(ArrayList(zones))
                    }
                }
            }
        }
    }

    /**
     * Runs on every render with zones. It hands the list to the adapter and then attaches a new
     * vertical LinearLayoutManager and the adapter to the RecyclerView.
     */
    private fun showZones(zones: ArrayList<ZoneModel>) {
        zonePickerAdapter.setZones(zones)
        val verticalLayoutManager = LinearLayoutManager(context)
        verticalLayoutManager.orientation = RecyclerView.VERTICAL

        if (::zonePickerAdapter.isInitialized) {
            vBinding.recyclerView.layoutManager = verticalLayoutManager
            vBinding.recyclerView.adapter = zonePickerAdapter
            // setHasFixedSize tells RecyclerView that changes to the adapter's content do not
            // change its size. The RTL direction lays the items out from right to left.
            vBinding.recyclerView.setHasFixedSize(true)
            vBinding.recyclerView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }
    }

}
