package com.alvalor.skyid.database

import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A row of mobile_achievements: one achievement a user has unlocked.
 */
@Serializable
data class MobileAchievement(
    val id: String = UUID.randomUUID().toString(),
    @SerialName("user_id") val userId: String,
    @SerialName("achievement_name") val achievementName: String,
    @SerialName("unlocked_at") val unlockedAt: String? = null
)
