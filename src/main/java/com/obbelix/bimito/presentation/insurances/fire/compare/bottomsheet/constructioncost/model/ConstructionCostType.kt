/*
 * Lists the construction-cost options, each pairing a price with its display label. Constants are
 * declared in ascending price order, with ONLY_HOME_CONTENT first at a price of 1, and the sheet
 * shows them in reverse. All labels differ, and the sheet relies on this when it matches a stored
 * choice by label.
 */
package com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.constructioncost.model

/**
 * ConstructionCostModel parcels constants by name and restores them with valueOf, so renaming a
 * constant breaks reading parcels written earlier.
 */
enum class ConstructionCostType(val price: Long, val label: String) {
    ONLY_HOME_CONTENT(
        price = 1,
        label = "فقط بیمه لوازم خانه"
    ),
    ONE_MILLION(
        price = 1_000_000,
        label = "1 میلیون تومان"
    ),
    TWO_MILLION(
        price = 2_000_000,
        label = "2 میلیون تومان"
    ),
    THREE_MILLION(
        price = 3_000_000,
        label = "3 میلیون تومان"
    ),
    FOUR_MILLION(
        price = 4_000_000,
        label = "4 میلیون تومان"
    ),
    FIVE_MILLION(
        price = 5_000_000,
        label = "5 میلیون تومان"
    ),
    SIX_MILLION(
        price = 6_000_000,
        label = "6 میلیون تومان"
    ),
    SEVEN_MILLION(
        price = 7_000_000,
        label = "7 میلیون تومان"
    ),
    EIGHT_MILLION(
        price = 8_000_000,
        label = "8 میلیون تومان"
    ),
    NINE_MILLION(
        price = 9_000_000,
        label = "9 میلیون تومان"
    ),
    TEN_MILLION(
        price = 10_000_000,
        label = "10 میلیون تومان"
    ),
}
