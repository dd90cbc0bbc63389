package com.obbelix.bimito.common.extensions

import com.obbelix.bimito.presentation.splash.model.appVersion.AppVersionModel

/**
 * True when the app-version answer was loaded, so the start may go on; a failed or missing
 * answer keeps the user on the splash screen, which offers a retry.
 */
fun isVersionValid(appVersion: AppVersionModel?): Boolean = appVersion != null
