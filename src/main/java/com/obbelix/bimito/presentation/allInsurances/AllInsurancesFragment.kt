/*
 * Lists the insurance types in five grids: vehicle, personal, property, liability and
 * organisational. A tap on any item goes to the view model together with the type and company flag
 * received through navigation. Four grids are filled from one bundled asset, each with a different
 * category key; the organisational grid reads a second asset. After setup, getInsuranceList is
 * called, and renderState swaps a non-empty item list into the organisational grid. Taps are
 * checked against network availability first, and a failing navigation event becomes a toast
 * instead of a crash.
 */
package com.obbelix.bimito.presentation.allInsurances

import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.obbelix.bimito.databinding.FragmentAllInsurancesBinding as AllInsurancesBinding
import com.obbelix.bimito.databinding.InsuranceLayoutBinding
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.home.model.insuranceType.InsuranceTypeModel
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.common.util.SpaceItemDecoration
import com.obbelix.bimito.presentation.allInsurances.AllInsurancesState
import com.obbelix.bimito.presentation.base.BaseFragment as BaseInsuranceFragment
import com.obbelix.bimito.presentation.allInsurances.AllInsurancesFragmentArgs as InsuranceNavArgs
import com.obbelix.bimito.presentation.allInsurances.InsuranceOrgTypeAdapter
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.allInsurances.InsuranceTypeAdapter
import com.obbelix.bimito.common.extensions.isNetworkAvailable
import com.obbelix.bimito.common.extensions.readAssetFile
import com.obbelix.bimito.common.extensions.showToast
import com.obbelix.bimito.presentation.base.BaseViewModel

