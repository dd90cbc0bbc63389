/*
 * Ignores the event's contents and runs SendWhenSdkEnabled on the sender's core lifecycle queues.
 */
package messaging.parcel

internal class DebounceTriggerHandler(private val sender: ParcelSender) : (SendPriorityEvent) -> Unit {
    override fun invoke(p1: SendPriorityEvent) {
        sender.coreLifecycle.runAction(action = SendWhenSdkEnabled(sender))
    }
}
