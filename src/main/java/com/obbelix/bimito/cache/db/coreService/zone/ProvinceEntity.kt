package com.obbelix.bimito.cache.db.coreService.zone

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A cached province (table ZoneTable). */
@Entity(tableName = "ZoneTable")
data class ProvinceEntity(
    @PrimaryKey val id: Int,
    val code: String,
    val name: String,
    val capital: String
)
