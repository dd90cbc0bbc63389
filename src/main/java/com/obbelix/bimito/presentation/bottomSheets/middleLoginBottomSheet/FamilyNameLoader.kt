/*
 * Mirrors the model's familyName state flow into ref; load suspends until cancelled, since
 * StateFlow collection never completes.
 */
package com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet

import kotlin.jvm.internal.Ref

class FamilyNameLoader(
    private val model: MiddleLoginViewModel,
    private val ref: Ref.ObjectRef<String>
) {
    suspend fun load(){
        model.familyName.collect(FamilyNameCollector(ref))
    }
}
