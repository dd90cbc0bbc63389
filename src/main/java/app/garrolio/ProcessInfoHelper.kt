/*
 * Returns the current process's name through the platform's static Application.getProcessName.
 */
package app.garrolio

import android.app.Application

internal object ProcessInfoHelper {

    fun currentProcessName(): String {
        return Application.getProcessName()
    }
}
