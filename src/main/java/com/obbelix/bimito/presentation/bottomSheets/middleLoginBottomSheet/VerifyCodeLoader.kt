/*
 * Feeds model.verifyCode into ref through VerifyCodeCollector; the current value arrives first,
 * and load runs until cancelled.
 */
package com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet

import kotlin.jvm.internal.Ref

class VerifyCodeLoader(
    private val model: MiddleLoginViewModel,
    private val ref: Ref.ObjectRef<String>
) {
    suspend fun load(){
        model.verifyCode.collect(VerifyCodeCollector(ref))
    }
}
