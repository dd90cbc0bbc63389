/*
 * Keeps ref in step with model.referralCode; because it collects a StateFlow, load never returns
 * on its own.
 */
package com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet

import kotlin.jvm.internal.Ref

class ReferralCodeLoader(
    private val model: MiddleLoginViewModel,
    private val ref: Ref.ObjectRef<String>
) {
    suspend fun load() {
        model.referralCode.collect(ReferralCodeCollector(ref))
    }
}
