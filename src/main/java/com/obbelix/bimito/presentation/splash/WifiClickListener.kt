/*
 * Click handler for the Wi-Fi option, plus the openSettings helper that both connection choices
 * share. The sheet is closed first, then a settings activity is started for the given action.
 */
package com.obbelix.bimito.presentation.splash

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.Settings
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * "Wi-Fi" choice of the no-connection sheet: closes the sheet and opens the Wi-Fi settings; the
 * splash screen checks again when the user comes back.
 */
class WifiClickListener(
    private val dialog: BottomSheetDialog,
    private val fragment: SplashFragment,
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        openSettings(fragment, Settings.ACTION_WIFI_SETTINGS)
    }
}

/** Opens the system settings screen [action], or the main settings screen if there is none. */
internal fun openSettings(fragment: SplashFragment, action: String) {
    try {
        fragment.startActivity(Intent(action))
    } catch (e: ActivityNotFoundException) {
        fragment.startActivity(Intent(Settings.ACTION_SETTINGS))
    }
}
