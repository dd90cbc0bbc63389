/*
 * Carries one SendPriority through eventStream, where the filters route it to a trigger.
 */
package messaging.parcel

internal class SendPriorityEvent(val sendPriority: SendPriority)
