/*
 * Lists the sort orders a picker can offer, each with the label text shown for it.
 */
package com.obbelix.bimito.presentation.insurances.common.bottomsheet.sortpicker.model

enum class SortType(val label: String) {
    CHEAPEST("ارزان‌ترین"),
    MOST_EXPENSIVE("گران‌ترین"),
    MOST_ABILITY("بیشترین توانایی"),
    MOST_SATISFACTION("بیشترین رضایت"),
    MOST_BRANCHES("بیشترین شعب")
}
