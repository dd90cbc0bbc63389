/*
 * Handles a token read's outcome. The builder's getValue extracts the token, and only a non-null
 * token replaces the view model's state with a MainState built from that token alone. A null token
 * leaves the state unchanged.
 */
package com.obbelix.bimito.presentation.main

import com.obbelix.bimito.presentation.main.MainState
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.DataResult as PerformResult

class CheckTokenResult(private val performBuilder: PerformBuilder<String?>, private val mainViewModel: MainViewModel): (PerformResult<String?>) -> Unit {
    override fun invoke(result: PerformResult<String?>) {
        if (performBuilder.getValue(result) != null) {
            mainViewModel.state.value =
                MainState(
                    token = performBuilder.getValue(result)
                )
        }
    }
}
