package com.obbelix.bimito.cache.db.nationalcode.model

/** One saved value of NationalCodeTable (schema 5: `id` INTEGER PRIMARY KEY AUTOINCREMENT, `nationalCode` TEXT). */
data class NationalCodeTable(
    val id: Long? = null,
    val nationalCode: String? = null,
)
