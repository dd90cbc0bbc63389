/*
 * Stores and reads provinces and cities in two SQLite tables, ZoneTable and cityTable, using the
 * Room database's own connection. Every public call runs its work inside db.transaction, and the
 * private write and read helpers expect to be called from inside one. Writes use CONFLICT_REPLACE,
 * so a row whose id already exists is replaced. Reads map cursor columns by position, and
 * readProvinces joins the two tables in memory by city provinceID.
 */
package com.obbelix.bimito.cache.db.coreService.zone

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.obbelix.bimito.cache.db.transaction
import com.obbelix.bimito.domain.Result
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ProvinceResponseEns

/** [ZoneDao] on [db] (written by hand in place of Room's generated class). */
class ZoneDao_Impl(private val db: RoomDatabase) : ZoneDao {

    override suspend fun insertProvince(province: ProvinceEntity) = db.transaction { writeProvince(province) }

    override suspend fun insertCity(city: CityEntity) = db.transaction { writeCity(city) }

    private fun writeProvince(province: ProvinceEntity) {
        val values = ContentValues().apply {
            put("id", province.id)
            put("code", province.code)
            put("name", province.name)
            put("capital", province.capital)
        }
        db.openHelper.writableDatabase.insert("ZoneTable", SQLiteDatabase.CONFLICT_REPLACE, values)
    }

    private fun writeCity(city: CityEntity) {
        val values = ContentValues().apply {
            put("id", city.id)
            put("name", city.name)
            put("provinceID", city.provinceID)
        }
        db.openHelper.writableDatabase.insert("cityTable", SQLiteDatabase.CONFLICT_REPLACE, values)
    }

    override suspend fun getCities(provinceId: Int): List<CityEntity> = db.transaction {
        // Only this query binds an argument: provinceId fills the single "?". With no ORDER BY,
        // rows come in whatever order SQLite returns them.
        readCities("SELECT id, name, provinceID FROM cityTable WHERE provinceID = ?", arrayOf(provinceId))
    }

    override suspend fun getProvinces(): List<ProvinceWithCities> = db.transaction { readProvinces() }

    override suspend fun getZones(): List<ProvinceWithCities> = db.transaction { readProvinces() }

    /** Province and cities in one transaction, so a failure part-way stores none of them. */
    override suspend fun insertZones(province: ProvinceResponseEns): Result = db.transaction {
        writeProvince(ProvinceEntity(province.id, province.code, province.name, province.capital))
        province.cities.forEach { writeCity(CityEntity(it.id, it.name, it.provinceID)) }
        Result.SUCCESS
    }

    private fun readCities(sql: String, args: Array<Any?>?): List<CityEntity> =
        db.query(sql, args).use { c ->
            List(c.count) {
                // List(c.count) calls this builder once per row, in order, so each moveToNext
                // lands on the next row. The indexes 0, 1 and 2 follow the SELECT's column order
                // and must change with it.
                c.moveToNext()
                CityEntity(c.getInt(0), c.getString(1), c.getInt(2))
            }
        }

    private fun readProvinces(): List<ProvinceWithCities> {
        val provinces = db.query("SELECT id, code, name, capital FROM ZoneTable ORDER BY id", null).use { c ->
            List(c.count) {
                c.moveToNext()
                ProvinceEntity(c.getInt(0), c.getString(1), c.getString(2), c.getString(3))
            }
        }
        // Cities are read once for all provinces and then grouped by provinceID; groupBy keeps the
        // id order, so each province's cities stay sorted by id.
        val cities = readCities("SELECT id, name, provinceID FROM cityTable ORDER BY id", null)
            .groupBy { it.provinceID }
        // Provinces 1 and 2 with cities only for province 1 give province 2 an empty list, and
        // cities whose provinceID matches no province are dropped.
        return provinces.map { ProvinceWithCities(it, cities[it.id].orEmpty()) }
    }
}
