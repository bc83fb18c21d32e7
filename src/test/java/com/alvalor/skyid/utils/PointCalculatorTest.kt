package com.alvalor.skyid.utils

import com.alvalor.skyid.models.AnalysisResult
import com.alvalor.skyid.models.SensorData
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class PointCalculatorTest {

    private val noonUtc = 1714564800000L
    private val tenPmUtc = noonUtc + 10 * 3600_000L

    @Before
    fun utc() = TimeZone.setDefault(TimeZone.getTimeZone("UTC"))

    @Test
    fun anomalyWithEveryBonusIsExcellent() {
        val result = AnalysisResult(
            classification = "anomaly", confidence = 96, objectType = "anomaly",
            description = "x".repeat(160), technicalDetails = AnalysisResult.TechnicalDetails(movement = "Hovering")
        )
        val sensors = SensorData(gpsAccuracy = 4f, compassBearing = 10f, elevationAngle = 65f, timestamp = tenPmUtc)
        val points = PointCalculator.calculatePoints(result, sensors)

        assertEquals(100, points.basePoints)
        assertEquals(1.0, points.typeMultiplier, 0.0)
        // 25 confidence + 15 GPS + 10 reasoning + 10 elevation + 5 night
        assertEquals(65, points.bonusPoints)
        assertEquals(165, points.totalPoints)
        assertEquals("Excellent", points.tier)
    }

    @Test
    fun regularObjectIsHalvedIntoMediumAndThinDataFallsToTheFloor() {
        val medium = PointCalculator.calculatePoints(
            AnalysisResult(confidence = 50, objectType = "None", description = "x".repeat(30)),
            SensorData(gpsAccuracy = 30f, compassBearing = 0f, elevationAngle = 10f, timestamp = noonUtc)
        )
        assertEquals(40, medium.basePoints)
        assertEquals(0.5, medium.typeMultiplier, 0.0)
        assertEquals(20, medium.totalPoints)
        assertEquals("Medium", medium.tier)

        val thin = PointCalculator.calculatePoints(
            AnalysisResult(),
            SensorData(gpsAccuracy = 500f, compassBearing = -1f, timestamp = noonUtc)
        )
        assertEquals(10, thin.basePoints)
        assertEquals(0, thin.bonusPoints)
        assertEquals(5, thin.totalPoints)
        assertEquals("Basic", thin.tier)
    }
}