@AndroidEntryPoint(BaseInsuranceFragment::class)
class AllInsurancesFragment : Hilt_AllInsurancesFragment(), InsuranceTypeAdapter.Listener,
    InsuranceOrgTypeAdapter.Listener {

    /**
     * Reports SPAN_COUNT to the base fragment. The grids built in onViewCreated pass their own
     * column count of 4, so changing this value does not change them.
     */
    override val spanCount: Int
        get() = SPAN_COUNT

    val defaultSpacing: Int
        get() = 0

    override var title: String = "\u0647\u0645\u0647\u200c\u06cc \u0628\u06cc\u0645\u0647\u200c\u0647\u0627"

    override val viewModel: AllInsurancesViewModel by viewModels()
    private val navArgs by navArgs<InsuranceNavArgs>()

    /**
     * Stays null when the navigation arguments carry no insurance type. It is passed unchanged,
     * together with navFlag, to the view model on every item tap.
     */
    private var navType: String? = null
    private var navFlag = false

    /**
     * Both fields are reassigned for each of the five grids, so after onViewCreated they refer to
     * the organisational grid's objects. Each RecyclerView keeps the instances it was given, so
     * the reassignments leave earlier grids intact.
     */
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var insuranceOrgTypeAdapter: InsuranceOrgTypeAdapter

    override fun createBinding(): ViewBinding = AllInsurancesBinding.inflate(layoutInflater)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        navArgs.insuranceType?.let {
            navType = it
        }

        navFlag = navArgs.isCompany

        (binding as AllInsurancesBinding).vehicleLayout.title.text = getString(R.string.vehicle_insurances)

        // The asset text is read anew for each section and handed to parseInsuranceTypes with a
        // different key: "vehicle" here, then "person", "property" and "liability". Only the "org"
        // section reads a separate asset.
        insuranceOrgTypeAdapter = InsuranceOrgTypeAdapter(
            viewModel.parseInsuranceTypes(
                requireContext().readAssetFile("InsuranceItemsRawData"),
                "vehicle"
            ),
            this@AllInsurancesFragment
        )

        // Each grid needs its own four-column vertical layout manager, because RecyclerView
        // rejects a layout manager that is already attached to another list.
        gridLayoutManager =
            GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        (binding as AllInsurancesBinding).vehicleLayout.recyclerView.apply {
            layoutManager = gridLayoutManager
            adapter = insuranceOrgTypeAdapter
            // Declares that the list's own size does not depend on adapter contents, so
            // RecyclerView can skip a full relayout when items change.
            setHasFixedSize(true)

            // Adds the margin_12dp spacing only when the list has none yet, so repeating this
            // setup on the same RecyclerView does not stack gaps.
            if (itemDecorationCount == 0) {
                addItemDecoration(SpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.margin_12dp)))
            }
        }


        (binding as AllInsurancesBinding).personalLayout.title.text = getString(R.string.personal_insurances)

        insuranceOrgTypeAdapter = InsuranceOrgTypeAdapter(
            viewModel.parseInsuranceTypes(
                requireContext().readAssetFile("InsuranceItemsRawData"),
                "person"
            ),
            this@AllInsurancesFragment
        )

        gridLayoutManager =
            GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        (binding as AllInsurancesBinding).personalLayout.recyclerView.apply {
            layoutManager = gridLayoutManager
            adapter = insuranceOrgTypeAdapter
            setHasFixedSize(true)

            if (itemDecorationCount == 0) {
                addItemDecoration(SpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.margin_12dp)))
            }
        }


        (binding as AllInsurancesBinding).propertyLayout.title.text = getString(R.string.property_insurances)

        insuranceOrgTypeAdapter = InsuranceOrgTypeAdapter(
            viewModel.parseInsuranceTypes(
                requireContext().readAssetFile("InsuranceItemsRawData"),
                "property"
            ),
            this@AllInsurancesFragment
        )

        gridLayoutManager =
            GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        (binding as AllInsurancesBinding).propertyLayout.recyclerView.apply {
            layoutManager = gridLayoutManager
            adapter = insuranceOrgTypeAdapter
            setHasFixedSize(true)

            if (itemDecorationCount == 0) {
                addItemDecoration(SpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.margin_12dp)))
            }
        }


        (binding as AllInsurancesBinding).liabilityLayout.title.text = getString(R.string.liability_insurances)

        insuranceOrgTypeAdapter = InsuranceOrgTypeAdapter(
            viewModel.parseInsuranceTypes(
                requireContext().readAssetFile("InsuranceItemsRawData"),
                "liability"
            ),
            this@AllInsurancesFragment
        )

        gridLayoutManager =
            GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        (binding as AllInsurancesBinding).liabilityLayout.recyclerView.apply {
            layoutManager = gridLayoutManager
            adapter = insuranceOrgTypeAdapter
            setHasFixedSize(true)

            if (itemDecorationCount == 0) {
                addItemDecoration(SpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.margin_12dp)))
            }
        }


        (binding as AllInsurancesBinding).orgLayout.title.text = getString(R.string.org_insurances)

        // The organisational grid starts from its own bundled asset, and it is the only grid that
        // renderState can later replace.
        insuranceOrgTypeAdapter = InsuranceOrgTypeAdapter(
            viewModel.parseInsuranceTypes(
                requireContext().readAssetFile("OrganizationInsuranceItemsRawData"),
                "org"
            ),
            this@AllInsurancesFragment
        )

        gridLayoutManager =
            GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        (binding as AllInsurancesBinding).orgLayout.recyclerView.apply {
            layoutManager = gridLayoutManager
            adapter = insuranceOrgTypeAdapter
            setHasFixedSize(true)

            if (itemDecorationCount == 0) {
                addItemDecoration(SpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.margin_12dp)))
            }
        }

        // When offline, the state is set with isLoading false and a toast is shown. The
        // getInsuranceList call below still runs either way.
        if (!requireContext().isNetworkAvailable()) {
            viewModel.state.value = AllInsurancesState(isLoading = false)
            showToast(getString(R.string.check_network_connection))
        }


        viewModel.getInsuranceList()
    }

    /**
     * Both listener callbacks share this logic. With a connection, the tap goes to the view model
     * with navType and navFlag; offline, only a toast appears and nothing navigates.
     */
    override fun onInsuranceItemClicked(model: InsuranceTypeModel) {
        if (requireContext().isNetworkAvailable()) {
            viewModel.onInsuranceTypeClicked(model, navType, navFlag)
        } else {
            showToast(getString(R.string.check_network_connection))
        }
    }

    override fun onInsuranceTypeClicked(model: InsuranceTypeModel) {
        if (requireContext().isNetworkAvailable()) {
            viewModel.onInsuranceTypeClicked(model, navType, navFlag)
        } else {
            showToast(getString(R.string.check_network_connection))
        }
    }

    /**
     * The organisation list the server sends replaces the bundled org section once it arrives;
     * other states change nothing on this screen.
     */
    override fun renderState(state: UiState) {
        // The cast requires every rendered state to be an AllInsurancesState. A null or empty item
        // list leaves the bundled organisational grid as it is.
        val items = (state as AllInsurancesState).items
        // The new adapter gets an ArrayList copy of the items, so later changes to the state's own
        // list do not reach the grid.
        if (!items.isNullOrEmpty()) {
            (binding as AllInsurancesBinding).orgLayout.recyclerView.adapter =
                InsuranceOrgTypeAdapter(ArrayList(items), this@AllInsurancesFragment)
        }
    }

    /**
     * Each use casts this inherited binding to AllInsurancesBinding, the type that createBinding
     * inflates.
     */
    private val binding get() = vBinding

    /**
     * The travel, fire and web-form screens are other features' destinations; until the graph
     * holds the one an item leads to, the click says so instead of failing.
     */
    override fun onEvent(event: Any) {
        // Only IllegalArgumentException is caught; any other exception from the base handling
        // still propagates.
        try {
            super.onEvent(event)
        } catch (e: IllegalArgumentException) {
            showToast(getString(R.string.insurance_not_available))
        }
    }

    companion object {
        const val SPAN_COUNT = 8
    }
}
