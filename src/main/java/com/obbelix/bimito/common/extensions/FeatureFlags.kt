package com.obbelix.bimito.common.extensions

/**
 * Feature switch of the "more" menu: when true, the marketer wage entry is switched off (hidden).
 * This build keeps the entry on.
 */
fun isFlagEnabled(): Boolean = false
