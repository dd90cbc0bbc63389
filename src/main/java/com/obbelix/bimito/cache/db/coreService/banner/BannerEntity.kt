package com.obbelix.bimito.cache.db.coreService.banner

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A cached banner (table BannerTable). */
@Entity(tableName = "BannerTable")
data class BannerEntity(
    @PrimaryKey(autoGenerate = true) val id: Long? = null,
    val bannerUrl: String? = null,
    val clickable: Boolean? = null,
    val redirectLink: String? = null
)
