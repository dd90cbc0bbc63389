/*
 * Configures a token read: installs a CheckTokenResult, bound to the given MainViewModel, as the
 * builder's onResult.
 */
package com.obbelix.bimito.presentation.main

import com.obbelix.bimito.domain.usecase.PerformBuilder

class CheckTokenPerform(private val model: MainViewModel) : (PerformBuilder<String?>) -> Unit {
    override fun invoke(performBuilder: PerformBuilder<String?>) {
        performBuilder.onResult = CheckTokenResult(performBuilder, model)
    }
}
