/*
 * Groups one subscriber's three callbacks; onSubscribe may be absent.
 */
package app.observable

internal data class Executor(
    val onSubscribe: (() -> Unit)?,
    val onNext: (Any?) -> Unit,
    val onError: (Throwable) -> Unit
)
