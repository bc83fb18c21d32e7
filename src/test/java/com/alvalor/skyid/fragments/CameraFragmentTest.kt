/*
 * Drives the camera tab end to end against a MockWebServer that plays the analysis endpoint. setUp
 * grants permissions, plants a GPS fix and registers a rotation-vector sensor. openCameraTab then
 * feeds one orientation event, which fixes the compass and elevation readout. Capture or gallery
 * selection posts a JSON request with the image and sensor data, then shows a loading overlay. The
 * overlay must hide again whether ResultsActivity opens with parcelled extras or an error toast
 * appears.
 */
package com.alvalor.skyid.fragments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.alvalor.skyid.MainTabActivity
import com.alvalor.skyid.R
import com.alvalor.skyid.ResultsActivity
import com.alvalor.skyid.idleUntil
import com.alvalor.skyid.models.AnalysisResult
import com.alvalor.skyid.models.SensorData
import com.google.gson.JsonParser
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.SensorEventBuilder

/**
 * Native graphics make Bitmap.compress produce real JPEG bytes, which the gallery fixture needs
 * and the request assertions inspect.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraFragmentTest {

    private val server = MockWebServer()
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Canned analysis response shared by the success tests. Its longitude of 8.5 differs from the
     * device fix, which lets an assertion tell which source an extra came from.
     */
    private val answer = """{"classification":"aircraft","confidence":87,"objectType":"Aircraft",
        "description":"A day sky with one elongated object","technicalDetails":{"movement":"Unknown","shape":"Elongated"},
        "timestamp":1,"location":{"lat":47.4,"lon":8.5},"sensorData":{"compassBearing":90.0}}"""

    @Before
    fun setUp() {
        server.start()
        // A system property redirects the analysis endpoint to the mock server. tearDown clears it
        // because system properties outlive a single test inside the JVM.
        System.setProperty("skyid.analyze.url", server.url("/api/analyze-image").toString())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // An accuracy of 4f is what the readout shows as ±4 m. Latitude and longitude reappear in
        // the request body and in the SensorData extra.
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 47.3769; longitude = 8.5417; altitude = 408.0; accuracy = 4f; time = System.currentTimeMillis()
        }
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Registering a rotation-vector sensor lets getDefaultSensor in openCameraTab return it,
        // so the event can be sent to that sensor's listeners.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
    }

    @After
    fun tearDown() {
        server.shutdown()
        System.clearProperty("skyid.analyze.url")
    }

    private fun openCameraTab(): MainTabActivity {
        val activity = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        // Idling first lets the fragment attach and register its sensor listener. An event sent
        // before that would reach no listener.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Back camera pointing east, 30° above the horizon: a quaternion for 120° about X, then
        // -90° about Z.
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val event = SensorEventBuilder.newBuilder()
            .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR))
            .setValues(floatArrayOf(0.61237f, -0.61237f, -0.35355f, 0.35355f))
            .build()
        shadowOf(sensorManager).sendSensorEventToListeners(event)
        return activity
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * nextStartedActivity removes the intent it returns, so the loop keeps polling until a
     * ResultsActivity start shows up. By then the loading overlay must already be hidden.
     */
    private fun startedResults(activity: Activity): Intent {
        var started: Intent? = null
        idleUntil("ResultsActivity") {
            started = shadowOf(activity).nextStartedActivity
            started?.component?.className == ResultsActivity::class.java.name
        }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingOverlay).visibility)
        return started!!
    }

    @Test
    fun readoutShowsBearingElevationAndGpsAccuracy() {
        val activity = openCameraTab()
        assertEquals("Compass: 90°", activity.text(R.id.compassText))
        assertEquals("Elevation: 30°", activity.text(R.id.elevationText))
        assertEquals("GPS: ±4 m", activity.text(R.id.gpsAccuracyText))
    }

    @Test
    fun captureSendsPhotoAndSensorDataAndOpensResults() {
        server.enqueue(MockResponse().setBody(answer))
        val activity = openCameraTab()

        activity.findViewById<View>(R.id.captureButton).performClick()
        // The overlay is still visible right after the click because the response is handled
        // later, not within performClick.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loadingOverlay).visibility)
        val started = startedResults(activity)

        // The request body is JSON carrying the encoded photo, the GPS fix and the sensor
        // readings.
        val request = JsonParser.parseString(server.takeRequest().body.readUtf8()).asJsonObject
        // imageData must begin with the fixed prefix the test expects of an encoded JPEG.
        assertTrue(request["imageData"].asString.startsWith("/9j/"))
        assertEquals(47.3769, request["userLocation"].asJsonObject["lat"].asDouble, 1e-9)
        assertEquals(30.0, request["sensorData"].asJsonObject["elevationAngle"].asDouble, 0.01)
        val result = started.getParcelableExtra<AnalysisResult>("analysisResult")!!
        // The result's displayTitle comes from the response, where an objectType of Aircraft gives
        // "Aircraft Detected".
        assertEquals("Aircraft Detected", result.displayTitle)
        val sensors = started.getParcelableExtra<SensorData>("sensorData")!!
        assertEquals(90f, sensors.compassBearing, 0.5f)
        // The longitude 8.5417 matches the device fix, not the 8.5 in the response, so the
        // SensorData extra is built from the device's readings.
        assertEquals(8.5417, sensors.longitude, 1e-6)
        // A captured photo is written under the cache directory, and its file path is passed on.
        assertTrue(started.getStringExtra("imagePath")!!.startsWith(context.cacheDir.path))
    }

    @Test
    fun galleryPhotoGoesThroughTheSameAnalysis() {
        server.enqueue(MockResponse().setBody(answer))
        val activity = openCameraTab()
        val uri = Uri.parse("content://media/external/images/media/42")
        // A small solid-blue JPEG is served for the content URI, so the fragment reads real image
        // bytes through the ContentResolver.
        val jpeg = ByteArrayOutputStream().also {
            Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        shadowOf(context.contentResolver).registerInputStream(uri, ByteArrayInputStream(jpeg))

        activity.findViewById<View>(R.id.galleryButton).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        assertEquals("image/*", pick.intent.type)
        // Delivering RESULT_OK with the URI as its data plays the user's pick in the chooser.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))

        val started = startedResults(activity)
        // For a gallery image, the URI itself is passed as imagePath rather than a path to a
        // cached file.
        assertEquals(uri.toString(), started.getStringExtra("imagePath"))
        assertEquals(87, started.getParcelableExtra<AnalysisResult>("analysisResult")!!.confidence)
        assertTrue(server.takeRequest().body.readUtf8().contains("\"imageData\":\"/9j/"))
    }

    @Test
    fun serverErrorIsShownAndTheOverlayGoesAway() {
        // The error and details fields of the 503 body are joined into the toast after the
        // "Analysis failed" prefix.
        server.enqueue(MockResponse().setResponseCode(503).setBody("""{"error":"Model offline","details":"try later"}"""))
        val activity = openCameraTab()

        activity.findViewById<View>(R.id.captureButton).performClick()
        idleUntil("the error toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Analysis failed: Model offline: try later", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingOverlay).visibility)
        // No results screen opens on failure.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
