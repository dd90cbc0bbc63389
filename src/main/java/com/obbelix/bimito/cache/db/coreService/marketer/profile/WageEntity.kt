package com.obbelix.bimito.cache.db.coreService.marketer.profile

/** One wage line of a seller (title and amount); stored as JSON text in [MarketerProfileTable.wages]. */
data class WageEntity(
    val title: String? = null,
    val wage: Double? = null
)
