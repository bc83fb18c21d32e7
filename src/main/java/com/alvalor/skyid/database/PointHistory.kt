/*
 * A points-award record tied to one user and one submission, kept with kotlinx.serialization so
 * the camelCase properties map to the snake_case keys given in @SerialName.
 */
package com.alvalor.skyid.database

import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A freshly random UUID string fills id when none is given, and reasoning and awardedAt may be
 * null; nothing here derives or checks totalPoints against basePoints, typeMultiplier and
 * bonusPoints.
 */
@Serializable
data class PointHistory(
    val id: String = UUID.randomUUID().toString(),
    @SerialName("user_id") val userId: String,
    @SerialName("submission_id") val submissionId: String,
    @SerialName("base_points") val basePoints: Int,
    @SerialName("type_multiplier") val typeMultiplier: Double,
    @SerialName("bonus_points") val bonusPoints: Int,
    @SerialName("total_points") val totalPoints: Int,
    @SerialName("quality_score") val qualityScore: Double,
    @SerialName("quality_tier") val qualityTier: String,
    val reasoning: String? = null,
    @SerialName("awarded_at") val awardedAt: String? = null
)
