/*
 * Click handler for the no-connection sheet's mobile data option. It dismisses the sheet before
 * calling openSettings, which falls back to the main settings screen when the device has no
 * matching screen.
 */
package com.obbelix.bimito.presentation.splash

import android.provider.Settings
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * "Mobile data" choice of the no-connection sheet: closes the sheet and opens the mobile network
 * settings; the splash screen checks again when the user comes back.
 */
class MobileNetClickListener(
    private val dialog: BottomSheetDialog,
    private val fragment: SplashFragment,
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        openSettings(fragment, Settings.ACTION_DATA_ROAMING_SETTINGS)
    }
}
