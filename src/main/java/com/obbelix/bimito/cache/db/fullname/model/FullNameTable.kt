package com.obbelix.bimito.cache.db.fullname.model

/** One saved value of FullNameTable (schema 5: `id` INTEGER PRIMARY KEY AUTOINCREMENT, `fullName` TEXT). */
data class FullNameTable(
    val id: Long? = null,
    val fullName: String? = null,
)
