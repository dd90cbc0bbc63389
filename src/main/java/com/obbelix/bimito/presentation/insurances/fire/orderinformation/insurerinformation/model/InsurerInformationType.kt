/*
 * Lists the insurer form fields, each pairing a string resource for its label with a drawable
 * resource for its icon.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.insurerinformation.model

import com.obbelix.bimito.R

enum class InsurerInformationType(val labelRes: Int, val iconRes: Int) {
    FULL_NAME(R.string.fullName, R.drawable.ic_card_text),
    MOBILE_NUMBER(R.string.cell_phone, R.drawable.ic_phone_outgoing),
    NATIONAL_CODE(R.string.national_code, R.drawable.ic_counter),
    BIRTH_DATE(R.string.birthDateHint, R.drawable.ic_cake_variant_outline)
}
