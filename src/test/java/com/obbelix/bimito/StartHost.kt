/*
 * Runs the app once under Robolectric and reports its first two screens. The test waits for the
 * splash destination, then for any other destination. For each one, show prints
 * host.visibleViews() and draws the window's decor view into a PNG. The host is closed in finally,
 * so it is released even when a wait fails.
 */
package com.obbelix.bimito

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (not part of the test run: its name matches no test pattern):
 * `mvn -B test -Dtest=StartHost -Dsurefire.failIfNoSpecifiedTests=false`. Starts the backend
 * stand-in and the real app, lets the main looper run until each screen settles, and prints
 * what the splash and then the onboarding screen show, saving each as a PNG in app/target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartHost {
    @Test
    fun start() {
        val host = AppHost()
        try {
            host.launch()
            host.runUntil(what = "splash") { host.navController.currentDestination?.id == R.id.splashFragment }
            show(host, "splash")
            host.runUntil(what = "next screen") { host.navController.currentDestination?.id != R.id.splashFragment }
            // The destination's resource entry name is used for both the printed heading and the
            // PNG file, so the onboarding destination is saved as onboardingFragment.png.
            show(host, host.activity.resources.getResourceEntryName(host.navController.currentDestination!!.id))
        } finally {
            host.close()
        }
    }

    private fun show(host: AppHost, name: String) {
        println("== screen: $name")
        host.visibleViews().forEach { println("   $it") }
        val root = host.activity.window.decorView
        // A decor view that has not been laid out yet has zero size, and Bitmap.createBitmap
        // rejects a zero width or height, so that screen is printed without a picture.
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screens/$name.png").absoluteFile.also { it.parentFile.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   (picture: $file)")
        }
    }
}
