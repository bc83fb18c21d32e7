package com.alvalor.skyid.utils

import android.graphics.Bitmap
import com.alvalor.skyid.idleUntil
import com.alvalor.skyid.models.SensorData
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageAnalysisServiceTest {

    private val context get() = RuntimeEnvironment.getApplication()

    private fun errorFor(imagePath: String, response: MockResponse?): String {
        val server = MockWebServer()
        server.start()
        if (response != null) server.enqueue(response) else server.shutdown()
        System.setProperty("skyid.analyze.url", server.url("/api/analyze-image").toString())
        var error: String? = null
        try {
            ImageAnalysisService.analyzeImage(imagePath, SensorData(), context, { error = "success" }, { error = it })
            idleUntil("the answer") { error != null }
        } finally {
            System.clearProperty("skyid.analyze.url")
            server.shutdown()
        }
        return error!!
    }

    @Test
    fun errorMessages() {
        val photo = File(context.cacheDir, "photo.jpg").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }.path

        assertEquals("Failed to process image", errorFor(File(context.cacheDir, "missing.jpg").path, null))
        assertEquals("Bad image: not a JPEG",
            errorFor(photo, MockResponse().setResponseCode(400).setBody("""{"error":"Bad image","details":"not a JPEG"}""")))
        assertEquals("Overloaded", errorFor(photo, MockResponse().setResponseCode(503).setBody("""{"error":"Overloaded"}""")))
        assertEquals("Unknown server error", errorFor(photo, MockResponse().setResponseCode(500).setBody("{}")))
        assertEquals("Failed to parse error response", errorFor(photo, MockResponse().setResponseCode(502).setBody("<html>")))
        assertEquals("Failed to parse server response", errorFor(photo, MockResponse().setBody("not json")))
        assertTrue(errorFor(photo, null).startsWith("Network error: "))
    }
}
