/*
 * Contract for locally cached app-wide state: the onboarding-seen flag, the count of onboarding
 * pages shown, and the read-only user token.
 */
package com.obbelix.bimito.data

/** App-wide flags: whether onboarding was seen, how many onboarding pages were shown, user token. */
interface BimitoCacheDataSource {
    val userToken: String?
    fun getOnBoarding(): Boolean
    fun setOnBoarding(onBoarding: Boolean)
    fun getOnBoardingCount(): Int
    fun setOnBoardingCount(count: Int)
}
