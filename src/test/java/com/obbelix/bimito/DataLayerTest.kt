/*
 * Tests the data layer against a local HTTP backend and Robolectric's SQLite. A Retrofit built
 * through NetworkModule, with the refresh authenticator on its OkHttp client, feeds the four APIs
 * behind BimitoCommonApiService. Server answers must turn into data or a NetworkException carrying
 * the server's message. A rejected call must be retried once the token is refreshed. A failed
 * organisation insert must leave the cached rows untouched, and the 3→4→5 migrations must keep
 * profile data. JUnit builds a new instance per test, so each test starts its own backend in the
 * field initialisers and stops it in tearDown.
 */
package com.obbelix.bimito

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import com.obbelix.bimito.cache.db.AppDatabase
import com.obbelix.bimito.cache.db.coreService.org.OrgsCacheDataSourceImpl
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.InsuranceListResponseEns
import com.obbelix.bimito.cache.prefs.TokenPreferences
import com.obbelix.bimito.di.NetworkModule
import com.obbelix.bimito.di.networkManager.config.RefreshAuthenticatorInterceptor
import com.obbelix.bimito.domain.exception.NetworkException
import com.obbelix.bimito.remote.coreService.bimitoCommonApis.BimitoCommonApiService
import com.obbelix.bimito.remote.coreService.register.LoginApiService
import com.obbelix.bimito.stubs.backend.BackendStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit

