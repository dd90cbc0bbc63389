/*
 * Sets up the sending triggers. Each SendPriorityEvent posted to eventStream takes one of three
 * paths, and every path ends in a request to schedule ParcelSendingTask if the SDK is enabled.
 * IMMEDIATE events trigger right away. WHENEVER events trigger after a quiet period and also once
 * a set count of them has built up. SendPriorityDispatcher, registered on coreLifecycle, feeds the
 * stream from the message store. After a parcel is delivered, onParcelSent deletes its messages
 * from the store.
 */
package messaging.parcel

import app.duration.ofSeconds
import app.json.StampRegistry
import app.log.SdkLogger
import app.network.NetworkCourier
import app.stream.EventStream
import app.stream.subscribe
import app.task.TaskScheduler
import ir.dorravo.Authentication
import ir.dorravo.UserIdHolder
import ir.dorravo.internal.ActionQueues
import ir.dorravo.internal.MetrixConfig
import ir.dorravo.internal.MoshiProvider
import ir.dorravo.internal.messaging.message.Message
import app.messaging.MessageStore

internal class ParcelSender(
    internal val messageStore: MessageStore,
    internal val stampRegistry: StampRegistry,
    private val networkCourier: NetworkCourier,
    private val userIdHolder: UserIdHolder,
    private val authentication: Authentication,
    internal val coreLifecycle: ActionQueues,
    internal val taskScheduler: TaskScheduler,
    internal val metrixConfig: MetrixConfig,
    moshi: MoshiProvider,
) {
    private val moshiAdapter by lazy(ParcelAdapterProvider(moshi))
    internal val eventStream = EventStream()

    init {
        // Define Parcel trigger based on different methods of it
        eventStream.filter(immediatePriorityFilter).subscribe(onEvent = ImmediateTriggerHandler(this))
        // A burst of WHENEVER events yields one trigger once the stream has been quiet for
        // newMessageDebounceTimeToTriggerRequest, which defaults to five seconds.
        eventStream.filter(wheneverPriorityFilter)
            .debounce(metrixConfig.getLong("newMessageDebounceTimeToTriggerRequest", ofSeconds(5L)))
            .subscribe(onEvent = DebounceTriggerHandler(this))
        // The same WHENEVER events are also grouped in batches of messageCountToTriggerRequest
        // (default 10), so a stream that never pauses still sends.
        eventStream.filter(wheneverPriorityCheck)
            .buffer(metrixConfig.getInt("messageCountToTriggerRequest", 10))
            .subscribe(onEvent = MessageCountTriggerHandler(this))
        coreLifecycle.registerAction(SendPriorityDispatcher(this))
    }

    internal fun onParcelSent(sentMessages: List<Message>) {
        SdkLogger.info(
            "Messaging",
            "Parcel successfully sent with ${sentMessages.size} messages. " +
                "Types: ${sentMessages.groupBy { it.type }.map { it.key to it.value.size }.toMap()}",
        )
        // Each message is removed by its id and type. An empty list removes nothing.
        val sentMessagesToRemove = sentMessages.map { it.id to it.type }
        sentMessagesToRemove.forEach {
            messageStore.removeStoredMessage(it.first, it.second)
        }
    }
}
