/*
 * Holds one user's point statistics, decoded by kotlinx.serialization from JSON whose snake_case
 * keys are mapped onto these properties.
 */
package com.alvalor.skyid.database

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property is nullable or has a default, so decoding fails when any of these ten keys is
 * missing or holds null.
 */
@Serializable
data class UserPointSummary(
    @SerialName("total_points") val totalPoints: Int,
    @SerialName("current_rank") val currentRank: String,
    @SerialName("points_today") val pointsToday: Int,
    @SerialName("points_this_week") val pointsThisWeek: Int,
    @SerialName("points_this_month") val pointsThisMonth: Int,
    @SerialName("current_streak") val currentStreak: Int,
    @SerialName("average_quality") val averageQuality: Double,
    @SerialName("best_single_submission") val bestSingleSubmission: Int,
    @SerialName("total_submissions") val totalSubmissions: Int,
    @SerialName("rank_progress") val rankProgress: Int
)
