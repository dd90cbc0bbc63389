/*
 * A predicate that is true only for WHENEVER events. It drives the message-count buffer in
 * ParcelSender.
 */
package messaging.parcel

internal val wheneverPriorityCheck: (SendPriorityEvent) -> Boolean = { it.sendPriority == SendPriority.WHENEVER }
