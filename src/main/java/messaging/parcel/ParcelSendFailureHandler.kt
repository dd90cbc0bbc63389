/*
 * The failure callback for one parcel-sending task. It logs a warning with the error, the number
 * of messages in the parcel and the cause, then asks the task to retry. It does not remove any
 * messages from the store.
 */
package messaging.parcel

import app.log.SdkLogger
import app.task.TaskCall

internal class ParcelSendFailureHandler(val sender: ParcelSender, val stampedParcel: StampedParcel, val task: TaskCall) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // The argument must be a Throwable, otherwise this cast throws.
        val throwable = p1 as Throwable
        val sentMessages = stampedParcel.messages
        SdkLogger.warn("Messaging", "Parcel sending failed, scheduling a retry",
            throwable,
            "Event Count" to sentMessages.size,
            "Cause" to throwable.localizedMessage,
        )
        task.retry()
    }
}
