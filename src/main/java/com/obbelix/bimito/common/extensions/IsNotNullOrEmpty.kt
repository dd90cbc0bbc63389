package com.obbelix.bimito.common.extensions

/** True when this list/set is there and holds at least one element. */
fun Collection<*>?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

/** True when this text is there and holds at least one character. */
fun CharSequence?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()
