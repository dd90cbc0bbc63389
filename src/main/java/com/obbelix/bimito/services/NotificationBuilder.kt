package com.obbelix.bimito.services

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.app.NotificationCompat

/**
 * Builds a push notification on channel [channelId]: the caller sets the small icon through
 * [notification]`.icon` and the tap target through [contentIntent], the rest through the setters.
 */
class NotificationBuilder(context: Context, channelId: String) {

    private val builder = NotificationCompat.Builder(context, channelId)

    /** Carries the small icon the caller sets (`notification.icon`). */
    @JvmField
    val notification = Notification()

    /** What a tap on the notification opens. */
    @JvmField
    var contentIntent: PendingIntent? = null

    /**
     * Each setter forwards to the compat builder at once and returns this, so calls can be
     * chained.
     */
    fun setLargeIcon(icon: Bitmap?) = apply { builder.setLargeIcon(icon) }

    /**
     * Only style.bigPicture is read, and it is copied into a new compat style at this call, so
     * reassigning the field afterwards changes nothing.
     */
    fun setStyle(style: BigPictureStyle) = apply {
        builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(style.bigPicture))
    }

    fun setContentTitle(title: CharSequence?) = apply { builder.setContentTitle(title) }

    fun setContentText(text: CharSequence?) = apply { builder.setContentText(text) }

    fun setAutoCancel(autoCancel: Boolean) = apply { builder.setAutoCancel(autoCancel) }

    fun setSound(sound: Uri?) = apply { builder.setSound(sound) }

    /**
     * notification.icon and contentIntent are read only here, so both must be set before build;
     * the platform rejects a notification whose small icon is not valid.
     */
    fun build(): Notification = builder
        .setSmallIcon(notification.icon)
        .setContentIntent(contentIntent)
        .build()
}
