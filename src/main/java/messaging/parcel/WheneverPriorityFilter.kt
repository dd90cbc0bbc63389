/*
 * A predicate that is true only for WHENEVER events. It feeds the debounced trigger in
 * ParcelSender.
 */
package messaging.parcel

internal val wheneverPriorityFilter: (SendPriorityEvent) -> Boolean = { it.sendPriority == SendPriority.WHENEVER }
