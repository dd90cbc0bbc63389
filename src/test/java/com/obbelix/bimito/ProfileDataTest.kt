/*
 * Tests the customer and seller profile caches against an in-memory Room database, and the profile
 * API services over real HTTP to a local backend started per test. Retrofit is built with an
 * interceptor that adds the backend's access token as a bearer header, and with Moshi using Kotlin
 * reflection adapters. As a result, the endpoint interfaces and their JSON mapping run for real.
 * Each test builds its own data source or service on these shared fields, and tearDown closes the
 * database and stops the backend.
 */
package com.obbelix.bimito

import android.app.Application
import androidx.room.Room
import com.obbelix.bimito.cache.db.AppDatabase
import com.obbelix.bimito.cache.db.coreService.marketer.profile.MarketerProfileCacheDataSourceImp
import com.obbelix.bimito.cache.db.coreService.profile.ProfileCacheDataSourceImp
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.CustomerInfoEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.PhoneNumberRequestEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.UpdateProfileRequestEns
import com.obbelix.bimito.remote.coreService.marketer.profile.ProfileSellerEndpoint
import com.obbelix.bimito.remote.coreService.marketer.profile.SellerProfileApiService
import com.obbelix.bimito.remote.coreService.profile.ProfileApiService
import com.obbelix.bimito.remote.coreService.profile.ProfileEndpoint
import com.obbelix.bimito.stubs.backend.BackendStandIn
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** Profile caches (Room) and profile services against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileDataTest {
    /**
     * The DAO calls made inside runBlocking run on the test thread, which Room rejects unless
     * allowMainThreadQueries is set.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries().build()
    /**
     * Started during construction so that baseUrl is already available to the Retrofit builder
     * below.
     */
    private val backend = BackendStandIn().also { it.start() }
    private val retrofit = Retrofit.Builder()
        .baseUrl(backend.baseUrl())
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer ${backend.accessToken}").build())
        }.build())
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
        .build()

    @After
    fun tearDown() {
        // The database is closed before the backend is stopped, and both steps run even when the
        // test failed.
        db.close()
        backend.stop()
    }

    @Test
    fun customerProfileCacheKeepsOneProfileAndClears() = runBlocking {
        val cache = ProfileCacheDataSourceImp(db.profileDao())
        // A new in-memory database holds no profile, so the first read is null.
        assertNull(cache.getProfile())
        cache.saveProfile(ProfileResponseEns(firstName = "علی", cityID = 3, hasLifeInsurance = true, phoneNumber = "09120000000"))
        // The second save replaces the first one whole. The read-back equals only the second
        // profile, so fields that only the first one set, such as cityID and phoneNumber, are
        // gone.
        cache.saveProfile(ProfileResponseEns(firstName = "رضا", hasLongAccount = false, insuranceOpenNum = 2))
        assertEquals(ProfileResponseEns(firstName = "رضا", hasLongAccount = false, insuranceOpenNum = 2), cache.getProfile())
        cache.clearProfile()
        assertNull(cache.getProfile())
    }

    @Test
    fun sellerProfileCacheRoundTripsNestedInfo() = runBlocking {
        val cache = MarketerProfileCacheDataSourceImp(db.marketerProfileDao())
        // A nested CustomerInfoEns with lists, a Long date and a Boolean. The equality check after
        // saving shows all of it survives storage.
        val profile = SellerProfileResponseEns(
            CustomerInfoEns(firstName = "سارا", bazaryabState = 3, kargozarInsureCompanyIDs = listOf(1, 2),
                sellerEditFields = listOf("address"), bazaryabContractDate = 1700000000000L, gender = true),
            insureCount = 4, phoneNumber = "09121111111")
        cache.saveProfile(profile)
        assertEquals(profile, cache.getProfile())
        cache.clearMarketerProfile()
        assertNull(cache.getProfile())
    }

    @Test
    fun profileServiceStoresWhatWasSentAndChecksPhoneChange() = runBlocking {
        val service = ProfileApiService(retrofit.create(ProfileEndpoint::class.java))
        // A fresh backend profile starts with insuranceBoughtNum 0.
        assertEquals(0, service.profile().insuranceBoughtNum)
        // The request field hInsure is read back as hasLifeInsurance. Fields that were not sent,
        // such as email, come back null.
        service.updateProfile(UpdateProfileRequestEns(firstName = "علی", lastName = "محمدی", nationalID = "0012345678", cityID = 7, hInsure = true))
        val read = service.profile()
        assertEquals("علی", read.firstName)
        assertEquals("0012345678", read.nationalID)
        assertEquals(7, read.cityID)
        assertEquals(true, read.hasLifeInsurance)
        assertNull(read.email)
        // A two-digit nationalID is refused, so the call throws and runCatching records a failure.
        val bad = runCatching { service.updateProfile(UpdateProfileRequestEns(nationalID = "12")) }
        assert(bad.isFailure)
        backend.logins.addAccount("09121234567", "secret") // the session's account; the change checks its password
        // The arguments are the account's password, its current number and the new number. The
        // profile then reports the new number.
        service.updatePhoneNumber(PhoneNumberRequestEns("secret", "09121234567", "09123334444"))
        assertEquals("09123334444", service.profile().phoneNumber)
        // An old number that is not the account's makes the change fail, and the stored number
        // stays as it was.
        val wrongOld = runCatching { service.updatePhoneNumber(PhoneNumberRequestEns("secret", "09120000000", "09125556666")) }
        assert(wrongOld.isFailure)
        assertEquals("09123334444", service.profile().phoneNumber)
    }

    @Test
    fun sellerServiceReadsProfileAndContractType() = runBlocking {
        val service = SellerProfileApiService(retrofit.create(ProfileSellerEndpoint::class.java))
        // With no seller stored for the session, the response has a null customerInfo and an
        // insureCount of 0.
        val none = service.fetchSellerProfile()
        assertNull(none.customerInfo)
        assertEquals(0, none.insureCount)
        // The seller is stored as Gson JSON under the session's refresh token. Its company id list
        // contains a null on purpose.
        backend.profiles.sellers[backend.refreshToken] = com.google.gson.JsonParser.parseString(
            "{\"customerInfo\":{\"id\":9,\"firstName\":\"سارا\",\"kargozarInsureCompanyIDs\":[1,null,3]},\"insureCount\":2,\"phoneNumber\":\"09121111111\"}"
        ).asJsonObject
        val seller = service.fetchSellerProfile()
        assertEquals("سارا", seller.customerInfo?.firstName)
        // The null in the sent list is dropped, leaving [1, 3].
        assertEquals(listOf(1, 3), seller.customerInfo?.kargozarInsureCompanyIDs)
        // The contract document type reports the seller's id 9 as customerID.
        assertEquals(9, service.fetchContractDocumentType().customerID)
    }
}
