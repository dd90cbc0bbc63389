/*
 * Lists the user's addresses on a full screen and reloads them with getMyAddresses on every
 * resume. It builds the list and handles removals the same way the bottom-sheet version does, but
 * feedback appears as toasts. The row's more button stores the selection in the view model before
 * opening the more-actions sheet. That sheet's "option" result either opens the edit screen or
 * removes the stored address.
 */
package com.obbelix.bimito.presentation.addresses.addressList

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding

import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.addresses.AddressResponseModel
import com.obbelix.bimito.presentation.addresses.AddressViewModel

import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.addresses.addressList.AddressListAdapter
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.addresses.addressList.EditAddressDirections
import com.obbelix.bimito.databinding.FragmentAddressListBinding
import com.obbelix.bimito.common.util.OnClickListener
import com.obbelix.bimito.presentation.addresses.AddressListState
import com.obbelix.bimito.common.util.ContextUtils
import com.obbelix.bimito.common.util.NetworkUtils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class AddressListFragment : Hilt_AddressListFragment(), AddressListAdapter.Listener, View.OnClickListener {
    override val viewModel: AddressViewModel by viewModels()
    lateinit var addressListAdapter: AddressListAdapter
    private val addresses = arrayListOf<AddressResponseModel>()
    /**
     * Overrides the base screen's value; the list built in renderState uses its own local span
     * count of 1 instead.
     */
    override var spanCount = 8
    override var title = "آدرس های من"

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Only records the pick; unlike the bottom sheet, no fragment result is sent.
     */
    override fun onAddressSelected(address: AddressResponseModel) {
        viewModel.selectedAddress = address
    }

    fun getTitleResId(): Int {
        return 0
    }

    override fun createBinding(): ViewBinding {
        return FragmentAddressListBinding.inflate(layoutInflater)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        val fragment = findNavController().previousBackStackEntry
        val arg = fragment?.savedStateHandle?.get<String>("option")
        // "Edit" opens the edit screen with the stored selectedAddress only when a context exists
        // and a network is available. Otherwise showEditWithoutNetwork is called.
        ContextUtils.setFragmentResultListener<String>(this, R.id.addressListFragment, "option", true) {
            when (it) {
                "edit" -> with(viewModel) {
                    val context = this@AddressListFragment.context
                    if (context != null && NetworkUtils.isNetworkAvailable(context))
                        navigate(EditAddressDirections(selectedAddress, null))
                    else showEditWithoutNetwork()
                }
                "remove" -> with(viewModel) {
                    removeAddress()
                }

                else -> {}
            }
        }
        (vBinding as FragmentAddressListBinding).newAddressBtn.setOnClickListener(OnClickListener(this))
    }

    override fun renderState(uiState: UiState) {
        val state = uiState as AddressListState
        state.addresses?.let {
            addresses.clear()
            addresses.addAll(it)
            // Built with false where the bottom sheet passes true; the list is rebuilt from
            // scratch on every state that carries addresses.
            addressListAdapter = AddressListAdapter(addresses, false, this@AddressListFragment)
            val spanCount = 1
            val layoutManager = GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false)
            val recyclerView = (vBinding as FragmentAddressListBinding).recyclerviewAddresses
            recyclerView.apply {
                this.layoutManager = layoutManager
                adapter = addressListAdapter
                this.setHasFixedSize(true)
            }
        }

        state.message?.let {
            // -1L selects the "add" toast; any other id selects the "edit" toast.
            if (viewModel.id != -1L)
                ContextUtils.showToast(this, getString(R.string.success_edit_address))
            else
                ContextUtils.showToast(this, getString(R.string.success_add_address))
        }

        // A removal takes the address chosen through onMoreClicked off at its stored position, which
        // assumes the list has not changed since that tap.
        state.error?.let { ContextUtils.showToast(this, it) }
        state.removeMessage?.let {
            // When selectedAddress is no longer in the list, no row is notified, yet the toast
            // still appears.
            if (addresses.remove(viewModel.selectedAddress))
                addressListAdapter.notifyItemRemoved(viewModel.selectedPosition)
            ContextUtils.showToast(this, it)
        }
    }

    /** "New address": pick the place on the map first. */
    override fun onClick(view: View) {
        if (view.id == R.id.newAddressBtn)
            viewModel.navigate(ActionOnlyNavDirections(R.id.action_addressListFragment_to_mapsFragment))
    }

    /**
     * The position and address are stored before navigating because the "option" handler and the
     * removal in renderState read them later.
     */
    override fun onMoreClicked(position: Int, address: AddressResponseModel) {
        viewModel.selectedPosition = position
        viewModel.selectedAddress = address
        viewModel.navigate(ActionOnlyNavDirections(R.id.action_addressListFragment_to_addressMoreActionsBottomSheet))
    }

    /**
     * Reloads on every resume, so the list reflects changes made on the map or edit screens.
     */
    override fun onResume() {
        super.onResume()
        with(viewModel) {
            getMyAddresses()
        }
    }
}
