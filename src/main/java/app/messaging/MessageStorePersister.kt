/*
 * Function object that writes the buffered message changes to the repository's preferences. Each
 * call ignores its argument and processes the whole changes list. An add stores the stored
 * message's JSON under the message id, and a remove deletes that id's key. The list is then
 * cleared so each change is written once.
 */
package app.messaging

import app.logging.logger
import ir.dorravo.internal.messaging.message.MessageRepository

internal class MessageStorePersister(
    private val changes: ArrayList<MessageChange>,
    private val store: MessageRepository
) : (MessageChange) -> Unit {

    override fun invoke(p1: MessageChange) {
        // With no buffered changes, no editor is opened and nothing is written.
        if (changes.isNotEmpty()) {
            logger.verbose("EventStore", "Persisting ${changes.size} changes in message store")
            val editor = store.preferences.edit()
            changes.forEach {
                when (it) {
                    is AddMessageChange -> {
                        val stored = it.storedMessage
                        val message = store.storedMessageAdapter.toJson(stored)
                        editor.putString(stored.message.id, message).apply()
                    }
                    is RemoveMessageChange ->
                        editor.remove(it.messageId)

                }
            }
            editor.apply()
            changes.clear()
        }
    }
}
