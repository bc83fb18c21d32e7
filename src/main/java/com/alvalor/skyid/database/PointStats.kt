package com.alvalor.skyid.database

import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A row of mobile_point_stats: the points a user earned in one period ("daily", "weekly", ...).
 */
@Serializable
data class PointStats(
    val id: String = UUID.randomUUID().toString(),
    @SerialName("user_id") val userId: String,
    @SerialName("stat_type") val statType: String,
    @SerialName("period_start") val periodStart: String,
    @SerialName("total_points") val totalPoints: Int = 0
)
