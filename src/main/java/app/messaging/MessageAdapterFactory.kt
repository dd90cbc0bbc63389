/*
 * Sets up polymorphic Moshi adapters for messages, chosen by their type field, and for system
 * events, chosen by their event field. At construction, SystemEvent is registered as the message
 * subtype labelled systemEvent. Callers add further subtypes through the two register methods.
 * registerAdapters adds both factories to the shared Moshi configuration.
 */
package app.messaging

import ir.dorravo.internal.MoshiProvider
import ir.dorravo.internal.messaging.message.Message
import ir.dorravo.internal.messaging.message.SystemEvent
import ir.dorravo.utils.moshi.PolymorphicAdapterFactory

internal class MessageAdapterFactory(val moshi: MoshiProvider) {

    private val messageAdapter = PolymorphicAdapterFactory(Message::class.java, "type")
    private val systemEventAdapter = PolymorphicAdapterFactory(SystemEvent::class.java, "event")

    init {
        messageAdapter.registerSubtype(SystemEvent::class.java, "systemEvent")
    }

    fun registerAdapters() {
        moshi.configure { newInstance ->
            newInstance
                .add(messageAdapter)
                .add(systemEventAdapter)
        }
    }

    fun registerMessageType(label: String, type: Class<*>) {
        messageAdapter.registerSubtype(type, label)
    }

    fun registerSystemEvent(event: String, type: Class<*>) {
        systemEventAdapter.registerSubtype(type, event)
    }
}
