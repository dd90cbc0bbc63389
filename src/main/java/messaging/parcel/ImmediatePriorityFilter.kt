/*
 * A predicate that is true only for events whose send priority is IMMEDIATE.
 */
package messaging.parcel

internal val immediatePriorityFilter: (SendPriorityEvent) -> Boolean = { it.sendPriority == SendPriority.IMMEDIATE }
