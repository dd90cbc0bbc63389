/*
 * Success callback that receives a save result and takes no action.
 */
package com.obbelix.bimito.presentation.webView.companyrating

import com.obbelix.bimito.domain.DataResult as Result2

class SaveAccessTokenSuccess : (Result2<Any?>) -> Unit {

    override fun invoke(result: Result2<Any?>) {

    }
}
