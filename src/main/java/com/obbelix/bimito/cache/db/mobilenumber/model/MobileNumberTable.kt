package com.obbelix.bimito.cache.db.mobilenumber.model

/** One saved value of MobileNumberTable (schema 5: `id` INTEGER PRIMARY KEY AUTOINCREMENT, `mobileNumber` TEXT). */
data class MobileNumberTable(
    val id: Long? = null,
    val mobileNumber: String? = null,
)
