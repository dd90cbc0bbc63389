/*
 * Builds one Room database for the whole app and hands out its DAOs, so every injected DAO works
 * on that single database instance. Hilt calls provideDatabase once in the singleton component.
 * Each DAO provider takes that instance and asks it again for the DAO, because the DAO providers
 * carry no scope.
 */
package com.obbelix.bimito.di

import android.content.Context
import androidx.room.Room
import com.obbelix.bimito.cache.db.AppDatabase
import com.obbelix.bimito.cache.db.MarketerProfileDao
import com.obbelix.bimito.cache.db.coreService.banner.BannerDao
import com.obbelix.bimito.cache.db.coreService.marketer.profile.ProfileDao
import com.obbelix.bimito.cache.db.coreService.zone.ZoneDao
import com.obbelix.bimito.cache.db.org.OrgDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** The app's Room database (file "bimito_db", schema 5) and its DAOs. */
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    /**
     * Room chains the registered migrations, so a version-3 file is upgraded by 3→4 and then 4→5.
     * No destructive fallback is set, so a file at a version with no migration path to the current
     * schema makes Room throw when the database is first opened.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "bimito_db")
            .addMigrations(AppDatabase.MIGRATION_3_4, AppDatabase.MIGRATION_4_5)
            .build()

    /**
     * This provider is unscoped, so each injection calls zoneDao() again on the singleton
     * database, and the four providers below work the same way.
     */
    @Provides
    fun provideZoneDao(db: AppDatabase): ZoneDao = db.zoneDao()

    @Provides
    fun provideBannerDao(db: AppDatabase): BannerDao = db.bannerDao()

    @Provides
    fun provideOrgDao(db: AppDatabase): OrgDao = db.orgDao()

    @Provides
    fun provideProfileDao(db: AppDatabase): ProfileDao = db.profileDao()

    @Provides
    fun provideMarketerProfileDao(db: AppDatabase): MarketerProfileDao = db.marketerProfileDao()
}
