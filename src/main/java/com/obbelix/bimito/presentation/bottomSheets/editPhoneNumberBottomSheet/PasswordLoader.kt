/*
 * Suspends while collecting the view model's password, copying each emitted value into the shared
 * reference.
 */
package com.obbelix.bimito.presentation.bottomSheets.editPhoneNumberBottomSheet

import kotlin.jvm.internal.Ref

class PasswordLoader(private val viewModel: EditPhoneNumberBottomSheetViewModel, private val result: Ref.ObjectRef<String>) {
    suspend fun load() {
        viewModel.password.collect {
            result.element = it
        }
    }
}
