/*
 * Defines the concrete database for AppDatabase. It creates, drops and checks eleven SQLite tables
 * plus room_master_table, tracks changes to them, and hands out one lazily built DAO per entity.
 * When the helper built in createOpenHelper opens the file, RoomOpenHelper calls the Delegate
 * below: it creates every table on a new file, compares each table in an existing file against an
 * expected description, and on every open turns on foreign keys, starts change tracking and runs
 * the open callbacks. The CREATE statements, the validation maps, the table list in
 * createInvalidationTracker and the hash strings all describe one schema and must be edited
 * together. The ten DAO getters share this instance's lock and build each DAO at most once.
 */
package com.obbelix.bimito.cache.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.obbelix.bimito.cache.db.coreService.zone.ZoneDao;
import com.obbelix.bimito.cache.db.coreService.zone.ZoneDao_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import com.obbelix.bimito.cache.db.coreService.banner.BannerDao;
import com.obbelix.bimito.cache.db.BannerDao_Impl;
import com.obbelix.bimito.cache.db.BirthDateDao;
import com.obbelix.bimito.cache.db.BirthDateDao_Impl;
import com.obbelix.bimito.cache.db.FullNameDao;
import com.obbelix.bimito.cache.db.FullNameDao_Impl;
import com.obbelix.bimito.cache.db.MarketerProfileDao;
import com.obbelix.bimito.cache.db.MarketerProfileDao_Impl;
import com.obbelix.bimito.cache.db.MobileNumberDao;
import com.obbelix.bimito.cache.db.MobileNumberDao_Impl;
import com.obbelix.bimito.cache.db.NationalCodeDao;
import com.obbelix.bimito.cache.db.NationalCodeDao_Impl;
import com.obbelix.bimito.cache.db.org.OrgDao;
import com.obbelix.bimito.cache.db.OrgDao_Impl;
import com.obbelix.bimito.cache.db.PhoneNumberDao;
import com.obbelix.bimito.cache.db.PhoneNumberDao_Impl;
import com.obbelix.bimito.cache.db.coreService.marketer.profile.ProfileDao;
import com.obbelix.bimito.cache.db.ProfileDao_Impl;

