/*
 * Edits or creates one address, keeping every field in AddressViewModel with the views as a mirror
 * of it. On first creation initViews seeds the view model from the navigation arguments, the
 * edited address first and the map's confirmed place over it; each input then writes its changes
 * back. Province and city come from zones loaded by GetZoneSitesUseCase and are picked in dialogs.
 * The submit button follows isSubmitEnabled except while a save is loading, and renderState ends
 * the loading, shows errors and, after a save, pops back.
 */
package com.obbelix.bimito.presentation.addresses.addressForm

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.R
import com.obbelix.bimito.common.util.ContextUtils
import com.obbelix.bimito.databinding.FragmentAddressFormBinding
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ProvinceResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.GetZoneSitesUseCase
import com.obbelix.bimito.presentation.addresses.AddressListState
import com.obbelix.bimito.presentation.addresses.AddressViewModel
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.bottomSheets.zonePickerBottomSheet.ZoneModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The address form that [AddressViewModel.saveAddress] serves: postal address (from the map or the
 * edited address), province and city, district (needed in Tehran), postal code, receiver's name,
 * mobile and landline. The button is enabled only while the view model finds the form complete;
 * a saved address takes the user back to where the map was opened from.
 */
@AndroidEntryPoint(BaseFragment::class)
class AddressFormFragment : Hilt_AddressFormFragment() {
    override val viewModel: AddressViewModel by viewModels()
    private val args: AddressFormFragmentArgs by navArgs()

    @Inject
    lateinit var zoneSitesUseCase: GetZoneSitesUseCase
    /**
     * Provinces with their cities; empty until the zone request succeeds, which the pickers read
     * as still loading.
     */
    private var zones: List<ProvinceResponseEns> = emptyList()
    /**
     * Last isSubmitEnabled value, kept so the button can be restored when a save stops loading.
     */
    private var complete = false
    /**
     * True while a save is loading, copied from AddressListState.isLoading; it keeps
     * isSubmitEnabled from re-enabling the button mid-save.
     */
    private var saving = false

    private val binding get() = vBinding as FragmentAddressFormBinding

