package com.obbelix.bimito.presentation.insurances.common.bottomsheet.companypicker

import com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker.SpacingItemDecoration

/** Fixed margins around every row of a list (the company picker's name for [SpacingItemDecoration]). */
class MarginItemDecoration : SpacingItemDecoration() {
    fun setMargins(top: Int, end: Int, start: Int, bottom: Int) = setSpacing(top, end, start, bottom)
}
