/*
 * Defines the Room database behind the cache layer: abstract accessors hand out the generated
 * DAOs, an override empties the listed tables in one transaction, and two migrations move the
 * schema from version 3 to 4 and from 4 to 5. The migrations are static fields, so they can be
 * passed to the database builder, and Room runs them in version order when it opens an older file.
 */
package com.obbelix.bimito.cache.db

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.obbelix.bimito.cache.db.coreService.banner.BannerDao
import com.obbelix.bimito.cache.db.coreService.marketer.profile.ProfileDao
import com.obbelix.bimito.cache.db.coreService.zone.ZoneDao
import com.obbelix.bimito.cache.db.org.OrgDao

/**
 * Abstract because Room supplies the implementing class; each abstract accessor returns the DAO
 * that Room builds for its tables.
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun zoneDao(): ZoneDao

    abstract fun bannerDao(): BannerDao

    abstract fun orgDao(): OrgDao

    abstract fun profileDao(): ProfileDao

    abstract fun marketerProfileDao(): MarketerProfileDao

    abstract fun phoneNumberDao(): PhoneNumberDao

    abstract fun mobileNumberDao(): MobileNumberDao

    abstract fun nationalCodeDao(): NationalCodeDao

    abstract fun fullNameDao(): FullNameDao

    abstract fun birthDateDao(): BirthDateDao

    /** Empties every table, children before parents (the given AppDatabase_Impl predates this method). */
    override fun clearAllTables() {
        // All deletes share one transaction, so if any table fails the earlier deletes roll back
        // and the tables are never left partly cleared.
        runInTransaction {
            // DELETE removes the rows but keeps each table and its columns, unlike DROP; each name
            // is backtick-quoted in the SQL, so it must match an existing table name.
            listOf(
                "cityTable", "ZoneTable", "BannerTable", "OrgTable", "ProfileTable", "MarketerProfileTable",
                "PhoneNumberTable", "MobileNumberTable", "NationalCodeTable", "FullNameTable", "BirthDateTable"
            ).forEach { openHelper.writableDatabase.execSQL("DELETE FROM `$it`") }
        }
    }

    companion object {

        @JvmField
        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Each new table holds one TEXT value keyed by an INTEGER id that is the only
                // primary-key column, so SQLite treats id as the rowid and fills a null id with
                // the next number. Room checks these tables against its entities after migrating,
                // so column names, types and keys must match them exactly.
                database.execSQL(
                    "CREATE TABLE `PhoneNumberTable` " +
                            "(`id` INTEGER, `phoneNumber` TEXT, PRIMARY KEY(`id`))"
                )
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `MobileNumberTable` " +
                            "(`id` INTEGER, `mobileNumber` TEXT, PRIMARY KEY(`id`))"
                )
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `FullNameTable` " +
                            "(`id` INTEGER, `fullName` TEXT, PRIMARY KEY(`id`))"
                )
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `BirthDateTable` " +
                            "(`id` INTEGER, `birthDate` TEXT, PRIMARY KEY(`id`))"
                )
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `NationalCodeTable` " +
                            "(`id` INTEGER, `nationalCode` TEXT, PRIMARY KEY(`id`))"
                )
            }
        }

        @JvmField
        val MIGRATION_4_5 = object : Migration(4, 5) {
            // ALTER TABLE ADD COLUMN with no default leaves the new column NULL in every existing
            // ProfileTable row.
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add the new column to the table
                database.execSQL("ALTER TABLE `ProfileTable` ADD COLUMN `sellerReferralCode` TEXT")
            }
        }
    }
}