    override fun createBinding(): ViewBinding = FragmentAddressFormBinding.inflate(layoutInflater)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        val address = args.addressInfoModel
        val place = args.mapConfirmation
        // An address with an id is edited; a null address or one without an id is new.
        title = getString(if (address?.id != null) R.string.address_form_edit_title else R.string.address_form_new_title)
        setToolbarTitle(title)
        // Seeding runs only on first creation and while the view model has no postal address yet,
        // so recreation or coming back to the form keeps what was typed.
        if (savedInstanceState == null && viewModel.getPostalAddress().isEmpty()) {
            with(viewModel) {
                address?.let {
                    setId(it.id)
                    setSelectedAddress(it)
                    // Province and city are set only when their ids exist; otherwise that picker
                    // stays empty.
                    if (it.provinceID != null) setProvince(ZoneModel(it.provinceID, it.province))
                    if (it.cityID != null) setCity(ZoneModel(it.cityID, it.city))
                    setCustomerName(it.customerName)
                    setMobilePhoneNumber(it.mobilePhoneNumber)
                    setHomePhone(it.phoneNumber)
                    setDistrict(it.district)
                    setPostalCode(it.zipCode)
                    setPostalAddress(it.address)
                    setLocation(it.lat, it.lng)
                }
                // Applied after the address so the map wins: its text only when not blank, its
                // coordinates always, with unparsable text becoming null ("35.7" gives 35.7, ""
                // gives null).
                place?.let {
                    if (it.postalAddress.isNotBlank()) setPostalAddress(it.postalAddress)
                    setLocation(it.latitude.toDoubleOrNull(), it.longitude.toDoubleOrNull())
                }
            }
        }
        with(binding) {
            // fill sets the text before attaching the listener, so the initial value does not
            // write back to the view model.
            fill(postalAddressInput, viewModel.getPostalAddress()) { viewModel.setPostalAddress(it) }
            fill(districtInput, viewModel.getDistrict()) { viewModel.setDistrict(it) }
            fill(postalCodeInput, viewModel.getPostalCode()) { viewModel.setPostalCode(it) }
            fill(customerNameInput, viewModel.getCustomerName()) { viewModel.setCustomerName(it) }
            fill(mobileInput, viewModel.getMobilePhoneNumber()) { viewModel.setMobilePhoneNumber(it) }
            fill(homePhoneInput, viewModel.getHomePhone()) { viewModel.setHomePhone(it) }
            showZones()
            provinceInput.setOnClickListener { pickProvince() }
            cityInput.setOnClickListener { pickCity() }
            submitButton.innerButton.setOnClickListener { viewModel.saveAddress() }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isSubmitEnabled.collect {
                complete = it
                // While saving, the value is only remembered in complete; the loading button is
                // left alone.
                if (!saving) binding.submitButton.setButtonEnabled(it)
            }
        }
        // The zones are requested on each view creation; an error shows a toast and leaves zones
        // as they were.
        zoneSitesUseCase.perform {
            onSuccess = { zones = it.data.orEmpty() }
            onError = { ContextUtils.showToast(this@AddressFormFragment, viewModel.exceptionDecorator?.decorate(it)) }
        }
    }

    private fun fill(input: EditText, value: String, onChange: (String) -> Unit) {
        input.setText(value)
        // Null editable text is passed on as an empty string.
        input.doAfterTextChanged { onChange(it?.toString().orEmpty()) }
    }

    private fun showZones() {
        binding.provinceInput.text = viewModel.getProvince()?.zoneName.orEmpty()
        binding.cityInput.text = viewModel.getCity()?.zoneName.orEmpty()
    }

    private fun pickProvince() {
        if (zones.isEmpty()) return ContextUtils.showMessage(this, getString(R.string.address_form_zones_loading))
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.address_form_province)
            .setItems(zones.map { it.name }.toTypedArray()) { _, which ->
                val province = zones[which]
                // A different province clears the city first, since the old city belongs to the
                // old province; choosing the same province keeps the city.
                if (province.id != viewModel.getProvince()?.zoneId) viewModel.setCity(ZoneModel())
                viewModel.setProvince(ZoneModel(province.id, province.name, province.code))
                showZones()
            }
            .show()
    }

    private fun pickCity() {
        val provinceId = viewModel.getProvince()?.zoneId
        // No province chosen, or one not among the loaded zones (also while zones are empty),
        // gives a message instead of the dialog.
        val cities = zones.firstOrNull { it.id == provinceId }?.cities
            ?: return ContextUtils.showMessage(this, getString(R.string.address_form_pick_province_first))
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.address_form_city)
            .setItems(cities.map { it.name }.toTypedArray()) { _, which ->
                viewModel.setCity(ZoneModel(cities[which].id, cities[which].name))
                showZones()
            }
            .show()
    }

    override fun renderState(state: UiState) {
        val address = state as AddressListState
        // Ending the loading re-enables the button, so it is set back to what the form allows.
        if (address.isLoading != saving) {
            saving = address.isLoading
            binding.submitButton.setLoading(saving)
            if (!saving) binding.submitButton.setButtonEnabled(complete)
        }
        address.error?.let { ContextUtils.showToast(this, it) }
        address.successMessage?.let {
            // An id other than -1 is reported as an edit, -1 as a new address.
            ContextUtils.showToast(this, getString(if (viewModel.id != -1L) R.string.success_edit_address else R.string.success_add_address))
            // Back to where the map was opened from (or, without the map, to the list).
            val navController = findNavController()
            // The inclusive pop removes the map as well; it returns false when no map is in the
            // back stack, and then only the form is popped.
            if (!navController.popBackStack(R.id.mapsFragment, true)) navController.popBackStack()
        }
    }

    override fun onDestroy() {
        // The zone request is released when the fragment itself is destroyed, not on each view
        // destruction.
        zoneSitesUseCase.dispose()
        super.onDestroy()
    }
}
