/*
 * Builds one HTTP stack that all remote calls share: one OkHttpClient, one Moshi and one Retrofit,
 * all singletons. From that Retrofit it also creates the core services' endpoint interfaces. The
 * feature modules call create on the same Retrofit, so every endpoint gets one base URL, one token
 * authenticator and the same 30-second timeouts.
 */
package com.obbelix.bimito.di

import com.obbelix.bimito.di.networkManager.config.RefreshAuthenticatorInterceptor
import com.obbelix.bimito.remote.coreService.bimitoCommonApis.BimitoCommonApi
import com.obbelix.bimito.remote.coreService.bimitoCommonApis.BimitoDeliveryApi
import com.obbelix.bimito.remote.coreService.bimitoCommonApis.BimitoMarketerCommonApi
import com.obbelix.bimito.remote.coreService.bimitoCommonApis.WalletApi
import com.obbelix.bimito.remote.coreService.marketer.profile.ProfileSellerEndpoint
import com.obbelix.bimito.remote.coreService.profile.ProfileEndpoint
import com.obbelix.bimito.remote.coreService.register.LoginApiService
import com.obbelix.bimito.remote.UserInsurancesEndpoint
import com.obbelix.bimito.remote.coreService.marketingService.MarketingServiceEndpoint
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * HTTP client, Retrofit and the endpoint interfaces. The server address is the base-URL setting:
 * the system property [BASE_URL_PROPERTY] (tests and the start command point it at the backend
 * stand-in), else [DEFAULT_BASE_URL] on loopback.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * The property is read on each call to provideBaseUrl, but Retrofit is a singleton, so a value
     * set after the first Retrofit injection has no effect for the rest of the process.
     */
    const val BASE_URL_PROPERTY = "bimito.baseUrl"
    /**
     * Retrofit requires a base URL that ends in a slash, and this value has one, so relative
     * endpoint paths resolve against it.
     */
    const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

    /**
     * A blank or unset property falls back to the default. For example, a value of "  " fails
     * isNotBlank, takeIf returns null, and the elvis operator yields DEFAULT_BASE_URL.
     */
    @Provides
    @Named("baseUrl")
    fun provideBaseUrl(): String =
        System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_BASE_URL

    /** JSON for the DTOs, which name their fields with Moshi's @Json. */
    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /** A 401 answer goes to [RefreshAuthenticatorInterceptor], which refreshes the token and retries. */
    @Provides
    @Singleton
    fun provideOkHttpClient(authenticator: RefreshAuthenticatorInterceptor): OkHttpClient =
        OkHttpClient.Builder()
            .authenticator(authenticator)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

    /**
     * Joins the three singletons. The base URL, client and Moshi converter captured here stay
     * fixed for the process, and every endpoint created from this Retrofit inherits them.
     */
    @Provides
    @Singleton
    fun provideRetrofit(@Named("baseUrl") baseUrl: String, client: OkHttpClient, moshi: Moshi): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()

    @Provides
    @Singleton
    fun provideBimitoCommonApi(retrofit: Retrofit): BimitoCommonApi = retrofit.create(BimitoCommonApi::class.java)

    @Provides
    @Singleton
    fun provideBimitoDeliveryApi(retrofit: Retrofit): BimitoDeliveryApi = retrofit.create(BimitoDeliveryApi::class.java)

    @Provides
    @Singleton
    fun provideBimitoMarketerCommonApi(retrofit: Retrofit): BimitoMarketerCommonApi =
        retrofit.create(BimitoMarketerCommonApi::class.java)

    @Provides
    @Singleton
    fun provideWalletApi(retrofit: Retrofit): WalletApi = retrofit.create(WalletApi::class.java)

    @Provides
    @Singleton
    fun provideLoginApiService(retrofit: Retrofit): LoginApiService = retrofit.create(LoginApiService::class.java)

    @Provides
    @Singleton
    fun provideUserInsurancesEndpoint(retrofit: Retrofit): UserInsurancesEndpoint =
        retrofit.create(UserInsurancesEndpoint::class.java)

    @Provides
    @Singleton
    fun provideMarketingServiceEndpoint(retrofit: Retrofit): MarketingServiceEndpoint =
        retrofit.create(MarketingServiceEndpoint::class.java)

    @Provides
    @Singleton
    fun provideProfileEndpoint(retrofit: Retrofit): ProfileEndpoint = retrofit.create(ProfileEndpoint::class.java)

    @Provides
    @Singleton
    fun provideProfileSellerEndpoint(retrofit: Retrofit): ProfileSellerEndpoint =
        retrofit.create(ProfileSellerEndpoint::class.java)
}
