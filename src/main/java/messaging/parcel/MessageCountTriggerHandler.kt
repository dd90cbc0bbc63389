/*
 * Called from ParcelSender's buffered WHENEVER stream. It ignores the event and runs
 * SendWhenSdkEnabled on the core lifecycle queues.
 */
package messaging.parcel

internal class MessageCountTriggerHandler(private val sender: ParcelSender) : (SendPriorityEvent) -> Unit {
    override fun invoke(p1: SendPriorityEvent) {
        sender.coreLifecycle.runAction(action = SendWhenSdkEnabled(sender))
    }
}
