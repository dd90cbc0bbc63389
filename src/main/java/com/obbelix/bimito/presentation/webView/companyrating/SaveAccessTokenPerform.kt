/*
 * A single shared instance that gives a token save a success callback which ignores the result.
 */
package com.obbelix.bimito.presentation.webView.companyrating

import com.obbelix.bimito.domain.usecase.PerformBuilder

object SaveAccessTokenPerform : (PerformBuilder<Any?>) -> Unit {

    override fun invoke(builder: PerformBuilder<Any?>) {

        builder.onSuccess = SaveAccessTokenSuccess()

    }
}
