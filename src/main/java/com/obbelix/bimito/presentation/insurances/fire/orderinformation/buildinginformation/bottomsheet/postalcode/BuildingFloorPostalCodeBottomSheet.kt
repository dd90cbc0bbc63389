/*
 * Bottom sheet that lists one postal code row per unit of a building, or a single row for the
 * whole building, prefilled from the postal codes passed in the navigation arguments. Rows live in
 * the view model's floorItems, which is the same list as displayItems, so the adapter built on
 * displayItems shows what initViews filled in. Rows are only built while that list is empty, so a
 * recreated view reuses the view model's rows instead of rebuilding them. initViews also publishes
 * through stateLiveData whether any codes were passed.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.postalcode

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.obbelix.bimito.common.util.CoverCloseClickListener
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.postalcode.PostalCodeAdapter
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.postalcode.BuildingFloorPostalCodeBottomSheetArgs as PostalCodeArgs
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.postalcode.PostalCodeState
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.postalcode.PostalCodeItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import com.obbelix.bimito.common.util.NullUtils
import com.obbelix.bimito.databinding.BottomSheetBuildingFloorPostalCodeBinding
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseViewModelBottomSheet
import com.obbelix.bimito.presentation.base.ViewStateObserver
import com.obbelix.bimito.presentation.base.ErrorObserver
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.ActionClickListener

class BuildingFloorPostalCodeBottomSheet :
    BaseViewModelBottomSheet(), ErrorObserver.Receiver {

    /**
     * Each observed value is forwarded unchanged to onPostalCodeEvent.
     */
    override fun onObserved(value: Any?) = onPostalCodeEvent(value)

    private val args: PostalCodeArgs by navArgs()

    /**
     * The view model is scoped to this fragment, so its rows outlive view recreation but not the
     * fragment itself.
     */
    override val viewModel: BuildingFloorPostalCodeViewModel by viewModels()

    private lateinit var adapter: PostalCodeAdapter

    override fun createBinding(): ViewBinding =
        BottomSheetBuildingFloorPostalCodeBinding.inflate(layoutInflater)

    override fun onStart() {
        super.onStart()
        // Show the sheet at full height, expanded
        val bottomSheet =
            dialog?.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        BottomSheetBehavior.from(bottomSheet).apply {
            peekHeight = 3000
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * initViews runs before viewModel.events is observed. Observing on viewLifecycleOwner drops
     * the observer when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(view, savedInstanceState)
        viewModel.events.observe(viewLifecycleOwner, ViewStateObserver(this))
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        val postalCodeList = args.postalCode.postalCodeList
        val floorNumber = args.postalCode.floorNumber
        viewModel.hasPostalCodes = postalCodeList.isNotEmpty()
        if (viewModel.floorItems.isEmpty()) {
        /* floorNumber is checked for null first, so the non-null assertion is safe */
        if (NullUtils.isNotNull(floorNumber) && floorNumber!! > 1) {
            for (i in 1..floorNumber) {
                viewModel.floorItems.add(
                    PostalCodeItem(
                        "کد پستی واحد $i"
                    )
                )
            }
        } else {
            // The single row starts with the first passed code, or an empty string when none was
            // passed.
            viewModel.floorItems.add(
                PostalCodeItem(
                    "کد پستی ساختمان",
                    if (postalCodeList.isEmpty()) "" else postalCodeList[DEFAULT_POSITION]
                )
            )
        }
        // Fill in postal codes over the shorter of the two lists
        if (viewModel.floorItems.size < postalCodeList.size) {
            // With 2 rows and 4 codes, this branch copies codes 0 and 1 and ignores the rest. With
            // 3 rows and 2 codes, the else branch fills rows 0 and 1, and row 2 keeps what it was
            // built with.
            viewModel.floorItems.forEachIndexed { index, item ->
                item.postalCode = postalCodeList[index]
            }
        } else {
            postalCodeList.forEachIndexed { index, value ->
                viewModel.floorItems[index].postalCode = value
            }
        }
        }
        // copy changes only isHavingPostalCode. The state is pushed to stateLiveData on every
        // initViews, even when the rows were kept.
        viewModel.postalState = viewModel.postalState.copy(isHavingPostalCode = viewModel.hasPostalCodes)
        viewModel.stateLiveData.value = viewModel.postalState
        adapter = PostalCodeAdapter(viewModel.displayItems)
        (vBinding as BottomSheetBuildingFloorPostalCodeBinding).recyclerViewPostalCode.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size.
            setHasFixedSize(true)
            adapter = this@BuildingFloorPostalCodeBottomSheet.adapter
        }

        (vBinding as BottomSheetBuildingFloorPostalCodeBinding).coverClose.setOnClickListener(
            CoverCloseClickListener(
                this@BuildingFloorPostalCodeBottomSheet
            )
        )
        (vBinding as BottomSheetBuildingFloorPostalCodeBinding).buttonRegister.innerButton.setOnClickListener(
            ActionClickListener(
                this@BuildingFloorPostalCodeBottomSheet
            )
        )
    }

    fun render(state: PostalCodeState) {

    }

    companion object {
        private const val DEFAULT_POSITION = 0
    }
}
