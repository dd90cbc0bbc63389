package com.obbelix.bimito.cache.db.birthdate.shamsi.model

/** One saved value of BirthDateTable (schema 5: `id` INTEGER PRIMARY KEY AUTOINCREMENT, `birthDate` TEXT). */
data class BirthDateTable(
    val id: Long? = null,
    val birthDate: String? = null,
)
