/*
 * Declares a read and a write of one boolean logged-out flag.
 */
package com.obbelix.bimito.data.token

/** Whether the user logged out (set on logout, read when the app decides where to start). */
interface LogoutStateSource {
    fun getLogoutState(): Boolean
    fun setLogoutState(logoutState: Boolean)
}
