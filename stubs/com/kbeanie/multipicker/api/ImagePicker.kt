// Stand-in for com.kbeanie.multipicker (image picker library, not served by any registry):
// the gallery picker (request code 3111) and the camera picker (request code 4222).
package com.kbeanie.multipicker.api

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.Fragment
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import java.io.File

/** Picks an image from the gallery; [submit] copies the answer into the app's cache. */
open class ImagePicker(protected val fragment: Fragment) {
    protected var callback: ImagePickerCallback? = null

    fun setImagePickerCallback(callback: ImagePickerCallback) {
        this.callback = callback
    }

    open fun pickImage(): String? {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        @Suppress("DEPRECATION")
        fragment.startActivityForResult(intent, 3111)
        return null
    }

    /** Hands the picked image (the activity result's [data]) to the callback. */
    open fun submit(data: Intent?) {
        val uri: Uri = data?.data ?: return fail("هیچ تصویری انتخاب نشد")
        val context = fragment.requireContext()
        val target = newFile(context)
        val input = context.contentResolver.openInputStream(uri) ?: return fail("خواندن تصویر ممکن نشد")
        // The copy and the callback run on the caller's thread; the library processes results on a
        // worker thread.
        input.use { source -> target.outputStream().use { source.copyTo(it) } }
        callback?.onImagesChosen(listOf(ChosenImage(target.absolutePath)))
    }

    protected fun fail(message: String) {
        callback?.onError(message)
    }

    protected fun newFile(context: Context): File =
        File(context.cacheDir, "picked_${System.currentTimeMillis()}.jpg")
}

/** Takes a photo with the camera; [submit] saves the returned picture into the app's cache. */
class CameraImagePicker(fragment: Fragment) : ImagePicker(fragment) {
    private var path: String? = null

    /** Restores the path of a photo requested before the screen was re-created. */
    fun reinitialize(path: String?) {
        this.path = path
    }

    override fun pickImage(): String? {
        path = newFile(fragment.requireContext()).absolutePath
        @Suppress("DEPRECATION")
        fragment.startActivityForResult(Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), 4222)
        return path
    }

    override fun submit(data: Intent?) {
        @Suppress("DEPRECATION")
        val bitmap = data?.extras?.get("data") as? Bitmap ?: return fail("عکسی گرفته نشد")
        val file = File(path ?: newFile(fragment.requireContext()).absolutePath)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        callback?.onImagesChosen(listOf(ChosenImage(file.absolutePath)))
    }
}
