package com.obbelix.bimito.presentation.insurances.common.generalPayment.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.obbelix.bimito.domain.DataResult

// Names the pre-invoice screen calls, over the platform's own.

/** The answer a use case handed back ([DataResult.data]). */
internal val <T> DataResult<T>.response: T? get() = data

/** Publishes [value] as the new state. */
internal fun <T> MutableLiveData<T>.k(value: T) = setValue(value)

/** This screen's context. */
internal fun Fragment.Q() = requireContext()

/** Lays the list out in [orientation]. */
internal fun LinearLayoutManager.n1(orientation: Int) = setOrientation(orientation)
