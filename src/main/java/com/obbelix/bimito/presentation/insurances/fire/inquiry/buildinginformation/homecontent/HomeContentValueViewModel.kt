/*
 * Holds the state and one-off events for the home-content screen. updateState merges changed
 * fields into viewState and publishes the result on stateLiveData. eventLiveData carries reset and
 * scroll requests. The fixed preset list backs the grid adapter and the fragment's lookup of a
 * restored value.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.homecontent

import androidx.lifecycle.MutableLiveData

import com.obbelix.bimito.presentation.base.BaseViewModel

import dagger.hilt.android.lifecycle.HiltViewModel

import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.homecontent.HomeContentItem

import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.homecontent.HomeContentState

import javax.inject.Inject

@HiltViewModel
class HomeContentValueViewModel @Inject constructor() :
    BaseViewModel<HomeContentState>(
        initialState = HomeContentState()
    ) {

    /**
     * A plain copy of the latest state, so updateState's default arguments can read the current
     * fields directly.
     */
    private var viewState: HomeContentState = HomeContentState()

    val stateLiveData = MutableLiveData(viewState)
    val eventLiveData = MutableLiveData<UiEvent>()

    /**
     * Amounts run from 1,000,000 to 1,000,000,000. A restored value is matched against amount with
     * indexOfFirst, so a duplicate amount would always resolve to its first entry.
     */
    val items: List<HomeContentItem> = listOf(
        HomeContentItem("1 \u0645\u06cc\u0644\u06cc\u0648\u0646", amount = 1000000L),
        HomeContentItem("25 \u0645\u06cc\u0644\u06cc\u0648\u0646", amount = 25000000L),
        HomeContentItem("50 \u0645\u06cc\u0644\u06cc\u0648\u0646", amount = 50000000L),
        HomeContentItem("75 \u0645\u06cc\u0644\u06cc\u0648\u0646", amount = 75000000L),
        HomeContentItem("100 \u0645\u06cc\u0644\u06cc\u0648\u0646", amount = 100000000L),
        HomeContentItem("150 \u0645\u06cc\u0644\u06cc\u0648\u0646", amount = 150000000L),
        HomeContentItem("200 \u0645\u06cc\u0644\u06cc\u0648\u0646", amount = 200000000L),
        HomeContentItem("250 \u0645\u06cc\u0644\u06cc\u0648\u0646", amount = 250000000L),
        HomeContentItem("300 \u0645\u06cc\u0644\u06cc\u0648\u0646", amount = 300000000L),
        HomeContentItem("400 \u0645\u06cc\u0644\u06cc\u0648\u0646", amount = 400000000L),
        HomeContentItem("500 \u0645\u06cc\u0644\u06cc\u0648\u0646", amount = 500000000L),
        HomeContentItem("1 \u0645\u06cc\u0644\u06cc\u0627\u0631\u062f", amount = 1000000000L)
    )

    /**
     * Any argument left out keeps its current value. For example, a tile tap changes validity,
     * step and value but keeps the title. Setting LiveData.value means this must be called on the
     * main thread.
     */
    fun updateState(
        isValid: Boolean = viewState.isValid,
        progressStep: Int = viewState.progressStep,
        value: String = viewState.homeContent,
        title: String = viewState.title
    ) {
        viewState = viewState.copy(
            isValid = isValid,
            progressStep = progressStep,
            title = title,
            homeContent = value
        )
        stateLiveData.value = viewState
    }

    /**
     * ScrollToPosition carries an index into items, and Reset is posted before each tile tap is
     * applied.
     */
    sealed class UiEvent {
        object Reset : UiEvent()

        class ScrollToPosition(val position: Int) : UiEvent()

        object Dismiss : UiEvent()
    }
}
