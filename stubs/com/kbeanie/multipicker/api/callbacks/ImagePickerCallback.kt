// Stand-in for com.kbeanie.multipicker (image picker library, not served by any registry).
package com.kbeanie.multipicker.api.callbacks

import com.kbeanie.multipicker.api.entity.ChosenImage

/** Receives the picked images or an error message. */
interface ImagePickerCallback {
    fun onImagesChosen(list: List<ChosenImage>)
    fun onError(s: String)
}
