/*
 * Shows the delivery addresses in a full-height bottom sheet and publishes the tapped address as
 * the "selectedAddress" fragment result. Each onResume copies navArgs.addressId into the view
 * model's receiptId and reloads, and renderState rebuilds the list whenever a state carries
 * addresses. The row's more button stores the position and address in the view model before
 * opening the more-actions sheet. That sheet's "option" result comes back through initViews, where
 * "remove" triggers the removeMessage that renderState handles using those stored values.
 */
package com.obbelix.bimito.presentation.addresses.addressList

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding

import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.addresses.AddressResponseModel
import com.obbelix.bimito.presentation.addresses.AddressViewModel

import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.addresses.addressList.AddressListAdapter
import com.obbelix.bimito.presentation.addresses.addressList.AddressListBottomSheetArgs
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.common.util.OnHandleClickListener
import com.obbelix.bimito.databinding.BottomSheetAddressListBinding
import com.obbelix.bimito.common.util.BottomSheetBehaviorHelper
import com.obbelix.bimito.common.util.OnClickListener
import com.obbelix.bimito.presentation.addresses.AddressListState
import com.obbelix.bimito.common.util.ContextUtils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseBottomSheet::class)
class AddressListBottomSheet : Hilt_AddressListBottomSheet(), AddressListAdapter.Listener, View.OnClickListener {
    /**
     * Owned by this sheet, so selectedAddress, selectedPosition and receiptId last only as long as
     * the sheet.
     */
    override val viewModel: AddressViewModel by viewModels()
    /**
     * The same instance goes to every adapter built in renderState, and removals are applied to
     * this list.
     */
    private val addresses = arrayListOf<AddressResponseModel>()
    private val navArgs: AddressListBottomSheetArgs by navArgs()

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Assigned only when a rendered state carries addresses.
     */
    lateinit var addressListAdapter: AddressListAdapter

    /**
     * The dialog's container view is looked up here, then forced to MATCH_PARENT height so the
     * sheet fills the screen before the helper configures its behavior.
     */
    override fun onStart() {
        super.onStart()
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        BottomSheetBehaviorHelper.configure(bottomSheet, "from(view)", 3000, false, 3)
    }

    /**
     * Keeps the pick in the view model and sends that stored value, not the parameter, as the
     * result.
     */
    override fun onAddressSelected(address: AddressResponseModel) {
        viewModel.selectedAddress = address
        ContextUtils.setFragmentResult(this, "selectedAddress", viewModel.selectedAddress, true)
    }

    override fun createBinding(): ViewBinding {
        return BottomSheetAddressListBinding.inflate(layoutInflater)
    }

    /**
     * An "edit" option hands the selected address back through sendAddressResult. A "remove"
     * option calls removeAddress, whose outcome returns as removeMessage. Other values match no
     * branch and are ignored.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        ContextUtils.setFragmentResultListener<String>(this, R.id.addressListBottomSheet, "option", true) {
            when (it) {
                "edit" -> {
                    viewModel.sendAddressResult()
                }
                "remove" -> with(viewModel) {
                    removeAddress()
                }
            }
        }
        (binding as BottomSheetAddressListBinding).newAddressBtn.setOnClickListener(OnClickListener(this))
        (binding as BottomSheetAddressListBinding).rootList.setOnClickListener(OnHandleClickListener(this))
        // An "update" result reloads with the receiptId set in onResume, so it depends on onResume
        // having run first.
        ContextUtils.setFragmentResultListener<Boolean>(this, R.id.addressListBottomSheet, "update", true) {
            with(viewModel) {
                getDeliveryAddresses(receiptId)
            }
        }
    }

    /**
     * The state's fields are checked one after another, so a single state can rebuild the list,
     * show a message and apply a removal in that order.
     */
    override fun renderState(uiState: UiState) {
        val state = uiState as AddressListState
        state.addresses?.let {
            addresses.clear()
            addresses.addAll(it)
            addressListAdapter = AddressListAdapter(addresses, true, this@AddressListBottomSheet)
            // One span in a vertical GridLayoutManager gives a single-column list.
            val spanCount = 1
            val layoutManager = GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false)
            val recyclerView = (binding as BottomSheetAddressListBinding).recyclerviewAddresses
            recyclerView.apply {
                this.layoutManager = layoutManager
                adapter = addressListAdapter
                this.setHasFixedSize(true)
            }
        }
        state.message?.let {
            // An id of -1L means a new address was saved, so the "add" text is shown. Any other
            // id, for example 42, shows the "edit" text.
            if (viewModel.id != -1L)
                ContextUtils.showMessage(this, getString(R.string.success_edit_address))
            else
                ContextUtils.showMessage(this, getString(R.string.success_add_address))
        }
        // A removal takes the entry chosen through onMoreClicked off and notifies its stored
        // position, so selectedPosition must still match that entry's index in the list.
        state.error?.let { ContextUtils.showMessage(this, it) }
        state.removeMessage?.let {
            // remove returns false when selectedAddress is not in the list. In that case nothing
            // is notified, but the message is still shown.
            if (addresses.remove(viewModel.selectedAddress))
                addressListAdapter.notifyItemRemoved(viewModel.selectedPosition)
            ContextUtils.showMessage(this, it)
        }
    }

    /** "New address": pick the place on the map first. */
    override fun onClick(view: View) {
        if (view.id == R.id.newAddressBtn)
            // Clicks from any other view are ignored.
            viewModel.navigate(ActionOnlyNavDirections(R.id.action_addressListBottomSheet_to_mapsFragment))
    }

    /**
     * The selection is stored first because the later "option" result and removeMessage act on it.
     */
    override fun onMoreClicked(position: Int, address: AddressResponseModel) {
        viewModel.selectedPosition = position
        viewModel.selectedAddress = address
        viewModel.navigate(ActionOnlyNavDirections(R.id.action_addressListBottomSheet_to_addressMoreActionsBottomSheet))
    }

    /**
     * Runs on every resume, so the list refreshes after returning from the map or the more-actions
     * sheet.
     */
    override fun onResume() {
        super.onResume()
        with(viewModel) {
            this.receiptId = navArgs.addressId
            getDeliveryAddresses(receiptId)
        }
    }
}
