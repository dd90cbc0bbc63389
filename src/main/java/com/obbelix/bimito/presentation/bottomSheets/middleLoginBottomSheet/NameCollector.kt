/*
 * Writes each emitted name into ref.element, overwriting the previous one so only the newest
 * stays.
 */
package com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class NameCollector(val ref: Ref.ObjectRef<String>) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        ref.element = value
    }
}
