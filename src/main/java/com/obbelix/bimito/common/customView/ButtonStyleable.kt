/*
 * Gives Kotlin code the generated SetButton attribute array, read from R on every access.
 */
package com.obbelix.bimito.common.customView

import com.obbelix.bimito.R

/**
 * Styleable attribute sets of the custom views. [SetButton] holds, by index: 0 enabled,
 * 1 height, 2 icon type, 3 text, 4 background type (`res/values/attrs.xml`).
 */
object ButtonStyleable {
    val SetButton: IntArray
        get() = R.styleable.SetButton
}
