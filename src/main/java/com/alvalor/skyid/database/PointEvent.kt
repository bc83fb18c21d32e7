package com.alvalor.skyid.database

import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A row of mobile_point_events: one change to a user's points.
 */
@Serializable
data class PointEvent(
    val id: String = UUID.randomUUID().toString(),
    @SerialName("user_id") val userId: String,
    @SerialName("event_type") val eventType: String,
    @SerialName("points_change") val pointsChange: Int,
    @SerialName("created_at") val createdAt: String? = null
)
