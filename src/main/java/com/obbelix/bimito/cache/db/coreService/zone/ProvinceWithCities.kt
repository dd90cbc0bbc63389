package com.obbelix.bimito.cache.db.coreService.zone

import androidx.room.Embedded
import androidx.room.Relation

/** A province with its cities, as ZoneDao reads them. */
data class ProvinceWithCities(
    @Embedded val province: ProvinceEntity,
    @Relation(parentColumn = "id", entityColumn = "provinceID") val cities: List<CityEntity>
)
