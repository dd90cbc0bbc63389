package com.obbelix.bimito.cache.db.coreService.org

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A cached insurance company (table OrgTable). */
@Entity(tableName = "OrgTable")
data class OrgEntity(
    @PrimaryKey val id: Long,
    val active: Boolean,
    val bazaryabWage: Float,
    val icon: String,
    val insureOrder: Long,
    val name: String
)
