/*
 * A no-argument success callback. It removes the parcel's messages from the store via
 * onParcelSent, then marks the task as succeeded.
 */
package messaging.parcel

import app.task.TaskCall

internal class ParcelSentCallback(val sender: ParcelSender, val stampedParcel: StampedParcel, val task: TaskCall) : () -> Unit {
    override fun invoke() {
        sender.onParcelSent(stampedParcel.messages)
        task.success()
    }
}
