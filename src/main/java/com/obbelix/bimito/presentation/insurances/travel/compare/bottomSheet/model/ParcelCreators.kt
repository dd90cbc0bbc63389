package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.model

import android.os.Parcelable

/** The `CREATOR` of a @Parcelize class (generated on the JVM, not visible to Kotlin callers). */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : Parcelable> creatorOf(): Parcelable.Creator<T> =
    T::class.java.getField("CREATOR").get(null) as Parcelable.Creator<T>
