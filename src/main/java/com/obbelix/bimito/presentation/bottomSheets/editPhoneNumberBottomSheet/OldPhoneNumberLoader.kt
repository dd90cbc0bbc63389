/*
 * Suspends while collecting the view model's old phone number, copying each emitted value into the
 * shared reference.
 */
package com.obbelix.bimito.presentation.bottomSheets.editPhoneNumberBottomSheet

import kotlin.jvm.internal.Ref

class OldPhoneNumberLoader(private val viewModel: EditPhoneNumberBottomSheetViewModel, private val result: Ref.ObjectRef<String>) {
    suspend fun load() {
        viewModel.oldPhoneNumber.collect {
            result.element = it
        }
    }
}
