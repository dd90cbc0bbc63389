/*
 * Wraps the library's gallery and camera pickers behind one listener interface. Each picker is
 * started from its fragment. When the result arrives, handleResult installs a callback and then
 * submits the intent, so results go to whatever listener is set at that moment. The gallery path
 * also shrinks each chosen file in place to maxDimension before passing it on. The camera path
 * passes images through unchanged.
 */
package com.obbelix.bimito.presentation.insurances.common.documents

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.fragment.app.Fragment
import com.kbeanie.multipicker.api.CameraImagePicker
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import java.io.File

/** Receives the images a picker hands back, or its error message. */
interface ImagePickerListener {
    fun onImagesChosen(list: List<ChosenImage>)
    fun onError(s: String)
}

/**
 * Picks one image from the gallery (request code 3111); [handleResult] hands the picked content's
 * file (copied into the cache, scaled down to [maxDimension] when set) to [listener].
 */
class GalleryPicker(fragment: Fragment) {
    var listener: ImagePickerListener? = null
    /**
     * The default of 0 leaves gallery images at their original size.
     */
    var maxDimension: Int = 0
    private val picker = ImagePicker(fragment)

    fun pick() {
        picker.pickImage()
    }

    fun handleResult(intent: Intent?) {
        // The callback is installed right before submit, so the intent's result is delivered
        // through it.
        picker.setImagePickerCallback(object : ImagePickerCallback {
            override fun onImagesChosen(list: List<ChosenImage>) {
                // Each image's original file is rescaled in place, and a new ChosenImage is built
                // from the resulting path alone.
                listener?.onImagesChosen(list.map { ChosenImage(scaleDown(File(it.originalPath), maxDimension).absolutePath) })
            }

            override fun onError(s: String) {
                listener?.onError(s)
            }
        })
        picker.submit(intent)
    }
}

/** Takes a photo with the camera (request code 4222); [handleResult] hands the captured file to [listener]. */
class CameraPicker(fragment: Fragment) {
    var listener: ImagePickerListener? = null
    private val picker = CameraImagePicker(fragment)

    /** Where the photo is written; restore it when the screen was re-created meanwhile. */
    var cameraPath: String? = null
        set(value) {
            field = value
            // Setting the path also reinitializes the library picker with it, so a path restored
            // after re-creation is passed to the picker before handleResult runs.
            picker.reinitialize(value)
        }

    /** Opens the camera; answers the path the photo will be written to. */
    fun prepareCapture(): String? = picker.pickImage().also { cameraPath = it }

    fun handleResult(intent: Intent?) {
        picker.setImagePickerCallback(object : ImagePickerCallback {
            override fun onImagesChosen(list: List<ChosenImage>) {
                listener?.onImagesChosen(list)
            }

            override fun onError(s: String) {
                listener?.onError(s)
            }
        })
        picker.submit(intent)
    }
}

/** Rewrites [file] so that its longer side is at most [max] pixels (0 or a smaller image: unchanged). */
private fun scaleDown(file: File, max: Int): File {
    // A maximum of 0 or less turns scaling off.
    if (max <= 0) return file
    // A file that cannot be decoded is returned as it is.
    val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return file
    // Example: a 4000x3000 image with a maximum of 1000 gives a scale of 0.25 and becomes
    // 1000x750.
    val scale = max.toFloat() / maxOf(bitmap.width, bitmap.height)
    // A scale of 1 or more means the image already fits, and the file is left untouched.
    if (scale < 1f) {
        // coerceAtLeast(1) keeps a very thin image from getting a zero-length side, which
        // createScaledBitmap does not accept.
        val scaled = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true)
        // The original file is overwritten as a JPEG at quality 90, whatever format it had before.
        file.outputStream().use { scaled.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        scaled.recycle()
    }
    // The decoded original is recycled whether or not it was scaled.
    bitmap.recycle()
    return file
}
