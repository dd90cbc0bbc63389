/*
 * Value type with the same three columns as the inspector events table.
 */
package app.inspector

data class InspectorEvent(
    val id: Long,
    val eventJson: String,
    val timestamp: Long,
)