/** The network stack (call adapters, AbstractApiService, the token authenticator) and the database migrations. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started during construction so that baseUrl() is ready for the Retrofit field below.
     */
    private val backend = BackendStandIn().also { it.start() }
    private val tokens = TokenPreferences(app)
    /**
     * The authenticator gets loginApi as a lambda because loginApi is declared after retrofit and
     * is built from it. The lambda reads the field only when a refresh happens, by which time it
     * is set. The authenticator shares `tokens` with the test, so a refreshed token it stores is
     * visible to the assertions.
     */
    private val retrofit: Retrofit = NetworkModule.provideRetrofit(
        backend.baseUrl(),
        NetworkModule.provideOkHttpClient(RefreshAuthenticatorInterceptor({ loginApi }, tokens)),
        NetworkModule.provideMoshi()
    )
    private val loginApi: LoginApiService = NetworkModule.provideLoginApiService(retrofit)
    /**
     * All four APIs share the one Retrofit, and so the one client with the authenticator.
     */
    private val service = BimitoCommonApiService(
        NetworkModule.provideBimitoCommonApi(retrofit), NetworkModule.provideBimitoDeliveryApi(retrofit),
        NetworkModule.provideBimitoMarketerCommonApi(retrofit), NetworkModule.provideWalletApi(retrofit)
    )

    /**
     * Stops the server started at construction so it does not outlive the test.
     */
    @After
    fun tearDown() = backend.stop()

    /**
     * Replaces the answer for the app-version route; every later call in the same test gets this
     * answer until it is replaced again.
     */
    private fun appVersionAnswer(answer: BackendStandIn.Response) =
        backend.route("GET", "/api/common/app-version") { answer }

    @Test
    fun restResponsesGiveDataOrANetworkExceptionWithTheServersMessage() = runBlocking {
        // With no route override, the backend answers version 1.0; the delta of 0.0 demands an
        // exact match.
        assertEquals(1.0, service.appVersion().androidAppVersion!!, 0.0)

        // An HTTP error whose body carries a message: the thrown NetworkException must expose that
        // body message, not a generic one.
        appVersionAnswer(BackendStandIn.error(400, 460, "نسخه نامعتبر"))
        val bodyError = runCatching { service.appVersion() }.exceptionOrNull() as NetworkException
        assertEquals("نسخه نامعتبر", bodyError.message)

        // A 200 status is not enough: a body whose messageCode is 422 and whose result is null
        // still fails, with the body's message.
        appVersionAnswer(BackendStandIn.ok("{\"messageCode\":422,\"message\":\"رد شد\",\"result\":null}"))
        assertEquals("رد شد", (runCatching { service.appVersion() }.exceptionOrNull() as NetworkException).message)

        // With an empty server message, only the exception type is checked.
        appVersionAnswer(BackendStandIn.error(503, 503, ""))
        assertTrue(runCatching { service.appVersion() }.exceptionOrNull() is NetworkException)

        // Missing fields decode to null instead of failing the call.
        appVersionAnswer(BackendStandIn.ok("{}"))
        assertNull(service.appVersion().androidAppVersion)
    }

    @Test
    fun unauthorisedCallIsRetriedWithARefreshedToken() = runBlocking {
        // A stale access token plus the backend's valid refresh token. The first device call is
        // rejected, so the authenticator calls the refresh endpoint, stores the new access token
        // and retries. The device is therefore recorded exactly once.
        tokens.setToken("expired")
        tokens.setRefreshToken(backend.refreshToken)
        service.device("device-1", "push-token", 1)
        assertEquals(1, backend.devices.size)
        assertEquals(backend.accessToken, tokens.getToken())
        assertTrue(backend.requests.contains("POST /api/auth/refresh-token"))

        // Without a refresh token the authenticator cannot renew. The server has also rotated its
        // token, so the stored one is stale, the call fails and no second device is recorded.
        tokens.setRefreshToken(null)
        backend.accessToken = "rotated-by-server"
        assertTrue(runCatching { service.device("device-1", "push-token-2", 1) }.isFailure)
        assertEquals(1, backend.devices.size)
    }

    @Test
    fun aListWithAnIncompleteOrganisationLeavesTheCachedOrganisationsInPlace() = runBlocking {
        // A fresh in-memory database per test; main-thread queries are allowed because runBlocking
        // runs the DAO calls on the test thread.
        val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
        val cache = OrgsCacheDataSourceImpl(db.orgDao())
        val org = InsuranceListResponseEns(true, 0.1f, "icon.png", 1, 1, "بیمه نمونه")
        cache.insertOrgs(listOf(org))
        // The second list has a valid id 2 and an id 3 with a null icon. After it fails, the cache
        // must still hold exactly the first list: id 1 is not removed and id 2 is not kept, so the
        // replacement takes effect as a whole or not at all.
        assertTrue(runCatching { cache.insertOrgs(listOf(org.copy(id = 2), org.copy(id = 3, icon = null))) }.isFailure)
        assertEquals(listOf(org), cache.getOrgInsuranceList())
        db.close()
    }

    @Test
    fun migrationsTakeASchema3DatabaseToSchema5() {
        // The same name Room opens below; the databases directory may not exist yet, hence mkdirs.
        val file = app.getDatabasePath("bimito_db").also { it.parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            val v5 = "`sellerReferralCode` TEXT, "
            // Removing the column from the schema-5 statement gives the schema-3 ProfileTable. If
            // the substring stopped matching PROFILE_TABLE_V5 exactly, replace would change
            // nothing and the test would start from a table that already has the column.
            db.execSQL(PROFILE_TABLE_V5.replace(v5, ""))
            // The other version-3 tables are created as Room expects them, since Room validates
            // every table after migrating. FullNameTable is absent, so a migration must create it
            // for the insert further down to succeed.
            db.execSQL("CREATE TABLE `BannerTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `bannerUrl` TEXT, `clickable` INTEGER, `redirectLink` TEXT)")
            db.execSQL("CREATE TABLE `ZoneTable` (`id` INTEGER NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `capital` TEXT NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE `cityTable` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `provinceID` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`provinceID`) REFERENCES `ZoneTable`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            db.execSQL("CREATE TABLE `OrgTable` (`id` INTEGER NOT NULL, `active` INTEGER NOT NULL, `bazaryabWage` REAL NOT NULL, `icon` TEXT NOT NULL, `insureOrder` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE `MarketerProfileTable` (`id` INTEGER, `wages` TEXT, `customerInfo` TEXT, `phoneNumber` TEXT, `insureCount` INTEGER, PRIMARY KEY(`id`))")
            // A row to prove the migrations keep existing profile data.
            db.execSQL("INSERT INTO ProfileTable (id, firstName, phoneNumber) VALUES (?, ?, ?)", arrayOf(7, "سارا", "09120000000"))
            // Setting user_version to 3 makes Room run MIGRATION_3_4 and then MIGRATION_4_5.
            db.version = 3
        }
        val db = Room.databaseBuilder(app, AppDatabase::class.java, "bimito_db")
            .addMigrations(AppDatabase.MIGRATION_3_4, AppDatabase.MIGRATION_4_5).allowMainThreadQueries().build()
        // The first writable access opens the file and runs the migrations. Row 7 must keep its
        // name and get the new column as null.
        db.openHelper.writableDatabase.query("SELECT firstName, sellerReferralCode FROM ProfileTable WHERE id = 7").use {
            assertTrue(it.moveToFirst())
            assertEquals("سارا", it.getString(0))
            assertTrue(it.isNull(1))
        }
        // Succeeds only if a migration created FullNameTable.
        db.openHelper.writableDatabase.execSQL("INSERT INTO FullNameTable (fullName) VALUES (?)", arrayOf("سارا رضایی"))
        assertEquals(5, db.openHelper.writableDatabase.version)
        db.close()
    }

    private companion object {
        /**
         * The full schema-5 ProfileTable statement; the test derives the version-3 table from it
         * by text replacement.
         */
        const val PROFILE_TABLE_V5 = "CREATE TABLE `ProfileTable` (`id` INTEGER, `address` TEXT, `alarmsNum` INTEGER, `birthDay` TEXT, `city` TEXT, `cityID` INTEGER, `company` TEXT, `companyLifeInsuranceId` INTEGER, `companyLongAccountId` INTEGER, `companyShortAccountId` INTEGER, `email` TEXT, `firstName` TEXT, `hasLifeInsurance` INTEGER, `hasLongAccount` INTEGER, `hasShortAccount` INTEGER, `insuranceBoughtNum` INTEGER, `insuranceClosedNum` INTEGER, `insuranceOpenNum` INTEGER, `lastName` TEXT, `nationalID` TEXT, `occupation` TEXT, `phoneNumber` TEXT, `province` TEXT, `provinceID` INTEGER, `referralCode` TEXT, `sellerReferralCode` TEXT, `shabaNumber` TEXT, `userName` TEXT, PRIMARY KEY(`id`))"
    }
}
