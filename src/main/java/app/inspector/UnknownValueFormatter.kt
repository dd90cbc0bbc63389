/*
 * Stateless (Long) -> String, so one shared companion instance is enough.
 */
package app.inspector

// Formats any value as "?".
class UnknownValueFormatter : (Long) -> String {

    companion object {
        val instance = UnknownValueFormatter()
    }

    override fun invoke(value: Long): String {
        return "?"
    }
}
