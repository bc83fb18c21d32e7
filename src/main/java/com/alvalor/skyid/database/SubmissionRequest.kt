/*
 * Holds one submission record: who sent it, the analysis classification and confidence, optional
 * description, trajectory and reasoning, and where and how the device was placed at capture time,
 * plus the points earned.
 */
package com.alvalor.skyid.database

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys are snake_case through SerialName, while reasoning, latitude, longitude and altitude keep
 * their property names. When decoding, only the seven fields without defaults must be present.
 */
@Serializable
data class SubmissionRequest(
    @SerialName("user_id") val userId: String,
    @SerialName("analysis_classification") val analysisClassification: String,
    @SerialName("analysis_confidence") val analysisConfidence: Double,
    @SerialName("object_description") val objectDescription: String? = null,
    @SerialName("estimated_trajectory") val estimatedTrajectory: String? = null,
    @SerialName("is_anomalous") val isAnomalous: Boolean = false,
    val reasoning: String? = null,
    @SerialName("match_id") val matchId: String? = null,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double? = null,
    @SerialName("gps_accuracy") val gpsAccuracy: Double? = null,
    @SerialName("compass_bearing") val compassBearing: Double? = null,
    @SerialName("elevation_angle") val elevationAngle: Double? = null,
    @SerialName("device_roll") val deviceRoll: Double? = null,
    @SerialName("capture_timestamp") val captureTimestamp: String,
    @SerialName("points_earned") val pointsEarned: Int
)
