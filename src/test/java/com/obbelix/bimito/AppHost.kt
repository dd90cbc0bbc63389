/*
 * Test harness that owns one backend instance and every activity it launches, with helpers that
 * advance Robolectric's main looper. The backend starts in init and its base URL is published as
 * the bimito.baseUrl system property, so the app has to be launched after the host is built; close
 * undoes both. Navigation helpers read the NavController of the last launched activity. Waiting
 * helpers poll a condition while moving the looper's clock on, and fail after a real-time limit.
 */
package com.obbelix.bimito

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.obbelix.bimito.presentation.main.MainActivity
import com.obbelix.bimito.stubs.backend.BackendStandIn
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The app's host here: starts the backend stand-in, points the base-URL setting at it, and
 * launches the real Application and MainActivity under Robolectric, running the main looper.
 */
class AppHost {
    val backend = BackendStandIn()
    /**
     * Every launched controller is kept so close can tear all of them down; the last one is the
     * current activity.
     */
    private val controllers = mutableListOf<ActivityController<MainActivity>>()

    init {
        backend.start()
        // Set before any launch, so every activity launched later sees the backend's URL.
        System.setProperty("bimito.baseUrl", backend.baseUrl())
    }

    fun launch(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).also { controllers += it }.setup().get()

    /**
     * Throws NoSuchElementException if nothing has been launched yet.
     */
    val activity: MainActivity get() = controllers.last().get()

    val navController: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

    val currentFragment: Fragment?
        get() = (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /** Runs the main looper (and its clock) in small steps until [done] holds; fails after [timeoutMs] of real time. */
    fun runUntil(timeoutMs: Long = 60_000, what: String = "condition", done: () -> Boolean) {
        // The limit uses wall-clock time, so a condition that never holds fails within timeoutMs
        // even though the looper clock moves much faster.
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            // With the default 60_000, a condition still false after a minute throws
            // IllegalStateException naming what.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // Each round moves the looper clock on by 100 ms so timed posts fire, and the 10 ms
            // real sleep gives background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        // A final idle runs whatever the last step posted, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper with its clock moved on by [ms]. */
    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun runUntilDestination(id: Int, timeoutMs: Long = 60_000) =
        runUntil(timeoutMs, activity.resources.getResourceEntryName(id)) { navController.currentDestination?.id == id }

    /** Start, onboarding, close: home, or the sheet [until] that home opens over itself. */
    fun reachHome(until: Int = R.id.homeFragment) {
        launch()
        runUntilDestination(R.id.onboardingFragment)
        activity.findViewById<View>(R.id.closeBtn).performClick()
        // until lets a test stop at a sheet that home opens over itself.
        runUntilDestination(until)
    }

    /** Signed in: the stand-in's tokens in the app's token store. */
    fun signIn() {
        // commit writes synchronously, so the tokens are stored before a following launch reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("token_prefs", Context.MODE_PRIVATE).edit()
            .putString("access_token", backend.accessToken).putString("refresh_token", backend.refreshToken).commit()
    }

    /** Each shown view with an id or a text, as "id: text", in layout order. */
    fun visibleViews(root: View = activity.window.decorView): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            // isShown is false for hidden views and for views under a hidden parent, so whole
            // hidden subtrees are skipped.
            if (!v.isShown) return
            // An id with no resource entry name becomes null through runCatching instead of
            // stopping the walk.
            val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
            val text = (v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
            // For example, a TextView with id title and text Hi gives "title: Hi", and a view with
            // an id but no text gives its id followed by a colon, with the trailing space trimmed.
            if (id != null || text != null) out += "${id ?: v.javaClass.simpleName}: ${text ?: ""}".trimEnd()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun close() {
        // Each teardown runs inside runCatching, so one activity failing to stop does not keep the
        // others or the backend from closing.
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        backend.stop()
        // Cleared so a later test in the same process does not inherit this backend's URL.
        System.clearProperty("bimito.baseUrl")
    }
}
