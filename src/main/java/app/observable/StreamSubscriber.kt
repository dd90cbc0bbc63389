package app.observable

import app.logging.Logger

/**Subscribes the stream, if it failed, logs the error*/
internal fun LifecycleStream.subscribeAndLog(
    vararg errorLogTags: String,
    onNext: ((Any?) -> Unit)?
) = subscribe(onNext = onNext ?: NoOpConsumer, onError = { ex ->
    Logger.builder().tags(*errorLogTags).exception(ex).send()
})