/**
 * Concrete subclass used for AppDatabase. Each volatile field caches one DAO and is written only
 * inside its getter's synchronized block.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Stays null until phoneNumberDao() first runs. Like the nine fields below, it is volatile so
     * a thread reading it outside the lock sees a fully constructed DAO.
     */
    public volatile PhoneNumberDao phoneNumberDao;

    public volatile OrgDao orgDao;

    public volatile ZoneDao zoneDao;

    public volatile BannerDao bannerDao;

    public volatile ProfileDao profileDao;

    public volatile NationalCodeDao nationalCodeDao;

    public volatile MobileNumberDao mobileNumberDao;

    public volatile BirthDateDao birthDateDao;

    public volatile FullNameDao fullNameDao;

    public volatile MarketerProfileDao marketerProfileDao;

    /**
     * Builds the change tracker that maps table names to observers. It is built over the same
     * eleven entity tables that createAllTables makes.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // The shadow-table map and the view map are both empty because the schema declares only
        // plain tables: no FTS tables and no views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // These names must match the CREATE statements exactly, including the lower-case
        // cityTable. A table left out of this list would not be tracked, so queries observing it
        // would not be told of its changes.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BannerTable","ZoneTable","cityTable","OrgTable","ProfileTable","MarketerProfileTable","PhoneNumberTable","MobileNumberTable","NationalCodeTable","FullNameTable","BirthDateTable");
    }

    /**
     * Builds the SQLite helper. The Delegate carries schema version 5 and the create, drop, open
     * and validation steps. The two strings after it are the identity hash and the legacy hash
     * that RoomOpenHelper compares with the value stored in room_master_table.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // A nullable INTEGER PRIMARY KEY AUTOINCREMENT id lets SQLite assign the next
                // rowid when a row is inserted with a null id. The five single-value tables below
                // use the same key form.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `BannerTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `bannerUrl` TEXT, `clickable` INTEGER, `redirectLink` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ZoneTable` (`id` INTEGER NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `capital` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // ON DELETE CASCADE means deleting ZoneTable row 3 also deletes every cityTable
                // row with provinceID 3. This only happens while foreign keys are on, which onOpen
                // sets.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `cityTable` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `provinceID` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`provinceID`) REFERENCES `ZoneTable`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `OrgTable` (`id` INTEGER NOT NULL, `active` INTEGER NOT NULL, `bazaryabWage` REAL NOT NULL, `icon` TEXT NOT NULL, `insureOrder` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // Every one of the 28 columns is nullable, the key included. Without AUTOINCREMENT
                // the id is still an alias of the rowid, so a null id still gets a value, but
                // SQLite may reuse the id of a deleted row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ProfileTable` (`id` INTEGER, `address` TEXT, `alarmsNum` INTEGER, `birthDay` TEXT, `city` TEXT, `cityID` INTEGER, `company` TEXT, `companyLifeInsuranceId` INTEGER, `companyLongAccountId` INTEGER, `companyShortAccountId` INTEGER, `email` TEXT, `firstName` TEXT, `hasLifeInsurance` INTEGER, `hasLongAccount` INTEGER, `hasShortAccount` INTEGER, `insuranceBoughtNum` INTEGER, `insuranceClosedNum` INTEGER, `insuranceOpenNum` INTEGER, `lastName` TEXT, `nationalID` TEXT, `occupation` TEXT, `phoneNumber` TEXT, `province` TEXT, `provinceID` INTEGER, `referralCode` TEXT, `sellerReferralCode` TEXT, `shabaNumber` TEXT, `userName` TEXT, PRIMARY KEY(`id`))");
                // Same key form as ProfileTable: a nullable INTEGER id with no AUTOINCREMENT, plus
                // four nullable value columns.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MarketerProfileTable` (`id` INTEGER, `wages` TEXT, `customerInfo` TEXT, `phoneNumber` TEXT, `insureCount` INTEGER, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PhoneNumberTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `phoneNumber` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MobileNumberTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `mobileNumber` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `NationalCodeTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `nationalCode` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `FullNameTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `fullName` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `BirthDateTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `birthDate` TEXT)");
                // Holds the schema identity that later opens check. The fixed id 42 together with
                // INSERT OR REPLACE keeps it to a single row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must be the same string passed to RoomOpenHelper below. If the two
                // differ, an open cannot confirm that the file matches this schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b60948800736d1877b8d2c73d74c8bcb')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `BannerTable`");
                _db.execSQL("DROP TABLE IF EXISTS `ZoneTable`");
                _db.execSQL("DROP TABLE IF EXISTS `cityTable`");
                _db.execSQL("DROP TABLE IF EXISTS `OrgTable`");
                _db.execSQL("DROP TABLE IF EXISTS `ProfileTable`");
                _db.execSQL("DROP TABLE IF EXISTS `MarketerProfileTable`");
                _db.execSQL("DROP TABLE IF EXISTS `PhoneNumberTable`");
                _db.execSQL("DROP TABLE IF EXISTS `MobileNumberTable`");
                _db.execSQL("DROP TABLE IF EXISTS `NationalCodeTable`");
                _db.execSQL("DROP TABLE IF EXISTS `FullNameTable`");
                _db.execSQL("DROP TABLE IF EXISTS `BirthDateTable`");
                // When mCallbacks is null the loop is skipped entirely.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    final int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i ++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    final int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i ++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // Stores the open connection before the steps that follow it.
                AppDatabase_Impl.this.mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Starts change tracking on this connection for the tables named in
                // createInvalidationTracker.
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                // User callbacks run last, so they see a connection with foreign keys and tracking
                // already active.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    final int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i ++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase _db) {
                // Removes FTS sync triggers before any migration changes tables. No table in this
                // schema is an FTS table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsBannerTable = new HashMap<String, TableInfo.Column>(4);
                // The Column arguments are name, SQL type, notNull, primary-key position and
                // default value. Here id has notNull false and position 1, matching the nullable
                // AUTOINCREMENT key. Position 0 on the other columns means they are not part of
                // the key.
                _columnsBannerTable.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsBannerTable.put("bannerUrl", new TableInfo.Column("bannerUrl", "TEXT", false, 0, null, 1));
                _columnsBannerTable.put("clickable", new TableInfo.Column("clickable", "INTEGER", false, 0, null, 1));
                _columnsBannerTable.put("redirectLink", new TableInfo.Column("redirectLink", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBannerTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBannerTable = new HashSet<TableInfo.Index>(0);
                // No foreign keys or indices are expected for BannerTable, so both sets passed
                // here are empty.
                final TableInfo _infoBannerTable = new TableInfo("BannerTable", _columnsBannerTable, _foreignKeysBannerTable, _indicesBannerTable);
                final TableInfo _existingBannerTable = TableInfo.read(_db, "BannerTable");
                // A difference in any column name, type, nullability or key position makes equals
                // false. The returned message then contains the Expected and Found descriptions,
                // and RoomOpenHelper reports the open as failed.
                if (! _infoBannerTable.equals(_existingBannerTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "BannerTable(com.obbelix.bimito.cache.db.coreService.banner.BannerTable).\n"
                            + " Expected:\n" + _infoBannerTable + "\n"
                            + " Found:\n" + _existingBannerTable);
                }
                final HashMap<String, TableInfo.Column> _columnsZoneTable = new HashMap<String, TableInfo.Column>(4);
                // ZoneTable is the first table whose columns all have notNull true, matching NOT
                // NULL in its CREATE statement. The id column keeps key position 1.
                _columnsZoneTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsZoneTable.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
                _columnsZoneTable.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsZoneTable.put("capital", new TableInfo.Column("capital", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysZoneTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesZoneTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoZoneTable = new TableInfo("ZoneTable", _columnsZoneTable, _foreignKeysZoneTable, _indicesZoneTable);
                final TableInfo _existingZoneTable = TableInfo.read(_db, "ZoneTable");
                if (! _infoZoneTable.equals(_existingZoneTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "ZoneTable(com.obbelix.bimito.cache.db.coreService.zone.models.ZoneTable).\n"
                            + " Expected:\n" + _infoZoneTable + "\n"
                            + " Found:\n" + _existingZoneTable);
                }
                final HashMap<String, TableInfo.Column> _columnscityTable = new HashMap<String, TableInfo.Column>(3);
                _columnscityTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnscityTable.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnscityTable.put("provinceID", new TableInfo.Column("provinceID", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeyscityTable = new HashSet<TableInfo.ForeignKey>(1);
                // The ForeignKey arguments are referenced table, on-delete action, on-update
                // action, local columns and referenced columns. This one reads provinceID to
                // ZoneTable(id), ON DELETE CASCADE, ON UPDATE NO ACTION, the same as the CREATE
                // statement. Swapping the two action strings would make validation fail.
                _foreignKeyscityTable.add(new TableInfo.ForeignKey("ZoneTable", "CASCADE", "NO ACTION", Arrays.asList("provinceID"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicescityTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infocityTable = new TableInfo("cityTable", _columnscityTable, _foreignKeyscityTable, _indicescityTable);
                final TableInfo _existingcityTable = TableInfo.read(_db, "cityTable");
                if (! _infocityTable.equals(_existingcityTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "cityTable(com.obbelix.bimito.cache.db.coreService.zone.models.CityResponseTable).\n"
                            + " Expected:\n" + _infocityTable + "\n"
                            + " Found:\n" + _existingcityTable);
                }
                final HashMap<String, TableInfo.Column> _columnsOrgTable = new HashMap<String, TableInfo.Column>(6);
                _columnsOrgTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsOrgTable.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, 1));
                // REAL, matching the CREATE statement. bazaryabWage is the only floating-point
                // column in the schema.
                _columnsOrgTable.put("bazaryabWage", new TableInfo.Column("bazaryabWage", "REAL", true, 0, null, 1));
                _columnsOrgTable.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, 1));
                _columnsOrgTable.put("insureOrder", new TableInfo.Column("insureOrder", "INTEGER", true, 0, null, 1));
                _columnsOrgTable.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysOrgTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesOrgTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoOrgTable = new TableInfo("OrgTable", _columnsOrgTable, _foreignKeysOrgTable, _indicesOrgTable);
                final TableInfo _existingOrgTable = TableInfo.read(_db, "OrgTable");
                if (! _infoOrgTable.equals(_existingOrgTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "OrgTable(com.obbelix.bimito.cache.db.coreService.org.OrgTable).\n"
                            + " Expected:\n" + _infoOrgTable + "\n"
                            + " Found:\n" + _existingOrgTable);
                }
                // All 28 ProfileTable columns must appear here with the same name and type as in
                // the CREATE statement, and each has notNull false. Leaving one column out is
                // enough to make the equals check below fail.
                final HashMap<String, TableInfo.Column> _columnsProfileTable = new HashMap<String, TableInfo.Column>(28);
                _columnsProfileTable.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsProfileTable.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
                _columnsProfileTable.put("alarmsNum", new TableInfo.Column("alarmsNum", "INTEGER", false, 0, null, 1));
                _columnsProfileTable.put("birthDay", new TableInfo.Column("birthDay", "TEXT", false, 0, null, 1));
                _columnsProfileTable.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
                _columnsProfileTable.put("cityID", new TableInfo.Column("cityID", "INTEGER", false, 0, null, 1));
                _columnsProfileTable.put("company", new TableInfo.Column("company", "TEXT", false, 0, null, 1));
                _columnsProfileTable.put("companyLifeInsuranceId", new TableInfo.Column("companyLifeInsuranceId", "INTEGER", false, 0, null, 1));
                _columnsProfileTable.put("companyLongAccountId", new TableInfo.Column("companyLongAccountId", "INTEGER", false, 0, null, 1));
                _columnsProfileTable.put("companyShortAccountId", new TableInfo.Column("companyShortAccountId", "INTEGER", false, 0, null, 1));
                _columnsProfileTable.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
                _columnsProfileTable.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, 1));
                _columnsProfileTable.put("hasLifeInsurance", new TableInfo.Column("hasLifeInsurance", "INTEGER", false, 0, null, 1));
                _columnsProfileTable.put("hasLongAccount", new TableInfo.Column("hasLongAccount", "INTEGER", false, 0, null, 1));
                _columnsProfileTable.put("hasShortAccount", new TableInfo.Column("hasShortAccount", "INTEGER", false, 0, null, 1));
                _columnsProfileTable.put("insuranceBoughtNum", new TableInfo.Column("insuranceBoughtNum", "INTEGER", false, 0, null, 1));
                _columnsProfileTable.put("insuranceClosedNum", new TableInfo.Column("insuranceClosedNum", "INTEGER", false, 0, null, 1));
                _columnsProfileTable.put("insuranceOpenNum", new TableInfo.Column("insuranceOpenNum", "INTEGER", false, 0, null, 1));
                _columnsProfileTable.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, 1));
                _columnsProfileTable.put("nationalID", new TableInfo.Column("nationalID", "TEXT", false, 0, null, 1));
                _columnsProfileTable.put("occupation", new TableInfo.Column("occupation", "TEXT", false, 0, null, 1));
                _columnsProfileTable.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, 1));
                _columnsProfileTable.put("province", new TableInfo.Column("province", "TEXT", false, 0, null, 1));
                _columnsProfileTable.put("provinceID", new TableInfo.Column("provinceID", "INTEGER", false, 0, null, 1));
                _columnsProfileTable.put("referralCode", new TableInfo.Column("referralCode", "TEXT", false, 0, null, 1));
                _columnsProfileTable.put("sellerReferralCode", new TableInfo.Column("sellerReferralCode", "TEXT", false, 0, null, 1));
                _columnsProfileTable.put("shabaNumber", new TableInfo.Column("shabaNumber", "TEXT", false, 0, null, 1));
                _columnsProfileTable.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysProfileTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesProfileTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoProfileTable = new TableInfo("ProfileTable", _columnsProfileTable, _foreignKeysProfileTable, _indicesProfileTable);
                final TableInfo _existingProfileTable = TableInfo.read(_db, "ProfileTable");
                if (! _infoProfileTable.equals(_existingProfileTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "ProfileTable(com.obbelix.bimito.cache.db.coreService.profile.ProfileTable).\n"
                            + " Expected:\n" + _infoProfileTable + "\n"
                            + " Found:\n" + _existingProfileTable);
                }
                // MarketerProfileTable follows the nullable-id pattern of ProfileTable, with four
                // nullable value columns.
                final HashMap<String, TableInfo.Column> _columnsMarketerProfileTable = new HashMap<String, TableInfo.Column>(5);
                _columnsMarketerProfileTable.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsMarketerProfileTable.put("wages", new TableInfo.Column("wages", "TEXT", false, 0, null, 1));
                _columnsMarketerProfileTable.put("customerInfo", new TableInfo.Column("customerInfo", "TEXT", false, 0, null, 1));
                _columnsMarketerProfileTable.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, 1));
                _columnsMarketerProfileTable.put("insureCount", new TableInfo.Column("insureCount", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMarketerProfileTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMarketerProfileTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMarketerProfileTable = new TableInfo("MarketerProfileTable", _columnsMarketerProfileTable, _foreignKeysMarketerProfileTable, _indicesMarketerProfileTable);
                final TableInfo _existingMarketerProfileTable = TableInfo.read(_db, "MarketerProfileTable");
                if (! _infoMarketerProfileTable.equals(_existingMarketerProfileTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "MarketerProfileTable(com.obbelix.bimito.cache.db.coreService.marketer.profile.MarketerProfileTable).\n"
                            + " Expected:\n" + _infoMarketerProfileTable + "\n"
                            + " Found:\n" + _existingMarketerProfileTable);
                }
                // This is the first of five tables of the same shape, running through
                // BirthDateTable: a nullable AUTOINCREMENT id key and one nullable TEXT value
                // column.
                final HashMap<String, TableInfo.Column> _columnsPhoneNumberTable = new HashMap<String, TableInfo.Column>(2);
                _columnsPhoneNumberTable.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsPhoneNumberTable.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPhoneNumberTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPhoneNumberTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPhoneNumberTable = new TableInfo("PhoneNumberTable", _columnsPhoneNumberTable, _foreignKeysPhoneNumberTable, _indicesPhoneNumberTable);
                final TableInfo _existingPhoneNumberTable = TableInfo.read(_db, "PhoneNumberTable");
                if (! _infoPhoneNumberTable.equals(_existingPhoneNumberTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "PhoneNumberTable(com.obbelix.bimito.cache.db.phonenumber.model.PhoneNumberTable).\n"
                            + " Expected:\n" + _infoPhoneNumberTable + "\n"
                            + " Found:\n" + _existingPhoneNumberTable);
                }
                final HashMap<String, TableInfo.Column> _columnsMobileNumberTable = new HashMap<String, TableInfo.Column>(2);
                _columnsMobileNumberTable.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsMobileNumberTable.put("mobileNumber", new TableInfo.Column("mobileNumber", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMobileNumberTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMobileNumberTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMobileNumberTable = new TableInfo("MobileNumberTable", _columnsMobileNumberTable, _foreignKeysMobileNumberTable, _indicesMobileNumberTable);
                final TableInfo _existingMobileNumberTable = TableInfo.read(_db, "MobileNumberTable");
                if (! _infoMobileNumberTable.equals(_existingMobileNumberTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "MobileNumberTable(com.obbelix.bimito.cache.db.mobilenumber.model.MobileNumberTable).\n"
                            + " Expected:\n" + _infoMobileNumberTable + "\n"
                            + " Found:\n" + _existingMobileNumberTable);
                }
                final HashMap<String, TableInfo.Column> _columnsNationalCodeTable = new HashMap<String, TableInfo.Column>(2);
                _columnsNationalCodeTable.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsNationalCodeTable.put("nationalCode", new TableInfo.Column("nationalCode", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNationalCodeTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNationalCodeTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNationalCodeTable = new TableInfo("NationalCodeTable", _columnsNationalCodeTable, _foreignKeysNationalCodeTable, _indicesNationalCodeTable);
                final TableInfo _existingNationalCodeTable = TableInfo.read(_db, "NationalCodeTable");
                if (! _infoNationalCodeTable.equals(_existingNationalCodeTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "NationalCodeTable(com.obbelix.bimito.cache.db.nationalcode.model.NationalCodeTable).\n"
                            + " Expected:\n" + _infoNationalCodeTable + "\n"
                            + " Found:\n" + _existingNationalCodeTable);
                }
                final HashMap<String, TableInfo.Column> _columnsFullNameTable = new HashMap<String, TableInfo.Column>(2);
                _columnsFullNameTable.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsFullNameTable.put("fullName", new TableInfo.Column("fullName", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFullNameTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFullNameTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFullNameTable = new TableInfo("FullNameTable", _columnsFullNameTable, _foreignKeysFullNameTable, _indicesFullNameTable);
                final TableInfo _existingFullNameTable = TableInfo.read(_db, "FullNameTable");
                if (! _infoFullNameTable.equals(_existingFullNameTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "FullNameTable(com.obbelix.bimito.cache.db.fullname.model.FullNameTable).\n"
                            + " Expected:\n" + _infoFullNameTable + "\n"
                            + " Found:\n" + _existingFullNameTable);
                }
                // This is the last table checked. Reaching the return below means all eleven
                // tables matched.
                final HashMap<String, TableInfo.Column> _columnsBirthDateTable = new HashMap<String, TableInfo.Column>(2);
                _columnsBirthDateTable.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsBirthDateTable.put("birthDate", new TableInfo.Column("birthDate", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBirthDateTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBirthDateTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBirthDateTable = new TableInfo("BirthDateTable", _columnsBirthDateTable, _foreignKeysBirthDateTable, _indicesBirthDateTable);
                final TableInfo _existingBirthDateTable = TableInfo.read(_db, "BirthDateTable");
                if (! _infoBirthDateTable.equals(_existingBirthDateTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "BirthDateTable(com.obbelix.bimito.cache.db.birthdate.shamsi.model.BirthDateTable).\n"
                            + " Expected:\n" + _infoBirthDateTable + "\n"
                            + " Found:\n" + _existingBirthDateTable);
                }
                // A true result with a null message lets RoomOpenHelper continue opening the file.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b60948800736d1877b8d2c73d74c8bcb", "20e35bba62128ac54b58a6efbf47af01");
        // Both values come straight from the configuration passed in.
        final Context _context = configuration.context;
        final String _name = configuration.name;
        // A null context fails here with IllegalArgumentException, before any SQLite helper is
        // built.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // Uses the RoomOpenHelper as the open callback, so the Delegate's steps run when the
        // helper opens the file.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openCallback, false, false);
        // The factory in the configuration chooses the SQLite implementation. This call only
        // builds the helper; the file is opened later, when a database is first requested from it.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Returns an empty list, so no automatic migration steps are registered. The
     * autoMigrationSpecs argument is never read.
     */
    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    /**
     * Maps each of the ten DAO interfaces to an empty list, which declares that none of them needs
     * a type converter.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(BannerDao.class, Collections.emptyList());
        _typeConvertersMap.put(ZoneDao.class, Collections.emptyList());
        _typeConvertersMap.put(OrgDao.class, Collections.emptyList());
        _typeConvertersMap.put(ProfileDao.class, Collections.emptyList());
        _typeConvertersMap.put(MarketerProfileDao.class, Collections.emptyList());
        _typeConvertersMap.put(PhoneNumberDao.class, Collections.emptyList());
        _typeConvertersMap.put(MobileNumberDao.class, Collections.emptyList());
        _typeConvertersMap.put(NationalCodeDao.class, Collections.emptyList());
        _typeConvertersMap.put(FullNameDao.class, Collections.emptyList());
        _typeConvertersMap.put(BirthDateDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    /**
     * Uses double-checked lazy initialization. The unsynchronized read returns a DAO that is
     * already built without taking the lock. Example: threads A and B both read null. A takes the
     * lock and builds BannerDao_Impl. B then enters, sees the field is set and returns A's
     * instance.
     */
    @Override
    public BannerDao bannerDao() {
        if (bannerDao != null) {
            return bannerDao;
        } else {
            // Locks on this database instance. Every DAO getter uses the same monitor.
            synchronized(this) {
                if(bannerDao == null) {
                    // The DAO is constructed with this database. Nothing in this class resets the
                    // field afterwards, so later calls return at the unsynchronized read.
                    bannerDao = new BannerDao_Impl(this);
                }
                return bannerDao;
            }
        }
    }

    /**
     * Same pattern as bannerDao(): an unlocked read, then a recheck under the lock, so at most one
     * BirthDateDao_Impl is ever built.
     */
    @Override
    public BirthDateDao birthDateDao() {
        if (birthDateDao != null) {
            return birthDateDao;
        } else {
            synchronized(this) {
                if(birthDateDao == null) {
                    birthDateDao = new BirthDateDao_Impl(this);
                }
                return birthDateDao;
            }
        }
    }

    /**
     * Same pattern as bannerDao(). The recheck inside the lock prevents a second FullNameDao_Impl.
     */
    @Override
    public FullNameDao fullNameDao() {
        if (fullNameDao != null) {
            return fullNameDao;
        } else {
            synchronized(this) {
                if(fullNameDao == null) {
                    fullNameDao = new FullNameDao_Impl(this);
                }
                return fullNameDao;
            }
        }
    }

    /**
     * Same pattern as bannerDao(), caching MarketerProfileDao_Impl in its volatile field.
     */
    @Override
    public MarketerProfileDao marketerProfileDao() {
        if (marketerProfileDao != null) {
            return marketerProfileDao;
        } else {
            synchronized(this) {
                if(marketerProfileDao == null) {
                    marketerProfileDao = new MarketerProfileDao_Impl(this);
                }
                return marketerProfileDao;
            }
        }
    }

    /**
     * Same pattern as bannerDao(), caching MobileNumberDao_Impl.
     */
    @Override
    public MobileNumberDao mobileNumberDao() {
        if (mobileNumberDao != null) {
            return mobileNumberDao;
        } else {
            synchronized(this) {
                if(mobileNumberDao == null) {
                    mobileNumberDao = new MobileNumberDao_Impl(this);
                }
                return mobileNumberDao;
            }
        }
    }

    /**
     * Same pattern as bannerDao(), caching NationalCodeDao_Impl.
     */
    @Override
    public NationalCodeDao nationalCodeDao() {
        if (nationalCodeDao != null) {
            return nationalCodeDao;
        } else {
            synchronized(this) {
                if(nationalCodeDao == null) {
                    nationalCodeDao = new NationalCodeDao_Impl(this);
                }
                return nationalCodeDao;
            }
        }
    }

    /**
     * Same pattern as bannerDao(), caching OrgDao_Impl.
     */
    @Override
    public OrgDao orgDao() {
        if (orgDao != null) {
            return orgDao;
        } else {
            synchronized(this) {
                if(orgDao == null) {
                    orgDao = new OrgDao_Impl(this);
                }
                return orgDao;
            }
        }
    }

    /**
     * Same pattern as bannerDao(), caching PhoneNumberDao_Impl in the field declared first in the
     * class.
     */
    @Override
    public PhoneNumberDao phoneNumberDao() {
        if (phoneNumberDao != null) {
            return phoneNumberDao;
        } else {
            synchronized(this) {
                if(phoneNumberDao == null) {
                    phoneNumberDao = new PhoneNumberDao_Impl(this);
                }
                return phoneNumberDao;
            }
        }
    }

    /**
     * Same pattern as bannerDao(), caching ProfileDao_Impl.
     */
    @Override
    public ProfileDao profileDao() {
        if (profileDao != null) {
            return profileDao;
        } else {
            synchronized(this) {
                if(profileDao == null) {
                    profileDao = new ProfileDao_Impl(this);
                }
                return profileDao;
            }
        }
    }

    /**
     * This is the last of the ten getters. All of them lock on this one database object, so while
     * one DAO is being built, a caller of any other getter that missed its cache waits briefly.
     */
    @Override
    public ZoneDao zoneDao() {
        if (zoneDao != null) {
            return zoneDao;
        } else {
            synchronized(this) {
                if(zoneDao == null) {
                    zoneDao = new ZoneDao_Impl(this);
                }
                return zoneDao;
            }
        }
    }
}
