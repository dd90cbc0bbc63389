/*
 * Does the same as ParcelSentCallback, but accepts and ignores one argument so it fits callbacks
 * that pass a result.
 */
package messaging.parcel

import app.task.TaskCall

internal class ParcelSentHandler(val sender: ParcelSender, val stampedParcel: StampedParcel, val task: TaskCall) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        sender.onParcelSent(stampedParcel.messages)
        task.success()
    }
}
