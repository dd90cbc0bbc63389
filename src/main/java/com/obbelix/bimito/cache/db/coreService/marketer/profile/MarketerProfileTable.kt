package com.obbelix.bimito.cache.db.coreService.marketer.profile

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The signed-in seller's cached profile (table MarketerProfileTable, one row). [wages] and
 * [customerInfo] are kept as JSON text (see MarketerProfileDao_Impl).
 */
@Entity(tableName = "MarketerProfileTable")
data class MarketerProfileTable(
    @PrimaryKey val id: Long? = null,
    val wages: List<WageEntity>? = null,
    val customerInfo: CustomerInfoEntity? = null,
    val phoneNumber: String? = null,
    val insureCount: Int? = null
)
