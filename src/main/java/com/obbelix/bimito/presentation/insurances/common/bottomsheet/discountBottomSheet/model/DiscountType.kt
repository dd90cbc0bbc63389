/*
 * Declares two discount kinds, Compare and Payment, with no behavior.
 */
package com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model

enum class DiscountType {
    Compare,
    Payment
}
