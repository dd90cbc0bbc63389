package com.obbelix.bimito.cache.db.phonenumber.model

/** One saved value of PhoneNumberTable (schema 5: `id` INTEGER PRIMARY KEY AUTOINCREMENT, `phoneNumber` TEXT). */
data class PhoneNumberTable(
    val id: Long? = null,
    val phoneNumber: String? = null,
)
