/*
 * Reads the advertising id straight from the secure system settings and reports a missing or
 * limited id by throwing.
 */
package com.obbelix.bimito.data.advertisingId

import android.content.Context
import android.provider.Settings
import com.obbelix.bimito.domain.usecase.advertisingId.AdvertisingIDRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The device's advertising id, as the system settings hold it (`advertising_id`); none when ad
 * tracking is limited (`limit_ad_tracking`) or the device keeps no such setting.
 */
class AdvertisingIdDataRepository @Inject constructor(
    @ApplicationContext private val context: Context,
) : AdvertisingIDRepository {
    override suspend fun determineAdvertisingInfo(): String {
        val resolver = context.contentResolver
        // A non-zero limit_ad_tracking makes check throw IllegalStateException. 0 is also the
        // default for an absent setting, so absence counts as not limited.
        check(Settings.Secure.getInt(resolver, "limit_ad_tracking", 0) == 0) { "ad tracking limited" }
        // A null or blank id also throws, so callers get a non-blank id or an exception, never an
        // empty string.
        return Settings.Secure.getString(resolver, "advertising_id")?.takeIf { it.isNotBlank() }
            ?: throw IllegalStateException("no advertising id")
    }
}
