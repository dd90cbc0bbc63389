/*
 * Tells Hilt which class serves each data-layer interface, all in the app-wide singleton
 * component. Repositories get their data-layer class, remote holders get an API service from the
 * remote package, and cache sources get a database or preferences class from the cache package.
 * Several interfaces share one class: AppPreferences backs three sources and UserDataPreferences
 * backs four, so a change to either class affects every interface bound to it. A @Binds adds no
 * scope of its own; an implementation is shared only if its own class is scoped.
 */
package com.obbelix.bimito.di

import com.obbelix.bimito.cache.db.coreService.banner.BannerCacheDataSourceImpl
import com.obbelix.bimito.cache.db.coreService.org.OrgCacheDataSource
import com.obbelix.bimito.cache.db.coreService.org.OrgsCacheDataSourceImpl
import com.obbelix.bimito.cache.db.coreService.zone.ZoneCacheDataSourceImpl
import com.obbelix.bimito.cache.prefs.AppPreferences
import com.obbelix.bimito.cache.prefs.TokenPreferences
import com.obbelix.bimito.cache.prefs.UserDataPreferences
import com.obbelix.bimito.data.BimitoCacheDataSource
import com.obbelix.bimito.data.FcmTokenCacheDataSource
import com.obbelix.bimito.data.coreService.banner.BannerCacheDataSource
import com.obbelix.bimito.data.coreService.bimitoCommon.BimitoCommonApiHolder
import com.obbelix.bimito.data.coreService.bimitoCommon.BimitoCommonDataRepository
import com.obbelix.bimito.data.coreService.bimitoCommon.ZoneCacheDataSource
import com.obbelix.bimito.data.fcmToken.FcmTokenDataRepository
import com.obbelix.bimito.data.coreService.userInsurances.UserInsurancesDataRepository
import com.obbelix.bimito.data.marketingService.MarketingServiceApi
import com.obbelix.bimito.data.marketingService.MarketingServiceDataRepository
import com.obbelix.bimito.data.token.CartCacheSource
import com.obbelix.bimito.data.token.LogoutStateDataRepository
import com.obbelix.bimito.data.token.LogoutStateSource
import com.obbelix.bimito.data.token.OrderCacheSource
import com.obbelix.bimito.data.token.SessionCacheSource
import com.obbelix.bimito.data.token.TokenCacheDataSource
import com.obbelix.bimito.data.token.TokenDataRepository
import com.obbelix.bimito.data.token.WalletCacheSource
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository
import com.obbelix.bimito.domain.usecase.fcmToken.repository.FcmTokenRepository
import com.obbelix.bimito.domain.usecase.coreService.userInsurances.repository.UserInsurancesRepository
import com.obbelix.bimito.domain.usecase.marketingService.repository.MarketingServiceRepository
import com.obbelix.bimito.domain.usecase.token.repository.LogoutStateRepository
import com.obbelix.bimito.domain.usecase.token.repository.TokenRepository
import com.obbelix.bimito.remote.coreService.bimitoCommonApis.BimitoCommonApiService
import com.obbelix.bimito.remote.UserInsurancesApi
import com.obbelix.bimito.remote.coreService.marketingService.MarketingServiceApiService
import com.obbelix.bimito.remote.coreService.userInsurances.UserInsurancesApiService
import com.obbelix.bimito.cache.db.coreService.marketer.profile.MarketerProfileCacheDataSourceImp
import com.obbelix.bimito.cache.db.coreService.profile.ProfileCacheDataSourceImp
import com.obbelix.bimito.data.ProfileOnlineDataSource
import com.obbelix.bimito.data.coreService.marketer.profile.MarketerProfileCacheSource
import com.obbelix.bimito.data.coreService.marketer.profile.ProfileSellerDataRepository
import com.obbelix.bimito.data.coreService.profile.ProfileCacheDataSource
import com.obbelix.bimito.data.coreService.profile.ProfileDataRepository
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.repository.ProfileSellerRepository
import com.obbelix.bimito.domain.usecase.coreService.profile.repository.ProfileRepository
import com.obbelix.bimito.remote.coreService.marketer.profile.SellerProfileApiService
import com.obbelix.bimito.remote.coreService.marketer.profile.SellerProfileService
import com.obbelix.bimito.remote.coreService.profile.ProfileApiService
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Binds each repository and data-source interface to its implementation. */
@Module
@InstallIn(SingletonComponent::class)
abstract class DataModule {

