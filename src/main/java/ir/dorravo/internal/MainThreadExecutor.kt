/*
 * Runs commands on the main thread by posting each one to the main Looper, and logs anything a
 * command throws instead of rethrowing it.
 */
package ir.dorravo.internal

import android.os.Handler
import android.os.Looper
import ir.dorravo.MetrixUnhandledException
import app.logging.logger

class MainThreadExecutor : NamedExecutor() {

    override fun execute(command: Runnable) {
        // Posting is asynchronous, so the command never runs inline, even when execute is called
        // from the main thread.
        Handler(Looper.getMainLooper()).post {
            try {
                command.run()
            } catch (throwable: Throwable) {
                logger.error(
                    "Metrix",
                    "Unhandled exception occurred in Metrix SDK",
                    MetrixUnhandledException(throwable),
                    "Thread" to threadName
                )
            }
        }
    }
}
