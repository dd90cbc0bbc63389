package com.obbelix.bimito.common.util

import android.content.Context
import androidx.fragment.app.Fragment
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * Helpers that need a context: the screen currently attached (for messages shown outside a
 * screen's own code) and reading the app's bundled data files.
 */
object ContextUtils {

    private var attached: WeakReference<Fragment>? = null

    /** The screen last attached with [attach] and not yet detached, if any. */
    val currentFragment: Fragment?
        get() = attached?.get()

    fun attach(fragment: Fragment) {
        attached = WeakReference(fragment)
    }

    fun detach(fragment: Fragment) {
        if (attached?.get() === fragment) attached = null
    }

    /** True when [value] is missing (null), e.g. nothing cached yet. */
    fun isMissing(value: Any?): Boolean = value == null

    /**
     * Text of the bundled data file [name] (`assets/<name>.json`), or an empty string when it
     * cannot be read.
     */
    fun readRawFile(context: Context, name: String): String = try {
        context.assets.open("$name.json").bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        ""
    }
}
