/*
 * Change record that removes the persisted entry for one message id.
 */
package app.messaging

internal class RemoveMessageChange(val messageId: String) : MessageChange()
