package com.obbelix.bimito.common.extensions

import com.obbelix.bimito.common.util.StringUtils

/** An amount in dollars as shown on a pre-invoice: digits grouped by thousands, then the unit; "null" stays "-". */
fun String.change4NumberToStrDoller(): String =
    if (this == "null" || isBlank()) "-" else StringUtils.formatNumber(this) + " دلار"
