package com.obbelix.bimito.presentation.main

import mainui.MainState
import perform.PerformBuilder
import perform.PerformResult

class CheckTokenResult(private val performBuilder: PerformBuilder<String>, private val mainViewModel: MainViewModel): (PerformResult) -> Unit {
    override fun invoke(result: PerformResult) {
        // A null value means no stored token; the state is then left as it was rather than reset.
        if (performBuilder.getValue(result) != null) {
            // Replaces the whole state with a fresh MainState holding just the token, so any other
            // fields return to their defaults.
            mainViewModel.state.value =
                MainState(
                    token = performBuilder.getValue(result)
                )
        }
    }
}
