/*
 * For each IMMEDIATE event, runs SendWhenSdkEnabled on the core lifecycle queues with no delay or
 * batching. It does not read the event.
 */
package messaging.parcel

internal class ImmediateTriggerHandler(private val sender: ParcelSender) : (SendPriorityEvent) -> Unit {
    override fun invoke(p1: SendPriorityEvent) {
        sender.coreLifecycle.runAction(action = SendWhenSdkEnabled(sender))
    }
}
