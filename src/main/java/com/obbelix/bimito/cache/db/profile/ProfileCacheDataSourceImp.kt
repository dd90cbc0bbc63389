/*
 * Converts the cached user profile between ProfileEntity and the domain model: getProfile reads
 * through profileDao, and saveProfile clears and then reinserts. Both directions copy the same 26
 * fields by name. A field added to one type must be added to both mappings, or it is lost on a
 * round trip.
 */
package com.obbelix.bimito.cache.db.profile

import com.obbelix.bimito.cache.db.coreService.marketer.profile.ProfileDao
import com.obbelix.bimito.cache.db.ProfileEntity
import com.obbelix.bimito.data.coreService.profile.ProfileCacheDataSource
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns as ProfileModel

class ProfileCacheDataSourceImp(
    private val profileDao: ProfileDao
) : ProfileCacheDataSource {

    override suspend fun getProfile(): ProfileModel? {
        // When no entity is stored, null is returned and no model is built.
        val entity = profileDao.getProfile() ?: return null
        // Named arguments make the order irrelevant, and each value is passed through unchanged.
        return ProfileModel(
            name = entity.name,
            email = entity.email,
            phone = entity.phone,
            address = entity.address,
            city = entity.city,
            region = entity.region,
            country = entity.country,
            postalCode = entity.postalCode,
            birthDate = entity.birthDate,
            gender = entity.gender,
            bio = entity.bio,
            avatarUrl = entity.avatarUrl,
            coverUrl = entity.coverUrl,
            website = entity.website,
            facebook = entity.facebook,
            twitter = entity.twitter,
            instagram = entity.instagram,
            linkedin = entity.linkedin,
            youtube = entity.youtube,
            telegram = entity.telegram,
            whatsapp = entity.whatsapp,
            language = entity.language,
            timezone = entity.timezone,
            occupation = entity.occupation,
            company = entity.company,
            educationLevel = entity.educationLevel,
        )
    }

    override suspend fun saveProfile(profile: ProfileModel?) {
        // This clears the previous entity before any insert, including when profile is null.
        profileDao.deleteProfile()
        // This is null when profile is null, so insertProfile then receives null.
        val entity = profile?.let {
            ProfileEntity(
                name = it.name,
                email = it.email,
                phone = it.phone,
                address = it.address,
                city = it.city,
                region = it.region,
                country = it.country,
                postalCode = it.postalCode,
                birthDate = it.birthDate,
                gender = it.gender,
                bio = it.bio,
                avatarUrl = it.avatarUrl,
                coverUrl = it.coverUrl,
                website = it.website,
                facebook = it.facebook,
                twitter = it.twitter,
                instagram = it.instagram,
                linkedin = it.linkedin,
                youtube = it.youtube,
                telegram = it.telegram,
                whatsapp = it.whatsapp,
                language = it.language,
                timezone = it.timezone,
                occupation = it.occupation,
                company = it.company,
                educationLevel = it.educationLevel,
            )
        }
        profileDao.insertProfile(entity)
    }
}
