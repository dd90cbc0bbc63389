/*
 * Shared confirm listener for the passenger detail pickers. onClick checks which picker sheet it
 * belongs to and reads the value from that sheet's view model, or from its date picker for the
 * birth date. It returns the value as a navigation result under a key for each picker and closes
 * the sheet in the same call. The name and national id pickers send a plain value. The Latin name,
 * birth date, email, address and passport pickers wrap theirs in a PassengerDetailInfo with an
 * order number, a title string and an icon. A sheet of any other type makes the click do nothing.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.obbelix.bimito.R
import com.obbelix.bimito.common.extensions.setNavigationResult
import com.obbelix.bimito.databinding.BottomSheetMiladiDatePickerBinding
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.emailpickerbottomsheet.EmailPickerBottomSheet
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.miladibirthdatepicker.MiladiBirthdatePickerBottomSheet
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.model.PassengerDetailInfo
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.nationalIdbottomsheet.NationalIdPickerBottomSheet
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.passengerlatinnamepicker.PassengerLatinNamePickerBottomSheet
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.passengernamepicker.PassengerNamePickerBottomSheet
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.passportnumberpicker.PassportNumberPickerBottomSheet
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.postaladdresspickerbottomsheet.PostalAddressPickerBottomSheet
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Confirm button of the passenger pickers: hands the accepted value (what the picker's view model
 * holds) back to the passenger-detail sheet under the key that sheet listens on, and closes the
 * picker.
 */
class NextButtonClickListener(private val sheet: Fragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // Each branch gives a result key and its value. The key tells the detail sheet which field
        // to update.
        val (key, value) = when (sheet) {
            is PassengerNamePickerBottomSheet -> "full_name_bottom_sheet" to sheet.viewModel.let { vm ->
                val name = Ref.ObjectRef<String>()
                // getName and getFamilyName write into these holders, and the two values are
                // joined with one space.
                val familyName = Ref.ObjectRef<String>()
                vm.getName(name)
                vm.getFamilyName(familyName)
                "${name.element} ${familyName.element}"
            }
            is PassengerLatinNamePickerBottomSheet -> "latinName" to sheet.viewModel.let { vm ->
                val name = Ref.ObjectRef<String?>()
                val familyName = Ref.ObjectRef<String?>()
                // Each getter runs in an UNDISPATCHED coroutine. It runs on this thread at once,
                // up to its first suspension, before launch returns. Both jobs are then cancelled,
                // so the holders keep whatever was written by that point.
                listOf(
                    vm.viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) { vm.getName(vm, name) },
                    vm.viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) { vm.getFamilyName(vm, familyName) },
                ).forEach { it.cancel() }
                // The joined Latin name is sent with order 1, the Latin full-name title and the
                // English icon.
                PassengerDetailInfo.PassengerLatinName("${name.element} ${familyName.element}", 1, R.string.full_name_latin, R.drawable.ic_en)
            }
            is NationalIdPickerBottomSheet -> "national_code_bottom_sheet" to sheet.viewModel.getNationalId()
            is MiladiBirthdatePickerBottomSheet -> "birthdate" to (sheet.binding as BottomSheetMiladiDatePickerBinding).datePicker.let { picker ->
                val date = String.format(Locale.US, "%04d-%02d-%02d", picker.year, picker.month + 1, picker.dayOfMonth)
                // DatePicker months start at 0, so month + 1 is written: picker month 4, day 5,
                // year 1990 gives "1990-05-05". Locale.US keeps the digits ASCII. The date is
                // stored in the view model and read back for the result.
                sheet.viewModel.setBirthdate(date)
                // The result carries what the view model returns after storing the date, with
                // order 3.
                PassengerDetailInfo.BirthDate(sheet.viewModel.getBirthdate(), 3, R.string.miladi_birth_date, R.drawable.ic_birthday)
            }
            is EmailPickerBottomSheet -> "email" to
                PassengerDetailInfo.Email(sheet.viewModel.getEmail(), 10, R.string.email_insurer, R.drawable.ic_email_outline)
            is PostalAddressPickerBottomSheet -> "address" to
                PassengerDetailInfo.Address(sheet.viewModel.getPostalAddress(), 9, R.string.postal_code_insurer, R.drawable.ic_map_marker_radius)
            is PassportNumberPickerBottomSheet -> "passportNumber" to
                PassengerDetailInfo.PassportNumber(sheet.viewModel.getPassportNumber(), 8, R.string.passport_number, R.drawable.ic_counter)
            else -> return
        }
        // dismiss = true closes the picker right after the result is set.
        sheet.setNavigationResult(key, value, dismiss = true)
    }
}
