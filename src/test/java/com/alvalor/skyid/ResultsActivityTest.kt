package com.alvalor.skyid

import android.content.Intent
import android.content.res.ColorStateList
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.alvalor.skyid.auth.AuthManager
import com.alvalor.skyid.models.AnalysisResult
import com.alvalor.skyid.models.SensorData
import com.google.android.material.card.MaterialCardView
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ResultsActivityTest {

    // 2024-05-01 12:00:00 UTC: no night bonus.
    private val noon = 1714564800000L

    private val aircraft = AnalysisResult(
        classification = "aircraft",
        confidence = 70,
        objectType = "Aircraft",
        description = "A narrow dark shape crossing a clear blue day sky, east",
        technicalDetails = AnalysisResult.TechnicalDetails(movement = "Linear")
    )

    private val sensors = SensorData(
        latitude = 47.37691, longitude = -8.54172, altitude = 408.0, gpsAccuracy = 30f,
        compassBearing = 350f, elevationAngle = 10f, roll = 0f, timestamp = noon
    )

    @Before
    fun utc() = TimeZone.setDefault(TimeZone.getTimeZone("UTC"))

    private fun build(result: AnalysisResult = aircraft, sensorData: SensorData = sensors) =
        Robolectric.buildActivity(
            ResultsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ResultsActivity::class.java)
                .putExtra("analysisResult", result)
                .putExtra("sensorData", sensorData)
                .putExtra("imagePath", "/cache/sky.jpg")
        ).setup()

    private fun open(result: AnalysisResult = aircraft, sensorData: SensorData = sensors) = build(result, sensorData).get()

    // Sydney: southern latitude, eastern longitude.
    private val sydney = sensors.copy(latitude = -33.86882, longitude = 151.20929)

    private fun ResultsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheDetectionAndItsSensorData() {
        val activity = open()
        val plasmaGreen = activity.getColor(R.color.plasma_green)

        assertEquals("Aircraft Detected", activity.text(R.id.objectTitle))
        assertEquals("70%", activity.text(R.id.confidenceText))
        assertEquals(70, activity.findViewById<ProgressBar>(R.id.confidenceBar).progress)
        assertEquals(plasmaGreen, activity.findViewById<TextView>(R.id.confidenceText).currentTextColor)
        assertEquals(aircraft.description, activity.text(R.id.objectDescription))
        assertEquals("Movement: Linear", activity.text(R.id.trajectoryText))
        assertEquals("Type: Aircraft", activity.text(R.id.matchIdText))
        assertEquals("Location: 47.3769°N, 8.5417°W (±30m)", activity.text(R.id.locationText))
        assertEquals("Direction: 350° N, 10° elevation", activity.text(R.id.directionText))
        assertEquals("Time: 2024-05-01 12:00:00 UTC", activity.text(R.id.timestampText))
        assertEquals("AI Analysis: ${aircraft.description}", activity.text(R.id.reasoningText))
    }

    @Test
    fun unknownMovementAndTypeAreHiddenAndAnomaliesAreRed() {
        val anomaly = aircraft.copy(
            classification = "unidentified object", confidence = 55, objectType = "unknown",
            technicalDetails = AnalysisResult.TechnicalDetails(movement = "N/A")
        )
        val activity = open(anomaly, sydney.copy(compassBearing = 11.25f))
        val red = activity.getColor(R.color.error_red)

        assertEquals(View.GONE, activity.findViewById<View>(R.id.trajectoryText).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.matchIdText).visibility)
        assertEquals(activity.getColor(R.color.ufo_green), activity.findViewById<TextView>(R.id.confidenceText).currentTextColor)
        assertEquals(red, activity.findViewById<TextView>(R.id.objectTitle).currentTextColor)
        assertEquals(ColorStateList.valueOf(red).defaultColor, activity.findViewById<MaterialCardView>(R.id.resultCard).strokeColor)
        assertEquals("Direction: 11° NNE, 10° elevation", activity.text(R.id.directionText))
        assertEquals("Location: 33.8688°S, 151.2093°E (±30m)", activity.text(R.id.locationText))
    }

    @Test
    fun pointsAreComputedSavedAndShownForAnAnonymousUser() {
        val activity = open()

        // Quality 0.72 gives base 75; a known object takes 0.75 of it: 56 points, "Good".
        assertEquals("+56 points", activity.text(R.id.pointsEarnedText))
        assertEquals("Good", activity.text(R.id.qualityTierText))
        assertEquals("Base: 75 pts × 0.8", activity.text(R.id.pointBreakdownText))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.pointsSection).visibility)
        assertEquals("Earned 56 points! (Good)", ShadowToast.getTextOfLatestToast())

        val user = AuthManager(RuntimeEnvironment.getApplication()).getCurrentUser()!!
        assertEquals(AuthManager.UserType.ANONYMOUS, user.type)
        assertEquals(56, user.totalPoints)
        assertEquals(1, user.submissionsCount)
    }

    @Test
    fun rotationShowsThePointsAgainWithoutASecondSubmission() {
        val activity = build().recreate().get()

        assertEquals("+56 points", activity.text(R.id.pointsEarnedText))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.pointsSection).visibility)
        val user = AuthManager(RuntimeEnvironment.getApplication()).getCurrentUser()!!
        assertEquals(56, user.totalPoints)
        assertEquals(1, user.submissionsCount)
    }

    @Test
    fun shareSendsTheDetectionText() {
        val activity = open(sensorData = sydney)
        activity.findViewById<View>(R.id.shareButton).performClick()

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("Object: Aircraft Detected\nConfidence: 70%"))
        assertTrue(text, text.contains("Movement: Linear\nType: Aircraft"))
        assertTrue(text, text.contains("Location: 33.8688°S, 151.2093°E\nDirection: 350° N, 10° elevation"))
        assertEquals("Sky Object Detection - Aircraft Detected", send.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun navigationButtons() {
        val activity = open()
        activity.findViewById<View>(R.id.viewPointsButton).performClick()
        assertEquals(PointsDashboardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        activity.findViewById<View>(R.id.tryAgainButton).performClick()
        assertTrue(activity.isFinishing)
        val other = open()
        other.findViewById<View>(R.id.backButton).performClick()
        assertTrue(other.isFinishing)
    }
}
