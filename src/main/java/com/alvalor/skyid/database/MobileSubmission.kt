/*
 * Holds one mobile submission: the image analysis result, GPS position and device orientation at
 * capture, the capture time and the points earned. kotlinx.serialization maps it to snake_case
 * keys through @SerialName, and properties without that annotation keep their own names.
 */
package com.alvalor.skyid.database

import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, userId, analysisClassification, analysisConfidence, latitude, longitude and
 * captureTimestamp must be present because they have no defaults. Any other missing key falls back
 * to its default. A missing id therefore gets a fresh random UUID string, so two decodes of the
 * same input without an id produce different ids.
 */
@Serializable
data class MobileSubmission(
    val id: String = UUID.randomUUID().toString(),

    @SerialName("user_id")
    val userId: String,

    @SerialName("image_path")
    val imagePath: String? = null,

    @SerialName("analysis_classification")
    val analysisClassification: String,

    @SerialName("analysis_confidence")
    val analysisConfidence: Double,

    @SerialName("object_description")
    val objectDescription: String? = null,

    @SerialName("estimated_trajectory")
    val estimatedTrajectory: String? = null,

    @SerialName("is_anomalous")
    val isAnomalous: Boolean = false,

    val reasoning: String? = null,

    @SerialName("match_id")
    val matchId: String? = null,

    // GPS coordinates
    val latitude: Double,

    val longitude: Double,

    val altitude: Double? = null,

    @SerialName("gps_accuracy")
    val gpsAccuracy: Double? = null,

    @SerialName("compass_bearing")
    val compassBearing: Double? = null,

    @SerialName("elevation_angle")
    val elevationAngle: Double? = null,

    @SerialName("device_roll")
    val deviceRoll: Double? = null,

    // Capture timestamp
    @SerialName("capture_timestamp")
    val captureTimestamp: String,

    // Points awarded
    @SerialName("points_earned")
    val pointsEarned: Int = 0,

    @SerialName("created_at")
    val createdAt: String? = null
)
