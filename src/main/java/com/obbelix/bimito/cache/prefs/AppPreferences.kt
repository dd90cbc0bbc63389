/*
 * Keeps app-wide flags in "bimito_prefs" and reads the access token straight from "token_prefs",
 * the file TokenPreferences writes, under the same "access_token" key. Every setter uses apply(),
 * so the in-memory value changes at once and the disk write follows in the background. A read
 * falls back to false, 0 or null when its key was never stored.
 */
package com.obbelix.bimito.cache.prefs

import android.content.Context
import com.obbelix.bimito.data.BimitoCacheDataSource
import com.obbelix.bimito.data.FcmTokenCacheDataSource
import com.obbelix.bimito.data.token.LogoutStateSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * App-wide flags kept in the private preferences file "bimito_prefs": onboarding seen and count,
 * the registered push token and the logged-out flag. The user token is the saved access token.
 */
@Singleton
class AppPreferences @Inject constructor(
    @ApplicationContext context: Context
) : BimitoCacheDataSource, FcmTokenCacheDataSource, LogoutStateSource {

    private val prefs = context.getSharedPreferences("bimito_prefs", Context.MODE_PRIVATE)
    private val tokenPrefs = context.getSharedPreferences("token_prefs", Context.MODE_PRIVATE)

    /**
     * Nothing in this class writes this key. It shows whatever TokenPreferences last stored, and
     * it is null before a token is saved or after TokenPreferences.clear().
     */
    override val userToken: String? get() = tokenPrefs.getString("access_token", null)
    override fun getOnBoarding(): Boolean = prefs.getBoolean(ON_BOARDING, false)
    override fun setOnBoarding(onBoarding: Boolean) = prefs.edit().putBoolean(ON_BOARDING, onBoarding).apply()
    override fun getOnBoardingCount(): Int = prefs.getInt(ON_BOARDING_COUNT, 0)
    override fun setOnBoardingCount(count: Int) = prefs.edit().putInt(ON_BOARDING_COUNT, count).apply()
    override fun getFcmToken(): String? = prefs.getString(FCM_TOKEN, null)
    override fun setFcmToken(token: String?) = prefs.edit().putString(FCM_TOKEN, token).apply()
    override fun getLogoutState(): Boolean = prefs.getBoolean(LOGGED_OUT, false)
    override fun setLogoutState(logoutState: Boolean) = prefs.edit().putBoolean(LOGGED_OUT, logoutState).apply()

    /**
     * These strings are the stored keys; renaming one leaves earlier saved values unread, and the
     * getter then returns its default.
     */
    private companion object {
        const val ON_BOARDING = "on_boarding"
        const val ON_BOARDING_COUNT = "on_boarding_count"
        const val FCM_TOKEN = "fcm_token"
        const val LOGGED_OUT = "logged_out"
    }
}
