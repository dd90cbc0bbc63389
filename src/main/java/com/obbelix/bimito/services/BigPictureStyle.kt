/*
 * Holds one mutable bitmap that NotificationBuilder.setStyle reads.
 */
package com.obbelix.bimito.services

import android.graphics.Bitmap

/** Expanded look of a push notification: the big picture ([bigPicture], a message's banner). */
class BigPictureStyle {
    @JvmField
    var bigPicture: Bitmap? = null
}
