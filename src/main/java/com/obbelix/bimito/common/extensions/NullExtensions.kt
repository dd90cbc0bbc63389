package com.obbelix.bimito.common.extensions

/** True when this value is not null. */
fun Any?.isNotNull(): Boolean = this != null
