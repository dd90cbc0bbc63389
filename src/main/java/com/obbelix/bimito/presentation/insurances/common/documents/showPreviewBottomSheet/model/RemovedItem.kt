/*
 * Parcelable pair of integer ids, fileModelId and modelId, for a removed item.
 */
package com.obbelix.bimito.presentation.insurances.common.documents.showPreviewBottomSheet.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RemovedItem(
    val fileModelId: Int,
    val modelId: Int
) : Parcelable
