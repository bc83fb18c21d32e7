// Stand-in for CameraX's use cases: the camera is a device that this host has not. The stand-in
// camera sees one frame: the image file named by the system property skyid.camera.frame when it is
// set, else a blank frame; takePicture writes that frame to the file it is given.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Color
import java.io.File
import java.util.concurrent.Executor

abstract class UseCase

class CameraSelector private constructor() {
    companion object {
        @JvmField val DEFAULT_BACK_CAMERA = CameraSelector()
    }
}

class Preview private constructor() : UseCase() {
    /** The stand-in camera draws no frames, so no surface is ever requested. */
    fun setSurfaceProvider(provider: SurfaceProvider?) = Unit

    fun interface SurfaceProvider {
        fun onSurfaceRequested(request: Any)
    }

    class Builder {
        fun build() = Preview()
    }
}

class ImageCaptureException(message: String, cause: Throwable?) : Exception(message, cause)

class ImageCapture private constructor() : UseCase() {
    class Builder {
        fun build() = ImageCapture()
    }

    class OutputFileOptions private constructor(val file: File) {
        class Builder(private val file: File) {
            fun build() = OutputFileOptions(file)
        }
    }

    class OutputFileResults(val savedUri: android.net.Uri?)

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)
        fun onError(exception: ImageCaptureException)
    }

    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        executor.execute {
            try {
                val frame = System.getProperty("skyid.camera.frame")
                if (frame != null) {
                    File(frame).copyTo(options.file, overwrite = true)
                } else {
                    val blank = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
                    blank.eraseColor(Color.BLACK)
                    options.file.outputStream().use { blank.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                }
                callback.onImageSaved(OutputFileResults(android.net.Uri.fromFile(options.file)))
            } catch (e: Exception) {
                callback.onError(ImageCaptureException("Could not save the photo: ${e.message}", e))
            }
        }
    }
}
