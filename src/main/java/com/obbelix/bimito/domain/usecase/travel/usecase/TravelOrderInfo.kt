/*
 * Holds the older travel pre-invoice as nullable parts: the insurer's id and name, and the trip's
 * destinations, travellers, duration text, cover amount and assistance company, any of which may
 * be missing.
 */
package com.obbelix.bimito.domain.usecase.travel.usecase

/**
 * The older travel pre-invoice: who insures ([insurer]) and the trip the receipt covers
 * ([trip]: destinations, travellers, duration title, cover amount, rescuer company).
 */
data class TravelOrderInfo(
    val insurer: Insurer?,
    val trip: Trip?,
) {
    data class Insurer(val id: Int?, val name: String?)
    data class Destination(val name: String)
    data class Trip(
        val destinations: List<Destination>?,
        val travellers: List<String?>?,
        val duration: String?,
        val coverage: Int?,
        val assistanceCompany: String?,
    )
}
