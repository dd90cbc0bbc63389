/*
 * Change record for a newly stored message, queued for persistence.
 */
package app.messaging

import ir.dorravo.internal.messaging.message.StoredMessage

internal class AddMessageChange(val storedMessage: StoredMessage) : MessageChange()
