/*
 * Handles the delivery-addresses request for AddressViewModel. It is a function value that
 * getDeliveryAddresses hands to the use case, which calls it with a builder. It posts a loading
 * state at once, then wires callbacks: on success it maps each AddressResponseEns through
 * BasicResponseMapper into the address list, and on error it posts the mapped error. Every post
 * replaces the whole state.
 */
package com.obbelix.bimito.presentation.addresses

import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AddressResponseEns
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.common.util.BasicResponseMapper
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.presentation.addresses.AddressListState

class DeliveryAddressesPerform(
    private val model: AddressViewModel,
) : (PerformBuilder<List<AddressResponseEns>?>) -> Unit {

    override fun invoke(builder: PerformBuilder<List<AddressResponseEns>?>) {
        with(builder) {
            model.eventLiveData.post(
                AddressListState(
                    isLoading = true
                )
            )
            // A null data list becomes an empty list, so the screen shows no addresses.
            onSuccess = { result ->
                model.eventLiveData.post(
                    AddressListState(
                        addresses = result.data.orEmpty().map { BasicResponseMapper.map(it) },
                        isLoading = false
                    )
                )
            }
            // The error stays null when the ViewModel has no decorator.
            onError = { error ->
                model.eventLiveData.post(
                    AddressListState(
                        error = model.exceptionDecorator?.let { decorator ->
                            ErrorMapper.map(decorator, error)
                        },
                        isLoading = false
                    )
                )
            }
            onComplete = {}
        }
    }
}
