/*
 * Value returned by getScreenInfo; layoutSize holds 1 to 4 for small through xlarge, or null.
 */
package app.deviceinfo

data class ScreenInfo(
    val layoutSize: Int?,
    val width: Int?,
    val height: Int?,
    val density: Int?,
    val orientation: String?,
    val screenFormat: String?,
)
