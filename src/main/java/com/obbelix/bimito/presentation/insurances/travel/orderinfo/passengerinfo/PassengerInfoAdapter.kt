/*
 * Holds the passenger list adapter and the continue listener of the passenger information screen.
 * Assigning a new list redraws every row. Each row shows the age band title and the name, or
 * placeholder text while the name is missing, and a tap hands that passenger back. The continue
 * listener checks the passengers held by the screen's view model; it either opens the first
 * incomplete one or moves on to the confirmation sheet.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.ItemPassengerInfoBinding
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.model.PassengerInfoAdapterModel

/** The order's passengers: age band and, once given, the name; a tap hands the passenger to [onClick]. */
class PassengerInfoAdapter(private val onClick: (PassengerInfoAdapterModel) -> Unit) :
    RecyclerView.Adapter<PassengerInfoAdapter.Holder>() {

    class Holder(val binding: ItemPassengerInfoBinding) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("NotifyDataSetChanged")
    var list: List<PassengerInfoAdapterModel> = emptyList()
        set(value) {
            /**
             * Every assignment redraws all rows, so callers replace the list instead of editing it
             * in place.
             */
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemPassengerInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.binding.textViewAge.text = item.passengerAgeTitle
        // A null name shows the incomplete placeholder, but an empty string is shown as it is.
        holder.binding.textViewName.text = item.name ?: holder.itemView.context.getString(R.string.travel_passenger_incomplete)
        holder.binding.root.setOnClickListener { onClick(item) }
    }
}

/** Continue: opens the first passenger without details, or, when all are given, the confirmation sheet (which sends them). */
class OnEnterClickListener(private val screen: PassengerInfoFragment) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        val passengers = screen.viewModel.currentPassengers.orEmpty()
        // A passenger counts as incomplete when the name or the passport number is null, empty or
        // blank. The first one in list order is opened, so with passengers 1 and 3 incomplete,
        // passenger 1 opens. With no passengers at all, nothing is missing and confirmation opens.
        val missing = passengers.firstOrNull { it.name.isNullOrBlank() || it.passportNumber.isNullOrBlank() }
        if (missing != null) screen.navigateToPassengerDetailInfo(missing)
        else androidx.navigation.fragment.NavHostFragment.findNavController(screen)
            .navigate(R.id.action_passengerInfoFragment_to_confirmPassengerInfoBottomSheet)
    }
}
