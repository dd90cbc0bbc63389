/*
 * Fetches the country list through GetCountriesUseCase, turns each entry into an unchecked
 * CountryPresentationModel and publishes the list in a StateFlow that the picker sheet collects.
 * Load results also go into the base class state as DestinationPickerState, with isLoading false
 * and, on failure, a mapped error. getCountries can be called again for retries, and onCleared
 * hands the use case to dispose.
 */
package com.obbelix.bimito.presentation.insurances.travel.inquiry.travelDestination.bottomsheet

import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.travel.usecase.GetCountriesUseCase
import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelDestination.bottomsheet.model.CountryPresentationModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as DefaultExceptionDecorator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelDestination.bottomsheet.DestinationPickerState
import com.obbelix.bimito.presentation.base.BaseViewModel

@dagger.hilt.android.lifecycle.HiltViewModel
class DestinationPickerBottomSheetViewModel @javax.inject.Inject constructor(
    private val getCountriesUseCase: GetCountriesUseCase,
    exceptionDecorator: DefaultExceptionDecorator
) : BaseViewModel<DestinationPickerState>(
    initialState = DestinationPickerState()
) {
    /**
     * Null until a successful load; the sheet ignores null, so nothing is listed before that.
     */
    private val _countries: MutableStateFlow<List<CountryPresentationModel>?> =
        MutableStateFlow(null)
    val countries = _countries.asStateFlow()

    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    fun getCountries() {
        getCountriesUseCase.perform {
            // When the response data is null the flow is set to null, so the sheet keeps its
            // previous list.
            onSuccess = {
                _countries.value = it.data?.map { countryResponseEns ->
                    CountryPresentationModel(
                        id = countryResponseEns.id,
                        englishTitle = countryResponseEns.englishTitle,
                        title = countryResponseEns.title,
                        isChecked = false,
                    )
                }

                state.value = DestinationPickerState(
                    isLoading = false
                )
            }

            // Without a decorator the error field stays null, so the sheet only hides the spinner
            // and shows no message.
            onError = { throwable ->
                state.value = DestinationPickerState(
                    error = exceptionDecorator?.let { decorator ->
                        ErrorMapper.map(decorator, throwable)
                    },
                    isLoading = false
                )
            }
        }
    }

    override fun onCleared() {
        getCountriesUseCase.dispose()
    }
}
