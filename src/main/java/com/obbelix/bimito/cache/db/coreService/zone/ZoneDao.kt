/*
 * Room DAO for provinces in ZoneTable and cities in cityTable. Single rows are written with
 * REPLACE, so inserting an existing id overwrites that row. insertZones builds the entities from a
 * ProvinceResponseEns and writes the province and all its cities in one transaction. Reads return
 * either the cities of one province or every province with its related cities.
 */
package com.obbelix.bimito.cache.db.coreService.zone

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.obbelix.bimito.domain.Result
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ProvinceResponseEns
import com.obbelix.bimito.cache.db.coreService.zone.CityEntity
import com.obbelix.bimito.cache.db.coreService.zone.ProvinceEntity
import com.obbelix.bimito.cache.db.coreService.zone.ProvinceWithCities

@Dao
interface ZoneDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProvince(province: ProvinceEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCity(city: CityEntity)

    @Transaction
    @Query("SELECT * FROM cityTable WHERE provinceID = :provinceId")
    suspend fun getCities(provinceId: Int): List<CityEntity>

    @Transaction
    @Query("SELECT * from ZoneTable")
    suspend fun getProvinces(): List<ProvinceWithCities>

    @Transaction
    @Query("SELECT * from ZoneTable")
    suspend fun getZones(): List<ProvinceWithCities>

    /**
     * The transaction commits the province and all its cities together, so if any insert throws,
     * none of them are kept.
     */
    @Transaction
    suspend fun insertZones(
        province: ProvinceResponseEns
    ):Result {
        val provinceEntity = with(province){
            ProvinceEntity(
                id = id,
                code = code,
                name = name,
                capital = capital
            )
        }
        insertProvince(provinceEntity)
        // Each city keeps its own provinceID instead of taking province.id, so a city whose
        // provinceID differs is stored under that other province and getCities(province.id) will
        // not return it.
        province.cities.forEach { city ->
            insertCity(CityEntity(
                id = city.id,
                name = city.name,
                provinceID = city.provinceID
            ))
        }
        // Every path that returns gives SUCCESS; a failing insert throws instead of returning
        // another Result.
        return Result.SUCCESS
    }
}
