/*
 * Returns the given detail string unchanged, with no transformation applied.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.order

object InsuranceDetailMapper : Function1<String, String> {
    override fun invoke(detail: String): String {
        return detail
    }

}
