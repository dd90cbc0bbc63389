/*
 * Parcelable flags for the image source; gallery is on and camera off by default.
 */
package com.obbelix.bimito.presentation.insurances.common.documents.showPreviewBottomSheet.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PickImage(
    var fromGallery: Boolean = true,
    var fromCamera: Boolean = false
) : Parcelable
