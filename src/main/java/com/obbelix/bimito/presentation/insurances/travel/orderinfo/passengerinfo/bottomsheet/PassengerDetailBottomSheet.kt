/*
 * Shows a full-screen bottom sheet that lists eleven passenger detail rows and keeps each row in
 * step with the view model's state for that field. onViewCreated builds the fixed row list with
 * indexes 0 through 10 and hands it to PassengerDetailAdapter. It then seeds the view model from
 * whichever fields of args.age are non-null and observes each field's state, so every emitted
 * value reaches the adapter through updateItem. Values returned from pickers arrive through
 * getBackStackData keys and go into the same setters, so seeded and picked values reach the list
 * by one path. The next button's enabled flag follows the view model's nextButtonEnabled flow.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.PassengerDetailAdapter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.model.PassengerDetailInfo
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.databinding.PassengerDetailBinding
import com.obbelix.bimito.common.extensions.getBackStackData
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseBottomSheetFragment
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.EmailPickerState
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.PassengerDetailBottomSheetArgs as PassengerDetailArgs

/**
 * Naming BaseBottomSheet in the annotation while extending Hilt_PassengerDetailBottomSheet is the
 * Hilt form that keeps BaseBottomSheet as the effective superclass and still gives this fragment
 * injection.
 */
@AndroidEntryPoint(BaseBottomSheetFragment::class)
class PassengerDetailBottomSheet :
    Hilt_PassengerDetailBottomSheet() {

    /**
     * viewModels() scopes the view model to this fragment, so its field states outlive a
     * configuration change and are replayed to the new view's observers.
     */
    override val viewModel: PassengerDetailViewModel by viewModels()

    /**
     * args.age supplies both the sheet title and the initial value of every passenger field.
     */
    val args: PassengerDetailArgs by navArgs()
    /**
     * Narrows the base class's binding so the layout's views can be reached by name; the cast
     * holds because createBinding below returns a PassengerDetailBinding.
     */
    override val binding get() = super.binding as PassengerDetailBinding

    /**
     * The adapter used for the RecyclerView.
     */
    private lateinit var passengerDetailAdapter: PassengerDetailAdapter

    /**
     * Runs after super.onStart() so the dialog and its design_bottom_sheet container already
     * exist; the !! assumes that container is present in the dialog.
     */
    override fun onStart() {
        super.onStart()
        // Let the sheet fill the screen and open fully expanded
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // MATCH_PARENT on the container lets the sheet take the full height instead of wrapping
        // its content.
        bottomSheet!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.peekHeight = 3000
        // With isHideable false, dragging down cannot move the sheet into the hidden state, so a
        // swipe does not dismiss it.
        behavior.isHideable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Inflates the passenger detail bottom sheet layout using the fragment's layout inflater.
     *
     * @return The generated binding object for the bottom sheet.
     */
    override fun createBinding() =
        PassengerDetailBinding.bind(
            layoutInflater.inflate(R.layout.bottom_sheet_passenger_detail, null, false)
        )

    /**
     * Called when the fragment's view is created. Sets up the title, next button, and RecyclerView.
     *
     * @param view              The created view.
     * @param savedInstanceState The saved instance state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            // The age_title format string is filled with args.age.passengerAgeTitle.
            textViewTitle.text = getString(R.string.age_title, args.age.passengerAgeTitle)
            // Tapping the title hands the back navigation to the view model rather than dismissing
            // the dialog here.
            textViewTitle.setOnClickListener {
                viewModel.navigateBack()
            }
            // The listener is set on innerButton, the same view whose isEnabled is driven by
            // nextButtonEnabled further down.
            nextBtn.innerButton.setOnClickListener {
                viewModel.closePickerCover()
            }

            val linearLayoutManager = LinearLayoutManager(requireContext())
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

            // Passenger Detail List Items State
            val list = mutableListOf<PassengerDetailInfo>()
            // The index given to each row here is passed again in the seeding and back-stack calls
            // below, for example NationalID uses 2 in all three places, so each row and its later
            // values share one number.
            list.add(PassengerDetailInfo.PassengerName(index = 0, title = R.string.full_name_persian, icon = R.drawable.ic_fa))
            list.add(
                PassengerDetailInfo.PassengerLatinName(
                    index = 1,
                    title = R.string.full_name_latin,
                    icon = R.drawable.ic_en
                )
            )
            list.add(PassengerDetailInfo.NationalID(index = 2, title = R.string.national_code, icon = R.drawable.ic_id_card))
            list.add(PassengerDetailInfo.BirthDate(index = 3, title = R.string.miladi_birth_date, icon = R.drawable.ic_birthday))
            list.add(PassengerDetailInfo.MobilePhoneNumber(index = 4, title = R.string.mobile_number, icon = R.drawable.ic_phone))
            list.add(
                PassengerDetailInfo.PhoneHomeNumber(
                    index = 5,
                    title = R.string.phone_number,
                    icon = R.drawable.ic_deskphone
                )
            )
            list.add(PassengerDetailInfo.Gender(index = 6, title = R.string.gender, icon = R.drawable.ic_gender_male_female))
            list.add(PassengerDetailInfo.VisaType(index = 7, title = R.string.visa_type, icon = R.drawable.ic_visa))
            list.add(PassengerDetailInfo.PassportNumber(index = 8, title = R.string.passport_number, icon = R.drawable.ic_counter))
            list.add(PassengerDetailInfo.Address(index = 9, title = R.string.postal_code_insurer, icon = R.drawable.ic_map_marker_radius))
            list.add(PassengerDetailInfo.Email(index = 10, title = R.string.email_insurer, icon = R.drawable.ic_email_outline))
            // The adapter gets the row list and navigateToDetailInfoPicker as a callback, which
            // forwards the clicked row's PassengerDetailInfo to the view model.
            passengerDetailAdapter = PassengerDetailAdapter(list, ::navigateToDetailInfoPicker)

            recyclerviewPassengerDetailInfo.apply {
                layoutManager = linearLayoutManager
                // A fixed size tells RecyclerView that changes to the adapter's content do not
                // change the list's own size, so replacing a row through updateItem does not force
                // a layout of the whole RecyclerView.
                setHasFixedSize(true)
                // Forces left-to-right layout of the rows regardless of the device locale's text
                // direction.
                layoutDirection = View.LAYOUT_DIRECTION_LTR
                adapter = passengerDetailAdapter
            }

            // Only non-null fields of args.age are sent to the view model; a null field skips its
            // setter, and the row keeps the default built in the list above.
            args.age.name?.let {
                viewModel.setPassengerName(PassengerDetailInfo.PassengerName(it, INDEX_PASSENGER_NAME, R.string.full_name_persian, R.drawable.ic_fa))
            }

            args.age.latinName?.let {
                // The literal indexes used here and below match the row indexes in the list, 1 for
                // the Latin name through 10 for email.
                viewModel.setPassengerLatinName(PassengerDetailInfo.PassengerLatinName(it, 1, R.string.full_name_latin, R.drawable.ic_en))

            }
            args.age.nationalID?.let {
                viewModel.setNationalId(PassengerDetailInfo.NationalID(it, 2, R.string.national_code, R.drawable.ic_id_card))
            }

            args.age.birthDate?.let {
                viewModel.setBirthDate(PassengerDetailInfo.BirthDate(it, 3, R.string.miladi_birth_date, R.drawable.ic_birthday))
            }
            args.age.mobilePhoneNumber?.let {
                viewModel.setMobilePhoneNumber(PassengerDetailInfo.MobilePhoneNumber(it, 4, R.string.mobile_number, R.drawable.ic_phone))
            }
            args.age.phoneHomeNumber?.let {
                viewModel.setPhoneHomeNumber(PassengerDetailInfo.PhoneHomeNumber(it, 5, R.string.phone_number, R.drawable.ic_deskphone))
            }

            args.age.gender?.let {
                viewModel.setGender(PassengerDetailInfo.Gender(it, 6, R.string.gender, R.drawable.ic_gender_male_female))
            }
            args.age.visaType?.let {
                viewModel.setVisaType(PassengerDetailInfo.VisaType(it, 7, R.string.visa_type, R.drawable.ic_visa))
            }

            args.age.passportNumber?.let {
                viewModel.setPassportNumber(PassengerDetailInfo.PassportNumber(it, 8, R.string.passport_number, R.drawable.ic_counter))
            }

            args.age.address?.let {
                viewModel.setAddress(PassengerDetailInfo.Address(it, 9, R.string.postal_code_insurer, R.drawable.ic_map_marker_radius))
            }
            args.age.email?.let {
                viewModel.setEmail(PassengerDetailInfo.Email(it, 10, R.string.email_insurer, R.drawable.ic_email_outline))
            }

            // asLiveData turns each state flow into LiveData tied to viewLifecycleOwner, so
            // updates stop when the view is destroyed and the latest value is redelivered when a
            // new view observes.
            viewModel.passengerNameState.asLiveData().observe(viewLifecycleOwner, Observer {
                passengerDetailAdapter.updateItem(it)
            })

            viewModel.latinNameState.asLiveData().observe(viewLifecycleOwner, Observer {
                passengerDetailAdapter.updateItem(it)
            })

            viewModel.nationalIdState.asLiveData().observe(viewLifecycleOwner, Observer {
                passengerDetailAdapter.updateItem(it)
            })

            viewModel.birthDateState.asLiveData().observe(viewLifecycleOwner, Observer {
                passengerDetailAdapter.updateItem(it)
            })

            viewModel.mobileNumberState.asLiveData().observe(viewLifecycleOwner, Observer {
                passengerDetailAdapter.updateItem(it)
            })

            // The observers below follow the same pattern, one per field, each passing the emitted
            // item to updateItem.
            viewModel.phoneNumberState.asLiveData().observe(
                viewLifecycleOwner, Observer {
                    passengerDetailAdapter.updateItem(it)
                }
            )

            viewModel.genderState.asLiveData().observe(
                viewLifecycleOwner, Observer {
                    passengerDetailAdapter.updateItem(it)

                }
            )
            viewModel.visaTypeState.asLiveData().observe(
                viewLifecycleOwner, Observer {
                    passengerDetailAdapter.updateItem(it)
                }
            )
            viewModel.passportNumberState.asLiveData().observe(
                viewLifecycleOwner, Observer {
                    passengerDetailAdapter.updateItem(it)
                }
            )
            viewModel.addressState.asLiveData().observe(
                viewLifecycleOwner, Observer {
                    passengerDetailAdapter.updateItem(it)
                }
            )

            viewModel.emailState.asLiveData().observe(
                viewLifecycleOwner, Observer {
                    passengerDetailAdapter.updateItem(it)
                }
            )

            // Each value emitted by nextButtonEnabled is written straight to the button, so the
            // button is enabled exactly when the latest emission is true.
            lifecycleScope.launchWhenCreated {
                lifecycleScope.launchWhenCreated {
                    viewModel.nextButtonEnabled.collect { enabled ->
                        binding.nextBtn.innerButton.isEnabled = enabled
                    }
                }
            }
        }

        // The full name picker returns a plain String, which is wrapped with index 0 and no title
        // or icon, so PassengerName must declare defaults for those two parameters.
        getBackStackData<Any>(R.id.passengerDetailBottomSheet, "full_name_bottom_sheet", false) { passengerName ->
            viewModel.setPassengerName(
                PassengerDetailInfo.PassengerName(
                    passengerName as String, INDEX_PASSENGER_NAME
                )
            )
        }

        // The gender picker returns a complete Gender item, so it is cast and passed on unchanged.
        getBackStackData<Any>(R.id.passengerDetailBottomSheet, "passengerGENDER", false) { gender ->
            viewModel.setGender(gender as PassengerDetailInfo.Gender)
        }
        // The Latin name result is already a PassengerLatinName item and needs no wrapping.
        getBackStackData<Any>(R.id.passengerDetailBottomSheet, "latinName", false) { latinName ->
            viewModel.setPassengerLatinName(latinName as PassengerDetailInfo.PassengerLatinName)
        }
        // The national code arrives as a String and is wrapped with index 2 to match its row.
        getBackStackData<Any>(R.id.passengerDetailBottomSheet, "national_code_bottom_sheet", false) { nationalID ->
            viewModel.setNationalId(PassengerDetailInfo.NationalID(nationalID as String, 2))
        }
        // The birth date result is already a BirthDate item.
        getBackStackData<Any>(R.id.passengerDetailBottomSheet, "birthdate", false) { birthdate ->
            viewModel.setBirthDate(birthdate as PassengerDetailInfo.BirthDate)
        }

        // The mobile number arrives as a String and is wrapped with index 4, the mobile row's
        // index.
        getBackStackData<Any>(R.id.passengerDetailBottomSheet, "mobile_picker", false) { mobile ->
            viewModel.setMobilePhoneNumber(PassengerDetailInfo.MobilePhoneNumber(mobile as String, 4))
        }

        // The home phone arrives as a String and is wrapped with index 5, the home phone row's
        // index.
        getBackStackData<Any>(R.id.passengerDetailBottomSheet, "phone_picker", false) { phone ->
            viewModel.setPhoneHomeNumber(PassengerDetailInfo.PhoneHomeNumber(phone as String, 5))
        }

        // Email, address, visa type and passport number results are complete items and are passed
        // to their setters as they are.
        getBackStackData<Any>(R.id.passengerDetailBottomSheet, "email", false) { email ->
            viewModel.setEmail(email as PassengerDetailInfo.Email
            )
        }

        getBackStackData<Any>(R.id.passengerDetailBottomSheet, "address", false) { address ->
            viewModel.setAddress(address as PassengerDetailInfo.Address)
        }

        getBackStackData<Any>(R.id.passengerDetailBottomSheet, "visatype", false) { visatype ->
            viewModel.setVisaType(visatype as PassengerDetailInfo.VisaType)
        }

        getBackStackData<Any>(R.id.passengerDetailBottomSheet, "passportNumber", false) { passportNumber ->
            viewModel.setPassportNumber(passportNumber as PassengerDetailInfo.PassportNumber)
        }
    }

    /**
     * Opens the picker for the clicked list item.
     */
    private fun navigateToDetailInfoPicker(passengerDetailInfo: PassengerDetailInfo) {
        // The choice of which picker to open for each row type is made in the view model.
        viewModel.navigateToDetailInfoPicker(passengerDetailInfo)
    }

    /**
     * Renders the UI based on the provided state.
     *
     * @param state The UI state to render.
     */
    override fun renderState(state: com.obbelix.bimito.presentation.base.UiState) {

    }

    companion object {
        /**
         * Equals the index of the PassengerName row in the list, and is used wherever a passenger
         * name item is built in onViewCreated.
         */
        private const val INDEX_PASSENGER_NAME = 0
    }
}
