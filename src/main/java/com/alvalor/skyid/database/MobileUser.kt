/*
 * Holds one mobile user's profile and score counters as a serializable record, mapping snake_case
 * keys onto properties; unless given, the id is a fresh random UUID string, counters start at zero
 * and rank at Rookie.
 */
package com.alvalor.skyid.database

import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only userType, identifier and displayName lack defaults, so they must always be supplied; the
 * three timestamps default to null.
 */
@Serializable
data class MobileUser(
    val id: String = UUID.randomUUID().toString(),
    @SerialName("user_type") val userType: String,
    val identifier: String,
    @SerialName("display_name") val displayName: String,
    @SerialName("total_points") val totalPoints: Int = 0,
    @SerialName("submissions_count") val submissionsCount: Int = 0,
    @SerialName("anomalies_found") val anomaliesFound: Int = 0,
    @SerialName("current_rank") val currentRank: String = "Rookie",
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("updated_at") val updatedAt: String? = null,
    @SerialName("last_active") val lastActive: String? = null
)
