/*
 * A Hilt view model that loads the online insurance list into AllInsurancesState and routes taps
 * on insurance types. getInsuranceList passes InsuranceListPerform to the online use case.
 * InsuranceListPerform sets a loading state and wires the success, error and cancel callbacks, and
 * the success and error callbacks each replace the whole state. parseInsuranceTypes separately
 * builds models from a JSON string, filtered by type. A click either emits an OpenInsuranceForm
 * event or navigates to its own screen, depending on the model's id.
 */
package com.obbelix.bimito.presentation.allInsurances

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.ActionOnlyNavDirections
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.R
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.InsuranceListResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.GetInsuranceListUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.GetOnlineInsuranceListUseCase
import com.obbelix.bimito.presentation.home.model.insuranceType.InsuranceTypeModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.common.exception.ErrorMapper
import org.json.JSONArray
import org.json.JSONException
import com.obbelix.bimito.presentation.allInsurances.AllInsurancesState
import com.obbelix.bimito.presentation.allInsurances.OpenInsuranceForm
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.DataResult as Result2
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AllInsurancesViewModel @Inject constructor(
    exceptionDecorator: ExceptionDecoratorProvider,
    private val insuranceListUseCase : GetInsuranceListUseCase,
    private val onlineInsuranceListUseCase : GetOnlineInsuranceListUseCase,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<AllInsurancesState>(AllInsurancesState()) {
    /**
     * The injected decorator is exposed through the base class property; OnLoadError reads it and
     * skips error mapping when it is null.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /**
     * Releases both use cases when the view model is destroyed.
     */
    override fun onCleared() {
        insuranceListUseCase.dispose()
        onlineInsuranceListUseCase.dispose()
    }

    /** Loads the organisation insurance list from the server (online list). */
    fun getInsuranceList() {
        // Inside the lambda, this is the use case's builder, which InsuranceListPerform configures
        // before the request runs.
        onlineInsuranceListUseCase.perform { InsuranceListPerform().invoke(this) }
    }

    // Keeps only the entries whose "type" equals the given type.
    fun parseInsuranceTypes(jsonString: String, type: String): ArrayList<InsuranceTypeModel> {
        // Empty when the string is not a JSON array.
        val insuranceTypes = ArrayList<InsuranceTypeModel>()
        try {
            val jsonArray = JSONArray(jsonString)

            for (i in 0 until jsonArray.length()) {
                // The model is built before the type check, so an entry of any type that lacks a
                // field throws and ends the loop. For example, if the third entry has no icon,
                // only matching entries among the first two are returned.
                val resource = InsuranceTypeModel(
                    id = jsonArray.getJSONObject(i).getInt("id"),
                    title = jsonArray.getJSONObject(i).getString("title"),
                    icon = jsonArray.getJSONObject(i).getString("icon"),
                    newLabel = jsonArray.getJSONObject(i).getBoolean("newLabel")
                )
                // Exact, case-sensitive string comparison.
                if (jsonArray.getJSONObject(i).getString("type") == type) {
                    insuranceTypes.add(resource)
                }
            }
        } catch (e: JSONException) {
            // Parse failures are only logged, and the caller gets whatever was collected so far.
            e.printStackTrace()
        }
        return insuranceTypes
    }

    fun onInsuranceTypeClicked(insuranceType: InsuranceTypeModel, type: String?, online:Boolean) {
        // Ids outside the listed ones, such as 0 or 13, do nothing.
        when (insuranceType.id) {
            // These ids share the generic form, which receives the type, the online flag and the
            // tapped model through an event.
            1,3,4,5,6,8,9,10,11,12 -> {
                sendEvent(OpenInsuranceForm(type, online,insuranceType))
            }
            2 -> {
                navigate(ActionOnlyNavDirections(R.id.action_allInsurancesFragment_to_travelInsurance))
            }
            7 -> {
                navigate(ActionOnlyNavDirections(R.id.action_allInsurancesFragment_to_fire_inquiry))
            }
        }
    }
    inner class InsuranceListPerform : (PerformBuilder<List<InsuranceListResponseEns>>) -> Unit {
        override fun invoke(builder: PerformBuilder<List<InsuranceListResponseEns>>) {
            // The new state replaces the old one, so items and errors from a previous load are
            // cleared while loading.
            state.setValue(
                AllInsurancesState(
                    isLoading = true,
                )
            )
            builder.onSuccess = OnLoaded()
            builder.onError = OnLoadError(builder)
            builder.onCancel = OnLoadCancel(builder)
        }
    }
    private inner class OnLoaded : (Result2<List<InsuranceListResponseEns>>) -> Unit {
        override fun invoke(result: Result2<List<InsuranceListResponseEns>>) {
            // Null data gives an empty list. Each !! throws if the server sends a null id, name or
            // icon, and newLabel is always false for server items.
            val mappedItems = result.data.orEmpty().map {
                InsuranceTypeModel(
                    id = it.id!!.toInt(),
                    title = it.name!!,
                    icon = it.icon!!,
                    newLabel = false,
                )
            }

            // Sets no errorState, so any earlier error is dropped.
            state.setValue(
                AllInsurancesState(
                    items = mappedItems,
                    isLoading = false
                )
            )
        }

    }
    /**
     * When a decorator is present, the throwable is mapped through ErrorMapper; otherwise
     * errorState stays null.
     */
    private inner class OnLoadError(val builder: PerformBuilder<List<InsuranceListResponseEns>>) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            builder::class.java
            val errorState = exceptionDecorator?.let {
                ErrorMapper.map(it, error)
            }
            state.setValue(
                AllInsurancesState(
                    errorState = errorState,
                    isLoading = false,
                )
            )
        }
    }

    /**
     * Sets no state, so after a cancel isLoading remains true from InsuranceListPerform.
     */
    private inner class OnLoadCancel(val builder: PerformBuilder<List<InsuranceListResponseEns>>) : () -> Unit {
        override fun invoke() {
            builder::class.java
        }

    }
}
