/*
 * Receives the builder for removeAddress and posts the outcome of deleting the selected address. A
 * loading state is posted first. Success posts the server's message as removeMessage, and failure
 * posts the mapped error; both clear isLoading. Each post is a fresh AddressListState.
 */
package com.obbelix.bimito.presentation.addresses

import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.presentation.addresses.AddressListState

class RemoveAddressPerform(
    private val model: AddressViewModel,
) : (PerformBuilder<BasicResponseEns>) -> Unit {

    override fun invoke(builder: PerformBuilder<BasicResponseEns>) {
        with(builder) {
            model.eventLiveData.post(
                AddressListState(
                    isLoading = true
                )
            )
            // removeMessage is null when the response has no data. The posted state carries no
            // addresses.
            onSuccess = { result ->
                model.eventLiveData.post(
                    AddressListState(
                        removeMessage = result.data?.message,
                        isLoading = false
                    )
                )
            }
            // The error is mapped only when the ViewModel has a decorator.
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
