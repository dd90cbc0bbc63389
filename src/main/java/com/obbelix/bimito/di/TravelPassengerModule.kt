/*
 * Lets Hilt inject the national-ID picker's navigation arguments into a view model by reading them
 * from that view model's SavedStateHandle.
 */
package com.obbelix.bimito.di

import androidx.lifecycle.SavedStateHandle
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.nationalIdbottomsheet.NationalIdPickerBottomSheetArgs
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

/** What the travel passenger pickers' view models are given: their sheet's arguments. */
@Module
@InstallIn(ViewModelComponent::class)
object TravelPassengerModule {
    /**
     * This provider is unscoped, so each injection reads the handle again. A required argument
     * missing from the handle makes fromSavedStateHandle throw.
     */
    @Provides
    fun nationalIdPickerArgs(handle: SavedStateHandle): NationalIdPickerBottomSheetArgs =
        NationalIdPickerBottomSheetArgs.fromSavedStateHandle(handle)
}
