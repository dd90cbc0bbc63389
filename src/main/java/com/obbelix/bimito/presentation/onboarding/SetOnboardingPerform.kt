/*
 * Leaves the builder untouched, so setOnboarding's call adds no result or error handling.
 */
package com.obbelix.bimito.presentation.onboarding

import com.obbelix.bimito.domain.usecase.PerformBuilder

object SetOnboardingPerform : (PerformBuilder<Any>) -> Unit {
    override fun invoke(performBuilder: PerformBuilder<Any>) {}
}