    /**
     * The common repository's remote side is the BimitoCommonApiHolder binding that follows.
     */
    @Binds abstract fun bimitoCommonRepository(impl: BimitoCommonDataRepository): BimitoCommonRepository
    /**
     * Every TokenRepository injection gets TokenDataRepository.
     */
    @Binds abstract fun tokenRepository(impl: TokenDataRepository): TokenRepository
    /**
     * FcmTokenDataRepository in turn reads through the FcmTokenCacheDataSource bound to
     * AppPreferences below.
     */
    @Binds abstract fun fcmTokenRepository(impl: FcmTokenDataRepository): FcmTokenRepository
    /**
     * LogoutStateDataRepository reads through the LogoutStateSource that AppPreferences also
     * provides below.
     */
    @Binds abstract fun logoutStateRepository(impl: LogoutStateDataRepository): LogoutStateRepository

    /**
     * The common calls come from BimitoCommonApiService in the remote package.
     */
    @Binds abstract fun bimitoCommonApiHolder(impl: BimitoCommonApiService): BimitoCommonApiHolder

    // home: the user's insurances and the FAQ preview
    @Binds abstract fun userInsurancesRepository(impl: UserInsurancesDataRepository): UserInsurancesRepository
    /**
     * UserInsurancesDataRepository's apiService resolves here to UserInsurancesApiService.
     */
    @Binds abstract fun userInsurancesApi(impl: UserInsurancesApiService): UserInsurancesApi
    /**
     * The FAQ repository, which calls the server on every request.
     */
    @Binds abstract fun marketingServiceRepository(impl: MarketingServiceDataRepository): MarketingServiceRepository
    /**
     * MarketingServiceDataRepository gets MarketingServiceApiService through this binding.
     */
    @Binds abstract fun marketingServiceApi(impl: MarketingServiceApiService): MarketingServiceApi

    /**
     * Banner, zone and organisation caches come from the database-backed classes in cache.db.
     */
    @Binds abstract fun bannerCacheDataSource(impl: BannerCacheDataSourceImpl): BannerCacheDataSource
    @Binds abstract fun zoneCacheDataSource(impl: ZoneCacheDataSourceImpl): ZoneCacheDataSource
    /**
     * The organisation cache interface lives in the cache package, unlike the banner and zone
     * sources.
     */
    @Binds abstract fun orgCacheDataSource(impl: OrgsCacheDataSourceImpl): OrgCacheDataSource

    /**
     * Tokens are kept by TokenPreferences, a separate class from AppPreferences.
     */
    @Binds abstract fun tokenCacheDataSource(impl: TokenPreferences): TokenCacheDataSource
    /**
     * AppPreferences serves this and the next two interfaces; they share state only if
     * AppPreferences is a single instance.
     */
    @Binds abstract fun bimitoCacheDataSource(impl: AppPreferences): BimitoCacheDataSource
    @Binds abstract fun fcmTokenCacheDataSource(impl: AppPreferences): FcmTokenCacheDataSource
    /**
     * The logged-out flag is kept in AppPreferences, beside the FCM token.
     */
    @Binds abstract fun logoutStateSource(impl: AppPreferences): LogoutStateSource
    /**
     * UserDataPreferences serves session, order, cart and wallet clearing, so all four stores
     * clear through one class.
     */
    @Binds abstract fun sessionCacheSource(impl: UserDataPreferences): SessionCacheSource
    @Binds abstract fun orderCacheSource(impl: UserDataPreferences): OrderCacheSource
    @Binds abstract fun cartCacheSource(impl: UserDataPreferences): CartCacheSource
    @Binds abstract fun walletCacheSource(impl: UserDataPreferences): WalletCacheSource

    // customer and seller profiles
    @Binds abstract fun profileRepository(impl: ProfileDataRepository): ProfileRepository
    /**
     * The customer profile repository reaches the server through ProfileApiService.
     */
    @Binds abstract fun profileOnlineDataSource(impl: ProfileApiService): ProfileOnlineDataSource
    /**
     * The customer profile's local copy comes from ProfileCacheDataSourceImp.
     */
    @Binds abstract fun profileCacheDataSource(impl: ProfileCacheDataSourceImp): ProfileCacheDataSource
    /**
     * The seller side has the same layout as the customer side, with its own repository, service
     * and cache.
     */
    @Binds abstract fun profileSellerRepository(impl: ProfileSellerDataRepository): ProfileSellerRepository
    /**
     * SellerProfileService resolves to SellerProfileApiService.
     */
    @Binds abstract fun sellerProfileService(impl: SellerProfileApiService): SellerProfileService
    /**
     * The seller's cached profile is kept by MarketerProfileCacheDataSourceImp, separate from the
     * customer's.
     */
    @Binds abstract fun marketerProfileCacheSource(impl: MarketerProfileCacheDataSourceImp): MarketerProfileCacheSource
}
