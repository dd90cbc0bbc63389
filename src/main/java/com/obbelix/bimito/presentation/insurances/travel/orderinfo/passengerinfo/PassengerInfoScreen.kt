/*
 * Base of the passenger information fragment. It maps BaseFragment's hooks to the names the
 * fragment uses and receives observed values through ErrorObserver.Receiver. onObserved takes only
 * a passenger ArrayList. On the first delivery it creates the adapter and layout manager and
 * stores the adapter on the fragment; later deliveries only replace the list.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.databinding.FragmentPassengerInfoBinding
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.base.ErrorObserver
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.model.PassengerInfoAdapterModel

/**
 * The form of [BaseFragment] the passengers screen is written against: [binding], [onState],
 * [setToolbarColors], [visibility] of the bottom navigation; the passenger lists its view models
 * publish (observed with ErrorObserver / ViewStateObserver) are shown in [PassengerInfoAdapter].
 */
abstract class PassengerInfoScreen : BaseFragment(), ErrorObserver.Receiver {

    val binding: ViewBinding get() = vBinding

    abstract fun onState(state: UiState)
    override fun renderState(state: UiState) = onState(state)

    /** Whether the bottom navigation shows. */
    open val visibility: Int = View.VISIBLE
    override val navBarVisibility: Int get() = visibility

    fun setToolbarColors(background: Int, title: Int, icon: Int) = changeToolbarColors(background, title, icon)

    @Suppress("UNCHECKED_CAST")
    override fun onObserved(value: Any?) {
        val passengers = value as? ArrayList<PassengerInfoAdapterModel> ?: return
        // onObserved relies on this being a PassengerInfoFragment, whose detail navigation and
        // adapter field it uses.
        val screen = this as PassengerInfoFragment
        val list = (binding as FragmentPassengerInfoBinding).recyclerviewPassengerInfo
        // An adapter already on the list is reused, so updates keep one instance. Row taps open
        // that passenger's details.
        val adapter = list.adapter as? PassengerInfoAdapter
            ?: PassengerInfoAdapter { screen.navigateToPassengerDetailInfo(it) }.also {
                screen.passengerInfoAdapter = it
                list.layoutManager = LinearLayoutManager(requireContext())
                list.adapter = it
            }
        adapter.list = passengers
    }
}
