/*
 * Maps a cached marketer profile between its database record and the domain model, in both
 * directions, through profileDao. getProfile turns a stored record into a model, copying the item
 * list and the optional details block field by field, and saveProfile does the reverse. Reading
 * returns null when the DAO yields no record. Saving calls deleteProfile before insertProfile
 * every time.
 */
package com.obbelix.bimito.cache.db.marketer.profile

import com.obbelix.bimito.cache.db.coreService.marketer.profile.ProfileDao as MarketerProfileDao
import com.obbelix.bimito.cache.db.marketer.profile.MarketerProfileRecord
import com.obbelix.bimito.cache.db.marketer.profile.MarketerProfileItem
import com.obbelix.bimito.cache.db.marketer.profile.MarketerProfileDetails
import com.obbelix.bimito.data.coreService.marketer.profile.MarketerProfileCacheSource as MarketerProfileCacheDataSource
import com.obbelix.bimito.cache.db.marketer.profile.MarketerDetailsModel
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns as MarketerProfileModel
import com.obbelix.bimito.cache.db.marketer.profile.MarketerItemModel

class MarketerProfileCacheDataSourceImp(
    private val profileDao: MarketerProfileDao
) : MarketerProfileCacheDataSource {

    override suspend fun getProfile(): MarketerProfileModel? {
        val record = profileDao.getProfile() ?: return null
        // A null item list reads back as an empty list, so the model never carries null items. Two
        // stored items give two MarketerItemModel entries in the same order.
        val items = record.items.orEmpty().map { MarketerItemModel(it.name, it.value) }
        val details = record.details?.let {
            // Arguments are positional, so they must follow the parameter order of
            // MarketerDetailsModel. Swapping two fields of the same type there, such as facebook
            // and twitter, would still compile and would silently mix their values.
            MarketerDetailsModel(
                it.title,
                it.subtitle,
                it.description,
                it.address,
                it.isActive,
                it.rating,
                it.isVerified,
                it.followers,
                it.isPremium,
                it.level,
                it.bio,
                it.website,
                it.score,
                it.city,
                it.postalCode,
                it.country,
                it.region,
                it.language,
                it.timezone,
                it.avatarUrl,
                it.coverUrl,
                it.facebook,
                it.twitter,
                it.instagram,
                it.linkedin,
                it.youtube,
                it.telegram,
                it.whatsapp,
            )
        }
        // These arguments are positional too, in the order items, details, code, total.
        return MarketerProfileModel(items, details, record.code, record.total)
    }

    override suspend fun saveProfile(profile: MarketerProfileModel?) {
        // This runs first and unconditionally, so the previous record is removed even when profile
        // is null.
        profileDao.deleteProfile()
        // As on read, a profile with null items is saved with an empty list. A save followed by a
        // read therefore turns null items into an empty list.
        val items = profile?.items.orEmpty().map { MarketerProfileItem(it.name, it.value) }
        val details = profile?.details?.let {
            MarketerProfileDetails(
                it.title,
                it.subtitle,
                it.description,
                it.address,
                it.isActive,
                it.rating,
                it.isVerified,
                it.followers,
                it.isPremium,
                it.level,
                it.bio,
                it.website,
                it.score,
                it.city,
                it.postalCode,
                it.country,
                it.region,
                it.language,
                it.timezone,
                it.avatarUrl,
                it.coverUrl,
                it.facebook,
                it.twitter,
                it.instagram,
                it.linkedin,
                it.youtube,
                it.telegram,
                it.whatsapp,
            )
        }
        // This stays null when profile is null, and insertProfile then receives that null.
        val entity = profile?.let {
            MarketerProfileRecord(items = items, details = details, code = it.code, total = it.total)
        }
        profileDao.insertProfile(entity)
    }
}
