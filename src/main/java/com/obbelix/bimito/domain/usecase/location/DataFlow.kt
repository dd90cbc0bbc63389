package com.obbelix.bimito.domain.usecase.location

import kotlinx.coroutines.flow.Flow

/** A stream of values of which any may be missing (null), e.g. no location received yet. */
typealias DataFlow<T> = Flow<T?>
