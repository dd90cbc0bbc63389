package com.obbelix.bimito

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * The app's Application: the root of the Hilt dependency graph.
 */
@HiltAndroidApp(Application::class)
class BimitoApplication : Hilt_BimitoApplication()
