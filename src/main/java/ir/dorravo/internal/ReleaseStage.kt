/*
 * Release stages whose string form is the constant name lowercased in the default locale; for
 * example, BETA prints as "beta".
 */
package ir.dorravo.internal

import java.util.Locale

internal enum class ReleaseStage {
    DEVELOPMENT,
    ALPHA,
    BETA,
    STABLE;

    override fun toString(): String {
        return name.lowercase(Locale.getDefault())
    }
}
