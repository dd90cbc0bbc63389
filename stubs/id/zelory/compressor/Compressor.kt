// Stand-in for id.zelory.compressor (image compressor library, not served by any registry): the
// default compression of Compressor 3 — scale the picture down to fit 612 x 816 and re-encode it
// as JPEG at quality 80 into the app's cache ("compressor/"), leaving the original file alone.
package id.zelory.compressor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.CoroutineContext

/** Scales and recompresses an image file; the answer is a new, smaller JPEG file. */
object Compressor {
    private const val MAX_WIDTH = 612
    private const val MAX_HEIGHT = 816
    private const val QUALITY = 80

    suspend fun compress(
        context: Context,
        imageFile: File,
        coroutineContext: CoroutineContext = Dispatchers.IO,
    ): File = withContext(coroutineContext) {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(imageFile.absolutePath, bounds)
        require(bounds.outWidth > 0 && bounds.outHeight > 0) { "not an image: ${imageFile.name}" }
        // Decode at the largest power-of-two reduction that still covers the target size
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= MAX_WIDTH && bounds.outHeight / (sample * 2) >= MAX_HEIGHT) sample *= 2
        // The decoded pixels are not turned by the file's EXIF orientation, unlike Compressor,
        // which rotates the bitmap upright before saving.
        val decoded = BitmapFactory.decodeFile(imageFile.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IllegalArgumentException("cannot decode ${imageFile.name}")
        val scale = minOf(1f, MAX_WIDTH.toFloat() / decoded.width, MAX_HEIGHT.toFloat() / decoded.height)
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(decoded, (decoded.width * scale).toInt().coerceAtLeast(1), (decoded.height * scale).toInt().coerceAtLeast(1), true)
        } else decoded
        val target = File(File(context.cacheDir, "compressor").apply { mkdirs() }, imageFile.nameWithoutExtension + ".jpg")
        target.outputStream().use { scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        if (scaled !== decoded) scaled.recycle()
        decoded.recycle()
        target
    }
}
