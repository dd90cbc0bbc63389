/*
 * Receives the builder for getMyAddresses' request and fills in its callbacks. A loading state is
 * posted as soon as the builder arrives. Success posts the user's addresses mapped through
 * BasicResponseMapper, with isLoading cleared. Failure posts the error mapped with the ViewModel's
 * decorator. Each post is a fresh AddressListState, so no earlier field is carried over.
 */
package com.obbelix.bimito.presentation.addresses

import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AddressResponseEns
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.common.util.BasicResponseMapper
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.presentation.addresses.AddressListState

class MyAddressesPerform(
    private val model: AddressViewModel,
) : (PerformBuilder<List<AddressResponseEns>?>) -> Unit {

    override fun invoke(builder: PerformBuilder<List<AddressResponseEns>?>) {
        with(builder) {
            model.eventLiveData.post(
                AddressListState(
                    isLoading = true
                )
            )
            // result.data may be null; orEmpty() then yields an empty list rather than failing.
            onSuccess = { result ->
                model.eventLiveData.post(
                    AddressListState(
                        addresses = result.data.orEmpty().map { BasicResponseMapper.map(it) },
                        isLoading = false
                    )
                )
            }
            // Without a decorator, the posted state has a null error.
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
