/*
 * Holds one leaderboard row for kotlinx.serialization, mapping snake_case JSON keys to Kotlin
 * properties. The last two fields default to null, so input that lacks them still decodes.
 */
package com.alvalor.skyid.database

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LeaderboardEntry(
    @SerialName("id") val id: String,
    @SerialName("user_id") val userId: String,
    @SerialName("display_name") val displayName: String,
    @SerialName("total_points") val totalPoints: Int,
    @SerialName("submissions_count") val submissionsCount: Int,
    @SerialName("anomalies_found") val anomaliesFound: Int,
    @SerialName("current_rank") val currentRank: String,
    @SerialName("leaderboard_position") val leaderboardPosition: Int? = null,
    @SerialName("last_updated") val lastUpdated: String? = null
)
