/*
 * Keeps a single Flavor and reports ANDROID's name until one is applied.
 */
package ir.dorravo.internal

internal class FlavorHolder {
    var flavor: Flavor? = null

    val flavorName: String
        get() = (flavor ?: Flavor.ANDROID).flavor

    fun applyFlavor(flavorName: String) {
        // A flavor that is already set is never replaced, and an unmatched name throws only while
        // none is set.
        flavor = flavor
            ?: Flavor.values().firstOrNull { it.flavor == flavorName }
            ?: throw IllegalArgumentException()
    }
}
