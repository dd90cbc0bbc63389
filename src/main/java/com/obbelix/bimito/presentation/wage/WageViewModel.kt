/*
 * Fetches paid shares for a chosen date range and exposes the result as screen state. The two date
 * flows feed a search-button flag. search() turns the same dates into a request for the paid-list
 * use case. A nested function object sets that request's success and error callbacks, and each
 * callback posts a brand-new WageState. Tapping an entry navigates to a detail screen carrying
 * that entry's model.
 */
package com.obbelix.bimito.presentation.wage

import androidx.lifecycle.SavedStateHandle
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.coreService.marketer.wage.model.PaidListMarketerResponseEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.wage.usecase.PaidListMarketerUseCase
import com.obbelix.bimito.presentation.wage.model.PaidListMarketerResponseModel
import com.obbelix.bimito.presentation.wage.model.ShareDetailModel
import com.obbelix.bimito.presentation.wage.model.ShareModel
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.presentation.wage.WageState
import com.obbelix.bimito.domain.usecase.coreService.marketer.wage.model.PaidListMarketerRequestEns
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class WageViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    exceptionDecorator: ExceptionDecoratorProvider,
    private val paidListMarketerUseCase: PaidListMarketerUseCase,
) : BaseViewModel<WageState>(WageState()) {

    /**
     * Both dates start empty, and an empty value means "not chosen yet". The button flag and
     * search() both rely on that.
     */
    val startDate = MutableStateFlow("")
    val endDate = MutableStateFlow("")

    /**
     * Emits true only when both dates are non-empty. Both StateFlows already hold a value, so the
     * first emission is false. lazy builds this flow once, on first access.
     */
    val idSearchButtonEnabled by lazy {
        startDate
            .combine(endDate) { start, end ->
                start.isNotEmpty() && end.isNotEmpty()
            }
    }

    /**
     * Gives the base class the injected decorator. If this is null, onError skips mapping and
     * errorInfo stays null.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    override fun onCleared() {
        // Disposes the use case when the view model is cleared.
        paidListMarketerUseCase.dispose()
    }

    /**
     * Asks for the deposits between the chosen dates ("1403/01/05" is sent as "1403-01-05"); a
     * search before both dates are chosen does nothing.
     */
    fun search() {
        // Uses the same emptiness rule as idSearchButtonEnabled, so a search is never sent with a
        // missing date.
        if (startDate.value.isEmpty() || endDate.value.isEmpty()) return
        // Every slash is replaced. For example, "1403/01/05" and "1403/02/10" become the request
        // ("1403-01-05", "1403-02-10").
        val request = PaidListMarketerRequestEns(startDate.value.replace("/", "-"), endDate.value.replace("/", "-"))
        // A fresh PaidListMarketerPerform is built for each call. It is applied to the
        // PerformBuilder receiver, setting onSuccess and onError for this request only.
        paidListMarketerUseCase.perform(request) { PaidListMarketerPerform(this@WageViewModel).invoke(this) }
    }

    /** Opens the details of the tapped deposit. */
    fun launchCoroutine(action: ShareSuspendAction) {
        // Launched in viewModelScope, so the navigation is cancelled if the view model is cleared
        // first.
        viewModelScope.launch {
            navigate(WageFragmentDirections.actionWageFragmentToWageDetailsFragment(action.shareModel))
        }
    }

    // Keeps the ref updated with the start date, "/" replaced by "-"
    private suspend fun getStartDate(startDateRef: Ref.ObjectRef<String>) {
        // A StateFlow's collect never finishes on its own, so this suspends until its coroutine is
        // cancelled.
        startDate.collect { startDateRef.element = it.replace("/","-") }
    }

    // Keeps the ref updated with the end date, "/" replaced by "-"
    private suspend fun getEndDate(endDateRef: Ref.ObjectRef<String>) {
        // Like getStartDate, this suspends until cancelled.
        endDate.collect { endDateRef.element = it.replace("/","-") }
    }

    // Sets the success and error handlers of the paid list request
    private class PaidListMarketerPerform(
        private val viewModel: WageViewModel
    ) : (PerformBuilder<PaidListMarketerResponseEns>) -> Unit {

        override fun invoke(builder: PerformBuilder<PaidListMarketerResponseEns>) {

            // Copies each response layer into presentation models. Null share or detail lists
            // become empty lists, while null data leaves paidListModel null. Any other field takes
            // its WageState default, so an earlier errorInfo is not carried over.
            builder.onSuccess = { result ->
                val state = WageState(
                    paidListModel = result.data?.let { data ->
                        PaidListMarketerResponseModel(
                            partnerDemand = data.partnerDemand,
                            shares = data.shares?.map { share ->
                                ShareModel(
                                    partnerCheckoutDate = share.partnerCheckoutDate,
                                    partnerShare = share.partnerShare,
                                    sharesDetailed = share.sharesDetailed?.map { detailShare ->
                                        ShareDetailModel(
                                            partnerShare = detailShare.partnerShare,
                                            partnerPercent = detailShare.partnerPercent,
                                            requestInsureID = detailShare.requestInsureID,
                                            requestInsureType = detailShare.requestInsureType,
                                            requestInsureTypeTitle = detailShare.requestInsureTypeTitle,
                                            branchPrice = detailShare.branchPrice
                                        )
                                    } ?: emptyList()
                                )
                            } ?: emptyList()
                        )
                    }
                )
                viewModel.state.postValue(state)
            }
            // The new state holds only errorInfo, so a list shown earlier is replaced by default
            // values.
            builder.onError = { throwable ->
                val errorModel = viewModel.exceptionDecorator?.let {
                    // Maps the throwable through the view model's current decorator.
                    ErrorMapper.map(
                        it,
                        throwable
                    )
                }
                val state = WageState(
                    errorInfo = errorModel
                )
                viewModel.state.postValue(state)
            }
        }
    }
}
