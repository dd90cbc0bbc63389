/*
 * Copies model.name into ref through NameCollector; load suspends until its coroutine is
 * cancelled.
 */
package com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet

import kotlin.jvm.internal.Ref

class NameLoader(
    private val model: MiddleLoginViewModel,
    private val ref: Ref.ObjectRef<String>
) {
    suspend fun load(){
        model.name.collect(NameCollector(ref))
    }
}
