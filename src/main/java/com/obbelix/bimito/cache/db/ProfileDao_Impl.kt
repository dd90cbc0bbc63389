/*
 * Maps the one-row customer profile in ProfileTable to and from ProfileEntity. getProfile reads
 * columns by name through four small Cursor helpers that turn SQL NULL into Kotlin null.
 * insertProfile writes every field, with booleans as 1 or 0, and deleteProfile empties the table.
 * Every call goes through transaction, so it runs on the IO dispatcher inside one database
 * transaction.
 */
package com.obbelix.bimito.cache.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.obbelix.bimito.cache.db.coreService.marketer.profile.ProfileDao

/** [ProfileDao] on [db] (written by hand in place of Room's generated class). */
class ProfileDao_Impl(private val db: RoomDatabase) : ProfileDao {

    override suspend fun getProfile(): ProfileEntity? = db.transaction {
        // Each column ProfileEntity reads must appear here, because the helpers look columns up by
        // name and throw when one is missing, while the order within the list does not matter.
        // ORDER BY id LIMIT 1 returns the lower id when several rows exist.
        db.query(
            "SELECT id, address, alarmsNum, birthDay, city, cityID, company, companyLifeInsuranceId, " +
                "companyLongAccountId, companyShortAccountId, email, firstName, hasLifeInsurance, hasLongAccount, " +
                "hasShortAccount, insuranceBoughtNum, insuranceClosedNum, insuranceOpenNum, lastName, nationalID, " +
                "occupation, phoneNumber, province, provinceID, referralCode, sellerReferralCode, shabaNumber, " +
                "userName FROM ProfileTable ORDER BY id LIMIT 1",
            null
        ).use { c ->
            if (!c.moveToFirst()) return@use null
            // Each field keeps NULL as null, so a partly filled row yields a ProfileEntity with
            // those fields unset rather than zero or empty.
            ProfileEntity(
                id = c.long("id"),
                address = c.string("address"),
                alarmsNum = c.int("alarmsNum"),
                birthDay = c.string("birthDay"),
                city = c.string("city"),
                cityID = c.int("cityID"),
                company = c.string("company"),
                companyLifeInsuranceId = c.int("companyLifeInsuranceId"),
                companyLongAccountId = c.int("companyLongAccountId"),
                companyShortAccountId = c.int("companyShortAccountId"),
                email = c.string("email"),
                firstName = c.string("firstName"),
                hasLifeInsurance = c.boolean("hasLifeInsurance"),
                hasLongAccount = c.boolean("hasLongAccount"),
                hasShortAccount = c.boolean("hasShortAccount"),
                insuranceBoughtNum = c.int("insuranceBoughtNum"),
                insuranceClosedNum = c.int("insuranceClosedNum"),
                insuranceOpenNum = c.int("insuranceOpenNum"),
                lastName = c.string("lastName"),
                nationalID = c.string("nationalID"),
                occupation = c.string("occupation"),
                phoneNumber = c.string("phoneNumber"),
                province = c.string("province"),
                provinceID = c.int("provinceID"),
                referralCode = c.string("referralCode"),
                sellerReferralCode = c.string("sellerReferralCode"),
                shabaNumber = c.string("shabaNumber"),
                userName = c.string("userName")
            )
        }
    }

    override suspend fun insertProfile(profile: ProfileEntity?) {
        // Returns before switching to the IO dispatcher or opening a transaction.
        if (profile == null) return
        db.transaction {
            val values = ContentValues().apply {
                put("id", profile.id)
                put("address", profile.address)
                put("alarmsNum", profile.alarmsNum)
                put("birthDay", profile.birthDay)
                put("city", profile.city)
                put("cityID", profile.cityID)
                put("company", profile.company)
                put("companyLifeInsuranceId", profile.companyLifeInsuranceId)
                put("companyLongAccountId", profile.companyLongAccountId)
                put("companyShortAccountId", profile.companyShortAccountId)
                put("email", profile.email)
                put("firstName", profile.firstName)
                // true becomes 1, false becomes 0, and null stays NULL; boolean() reads any
                // nonzero value back as true.
                put("hasLifeInsurance", profile.hasLifeInsurance?.let { if (it) 1 else 0 })
                put("hasLongAccount", profile.hasLongAccount?.let { if (it) 1 else 0 })
                put("hasShortAccount", profile.hasShortAccount?.let { if (it) 1 else 0 })
                put("insuranceBoughtNum", profile.insuranceBoughtNum)
                put("insuranceClosedNum", profile.insuranceClosedNum)
                put("insuranceOpenNum", profile.insuranceOpenNum)
                put("lastName", profile.lastName)
                put("nationalID", profile.nationalID)
                put("occupation", profile.occupation)
                put("phoneNumber", profile.phoneNumber)
                put("province", profile.province)
                put("provinceID", profile.provinceID)
                put("referralCode", profile.referralCode)
                put("sellerReferralCode", profile.sellerReferralCode)
                put("shabaNumber", profile.shabaNumber)
                put("userName", profile.userName)
            }
            // CONFLICT_REPLACE swaps out a row with the same id. A profile with a different id
            // adds a second row instead, and getProfile keeps returning the lower one: with ids 3
            // and 7 stored, it gives the row with id 3.
            db.openHelper.writableDatabase.insert("ProfileTable", SQLiteDatabase.CONFLICT_REPLACE, values)
        }
    }

    /**
     * Clears every row, whatever its id.
     */
    override suspend fun deleteProfile() = db.transaction {
        db.openHelper.writableDatabase.execSQL("DELETE FROM ProfileTable")
    }

    /**
     * Looks the column up by name, throwing IllegalArgumentException if the query did not select
     * it, then maps NULL to null.
     */
    private fun Cursor.string(column: String): String? =
        getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }

    /**
     * The isNull check comes first because reading a NULL with getInt is implementation-defined,
     * commonly 0, which would be indistinguishable from a real zero count.
     */
    private fun Cursor.int(column: String): Int? =
        getColumnIndexOrThrow(column).let { if (isNull(it)) null else getInt(it) }

    /**
     * Used for id, so a NULL id comes back as null.
     */
    private fun Cursor.long(column: String): Long? =
        getColumnIndexOrThrow(column).let { if (isNull(it)) null else getLong(it) }

    /**
     * Any nonzero integer reads as true, for example 1 or 2, and 0 reads as false.
     */
    private fun Cursor.boolean(column: String): Boolean? =
        getColumnIndexOrThrow(column).let { if (isNull(it)) null else getInt(it) != 0 }
}
