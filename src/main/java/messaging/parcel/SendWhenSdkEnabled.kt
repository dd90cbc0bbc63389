/*
 * Schedules ParcelSendingTask unless the config value sdkEnabled is false. A missing value counts
 * as enabled.
 */
package messaging.parcel

import app.sending.ParcelSendingTask

internal class SendWhenSdkEnabled(private val sender: ParcelSender) : () -> Unit {
    override fun invoke() {
        if (sender.metrixConfig.getBoolean("sdkEnabled", true)) {
            sender.taskScheduler.schedule(ParcelSendingTask)
        }
    }
}
