/*
 * Defines cityTable rows, each tied to a ZoneTable province by provinceID.
 */
package com.obbelix.bimito.cache.db.coreService.zone

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/** A cached city (table cityTable); deleted with its province. */
@Entity(
    tableName = "cityTable",
    foreignKeys = [ForeignKey(
        entity = ProvinceEntity::class, parentColumns = ["id"], childColumns = ["provinceID"],
        onDelete = ForeignKey.CASCADE
    )]
)
/**
 * A provinceID with no matching ZoneTable id is rejected when SQLite enforces foreign keys.
 */
data class CityEntity(
    @PrimaryKey val id: Int,
    val name: String,
    val provinceID: Int
)
