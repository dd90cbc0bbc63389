package messaging.parcel

/**
 * Reads the [SendPriority] from the message store and posts it as an event to the event stream
 */
internal class SendPriorityDispatcher(private val sender: ParcelSender) : () -> Unit {
    /**
     * Nothing is posted when the store returns no priority.
     */
    override fun invoke() {
        sender.messageStore.getSendPriority()?.let {
            sender.eventStream.post(SendPriorityEvent(it))
        }
    }
}
