/*
 * Provides a service for users, submissions, leaderboard and point data that hands each result
 * back as a Kotlin Result, with any exception logged and turned into Result.failure. Most methods
 * return fixed values built from their arguments, or empty lists and nulls, without reading or
 * writing any table. createSubmissionWithPoints is the one real path. It scores an AnalysisResult
 * and SensorData through PointCalculator, maps them into a MobileSubmission, and publishes a
 * PointUpdateEvent on pointUpdates. The event's running total comes from getUserPointSummary, so
 * that method must succeed for the total to include earlier points.
 */
package com.alvalor.skyid.database

import android.util.Log
import com.alvalor.skyid.models.AnalysisResult
import com.alvalor.skyid.models.SensorData
import com.alvalor.skyid.utils.PointCalculator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flow

/**
 * Database service for users, submissions, leaderboard and point tracking.
 * Most operations are stubs that return placeholder data.
 */
class DatabaseService {
    private val supabase = SupabaseClient.client
    
    // Event flow for point updates
    data class PointUpdateEvent(
        val userId: String,
        val pointsEarned: Int,
        val newTotalPoints: Int,
        val breakdown: PointCalculator.PointBreakdown,
        val timestamp: Long = System.currentTimeMillis()
    )
    
    /**
     * Created with the default settings, so there is no replay and no extra buffer. emit suspends
     * until every current collector has taken the event, and when nobody is collecting the event
     * is simply dropped.
     */
    private val _pointUpdates = MutableSharedFlow<PointUpdateEvent>()
    /**
     * Read-only view for collectors. Because replay is zero, a collector only sees events emitted
     * after it starts collecting, never earlier ones.
     */
    val pointUpdates: SharedFlow<PointUpdateEvent> = _pointUpdates.asSharedFlow()
    
    companion object {
        /**
         * Log tag shared by every Log.d and Log.e call in the class, so all of this service's
         * output can be filtered together.
         */
        private const val TAG = "DatabaseService"
        
        // Table names
        private const val TABLE_USERS = "mobile_users"
        private const val TABLE_SUBMISSIONS = "mobile_submissions"
        private const val TABLE_ACHIEVEMENTS = "mobile_achievements"
        private const val TABLE_LEADERBOARD = "mobile_leaderboard"
        private const val TABLE_POINT_HISTORY = "mobile_point_history"
        private const val TABLE_POINT_STATS = "mobile_point_stats"
        private const val TABLE_POINT_EVENTS = "mobile_point_events"
    }
    
    // User operations (Basic stub implementation)
    suspend fun createUser(
        userType: String,
        identifier: String,
        displayName: String
    ): Result<MobileUser> {
        // The try wraps only the object construction. Any Exception thrown while building the user
        // is logged and returned as Result.failure instead of propagating to the caller.
        return try {
            Log.d(TAG, "Creating user (stub): $displayName")
            // The id is always the fixed "stub-id", whatever the input. Counters start at zero and
            // the rank is "Rookie". The three timestamps come from Date().toString(), the default
            // locale text form, not the ISO form used for captureTimestamp further down.
            val stubUser = MobileUser(
                id = "stub-id",
                userType = userType,
                identifier = identifier,
                displayName = displayName,
                totalPoints = 0,
                submissionsCount = 0,
                anomaliesFound = 0,
                currentRank = "Rookie",
                createdAt = Date().toString(),
                updatedAt = Date().toString(),
                lastActive = Date().toString()
            )
            Result.success(stubUser)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to create user", e)
            Result.failure(e)
        }
    }
    
    suspend fun getUserByIdentifier(userType: String, identifier: String): Result<MobileUser?> {
        return try {
            Log.d(TAG, "Getting user by identifier (stub)")
            // A successful null means "no such user". Callers must handle success with null
            // separately from failure, since both are possible results.
            Result.success(null) // Stub implementation returns null
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get user by identifier", e)
            Result.failure(e)
        }
    }
    
    suspend fun updateUserStats(
        userId: String,
        pointsEarned: Int,
        isAnomaly: Boolean = false
    ): Result<MobileUser> {
        return try {
            Log.d(TAG, "Updating user stats (stub)")
            // totalPoints is set to pointsEarned alone, with nothing added to an earlier total.
            // For example, updateUserStats("u1", 30, true) yields totalPoints 30, submissionsCount
            // 1 and anomaliesFound 1. With isAnomaly false, anomaliesFound is 0.
            val stubUser = MobileUser(
                id = userId,
                userType = "stub",
                identifier = "stub",
                displayName = "Stub User",
                totalPoints = pointsEarned,
                submissionsCount = 1,
                anomaliesFound = if (isAnomaly) 1 else 0,
                currentRank = "Rookie",
                createdAt = Date().toString(),
                updatedAt = Date().toString(),
                lastActive = Date().toString()
            )
            Result.success(stubUser)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to update user stats", e)
            Result.failure(e)
        }
    }
    
    // Submission operations
    suspend fun createSubmission(
        userId: String,
        imagePath: String,
        analysisClassification: String,
        analysisConfidence: Double,
        objectDescription: String? = null,
        estimatedTrajectory: String? = null,
        isAnomalous: Boolean = false,
        reasoning: String? = null,
        matchId: String? = null,
        latitude: Double,
        longitude: Double,
        altitude: Double? = null,
        gpsAccuracy: Double? = null,
        compassBearing: Double? = null,
        elevationAngle: Double? = null,
        deviceRoll: Double? = null,
        captureTimestamp: String,
        pointsEarned: Int = 0
    ): Result<MobileSubmission> {
        return try {
            Log.d(TAG, "Creating submission (stub)")
            // Every argument is copied straight into the result under a fixed id.
            // analysisConfidence is passed through unchanged, so callers must already supply it in
            // the range they want stored. createSubmissionWithPoints, by contrast, divides by 100
            // first.
            val stubSubmission = MobileSubmission(
                id = "stub-submission-id",
                userId = userId,
                imagePath = imagePath,
                analysisClassification = analysisClassification,
                analysisConfidence = analysisConfidence,
                objectDescription = objectDescription,
                estimatedTrajectory = estimatedTrajectory,
                isAnomalous = isAnomalous,
                reasoning = reasoning,
                matchId = matchId,
                latitude = latitude,
                longitude = longitude,
                altitude = altitude,
                gpsAccuracy = gpsAccuracy,
                compassBearing = compassBearing,
                elevationAngle = elevationAngle,
                deviceRoll = deviceRoll,
                captureTimestamp = captureTimestamp,
                pointsEarned = pointsEarned,
                createdAt = Date().toString()
            )
            Result.success(stubSubmission)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to create submission", e)
            Result.failure(e)
        }
    }
    
    suspend fun getUserSubmissions(userId: String, limit: Int = 50): Result<List<MobileSubmission>> {
        return try {
            Log.d(TAG, "Getting user submissions (stub)")
            // Returns an empty list for any userId and limit.
            Result.success(emptyList()) // Stub implementation
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get user submissions", e)
            Result.failure(e)
        }
    }
    
    // Achievement operations
    suspend fun getUserAchievements(userId: String): Result<List<MobileAchievement>> {
        return try {
            Log.d(TAG, "Getting user achievements (stub)")
            // Every user gets an empty achievement list.
            Result.success(emptyList()) // Stub implementation
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get user achievements", e)
            Result.failure(e)
        }
    }
    
    // Leaderboard operations
    suspend fun getLeaderboard(limit: Int = 50): Result<List<LeaderboardEntry>> {
        return try {
            Log.d(TAG, "Getting leaderboard (stub)")
            // Returns an empty list whatever limit is given.
            Result.success(emptyList()) // Stub implementation
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get leaderboard", e)
            Result.failure(e)
        }
    }
    
    suspend fun getUserLeaderboardPosition(userId: String): Result<Int?> {
        return try {
            Log.d(TAG, "Getting user leaderboard position (stub)")
            // A successful null means the user has no known position.
            Result.success(null) // Stub implementation
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get user leaderboard position", e)
            Result.failure(e)
        }
    }
    
    // Real-time subscriptions (simplified)
    suspend fun subscribeToLeaderboardUpdates(): Flow<List<LeaderboardEntry>> {
        // Simplified: emits a single empty list
        return flow {
            Log.d(TAG, "Subscribing to leaderboard updates (stub)")
            // The flow is cold. Each collection logs, emits one empty list and then completes, so
            // collectors get no later updates from it.
            emit(emptyList<LeaderboardEntry>())
        }
    }
    
    // Manual refresh operations (simplified)
    suspend fun refreshLeaderboard(): Result<List<LeaderboardEntry>> {
        return try {
            Log.d(TAG, "Refreshing leaderboard (stub)")
            Result.success(emptyList()) // Stub implementation
        } catch (e: Exception) {
            Log.e(TAG, "Failed to refresh leaderboard", e)
            Result.failure(e)
        }
    }
    
    // Location-based queries (simplified)
    suspend fun getNearbySubmissions(
        latitude: Double,
        longitude: Double,
        radiusKm: Double = 10.0,
        limit: Int = 20
    ): Result<List<MobileSubmission>> {
        return try {
            Log.d(TAG, "Getting nearby submissions (stub)")
            Result.success(emptyList()) // Stub implementation
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get nearby submissions", e)
            Result.failure(e)
        }
    }
    
    // Point System Operations
    suspend fun createSubmissionWithPoints(
        userId: String,
        imagePath: String?,
        analysisResult: AnalysisResult,
        sensorData: SensorData
    ): Result<Pair<MobileSubmission, PointCalculator.PointBreakdown>> {
        return try {
            // Points are computed first so breakdown.totalPoints can be stored on the submission.
            // Confidence is scaled from percent to a fraction: 85 becomes 0.85. The float sensor
            // readings are widened to Double to fit the submission fields.
            Log.d(TAG, "Creating submission with point calculation")
            
            // Calculate points
            val breakdown = PointCalculator.calculatePoints(analysisResult, sensorData)
            
            // Create submission with calculated points
            val submission = MobileSubmission(
                userId = userId,
                imagePath = imagePath,
                analysisClassification = analysisResult.classification,
                analysisConfidence = analysisResult.confidence / 100.0, // Convert to 0-1 range
                objectDescription = analysisResult.object_description,
                estimatedTrajectory = analysisResult.technicalDetails.movement,
                isAnomalous = analysisResult.is_anomalous,
                reasoning = analysisResult.description,
                matchId = analysisResult.objectType,
                latitude = sensorData.latitude,
                longitude = sensorData.longitude,
                altitude = sensorData.altitude,
                gpsAccuracy = sensorData.gpsAccuracy.toDouble(),
                compassBearing = sensorData.compassBearing.toDouble(),
                elevationAngle = sensorData.elevationAngle.toDouble(),
                deviceRoll = sensorData.roll.toDouble(),
                captureTimestamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
                    // The UTC zone makes the literal 'Z' suffix correct. Without it the device's
                    // local time would be printed but still labelled Z. sensorData.timestamp is
                    // read as epoch milliseconds, so 0 formats as "1970-01-01T00:00:00.000Z". A
                    // new formatter is built on each call, so no SimpleDateFormat instance, which
                    // is not thread-safe, is shared between coroutines.
                    timeZone = TimeZone.getTimeZone("UTC")
                }.format(Date(sensorData.timestamp)),
                pointsEarned = breakdown.totalPoints
            )
            
            // Logs the total with the tier chosen by PointCalculator, for tracing how a score was
            // reached.
            Log.d(TAG, "Points calculated: ${breakdown.totalPoints} (${breakdown.tier})")
            
            // Emit point update event
            try {
                // newTotalPoints is the summary's totalPoints plus the points just earned. If
                // getUserPointSummary fails, getOrNull yields null and the base falls back to 0.
                // So a summary total of 100 and 25 new points gives 125, while a failed summary
                // gives 25. The event's timestamp defaults to the moment it is built.
                val event = PointUpdateEvent(
                    userId = userId,
                    pointsEarned = breakdown.totalPoints,
                    newTotalPoints = (getUserPointSummary(userId).getOrNull()?.totalPoints ?: 0) + breakdown.totalPoints,
                    breakdown = breakdown
                )
                // This may suspend until all collectors of pointUpdates accept the event. A slow
                // collector therefore delays the return of this method.
                _pointUpdates.emit(event)
                Log.d(TAG, "Emitted point update event for user $userId: +${breakdown.totalPoints} points")
            } catch (emitError: Exception) {
                // The inner catch keeps a failed emit from turning the submission into a failure.
                // The caller still receives the submission and its breakdown.
                Log.e(TAG, "Failed to emit point update event", emitError)
            }
            
            // The submission is only returned to the caller. Nothing in this method stores it.
            Result.success(Pair(submission, breakdown))
        } catch (e: Exception) {
            // Reached if scoring, mapping or timestamp formatting throws. No event has been
            // emitted in that case, because emitting comes after all of those steps.
            Log.e(TAG, "Failed to create submission with points", e)
            Result.failure(e)
        }
    }
    
    // Point system database operations (simplified stubs)
    suspend fun getUserPointSummary(userId: String): Result<UserPointSummary> {
        return try {
            Log.d(TAG, "Getting user point summary for user: $userId")

            // Return a default summary
            val summary = UserPointSummary(0, "Rookie", 0, 0, 0, 0, 0.0, 0, 0, 500)
            
            Result.success(summary)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get user point summary", e)
            Result.failure(e)
        }
    }

    
    suspend fun getUserPointHistory(userId: String, limit: Int = 50, offset: Int = 0): Result<List<PointHistory>> {
        return try {
            Log.d(TAG, "Getting user point history (stub)")
            // Returns an empty list for any limit and offset, so paging always ends on the first
            // page.
            Result.success(emptyList())
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get user point history", e)
            Result.failure(e)
        }
    }
    
    suspend fun getUserPointStats(userId: String, statType: String = "daily", days: Int = 30): Result<List<PointStats>> {
        return try {
            Log.d(TAG, "Getting user point stats (stub)")
            // Returns an empty list whatever statType and day range are asked for.
            Result.success(emptyList())
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get user point stats", e)
            Result.failure(e)
        }
    }
    
    suspend fun getUserPointEvents(userId: String, limit: Int = 20): Result<List<PointEvent>> {
        return try {
            Log.d(TAG, "Getting user point events (stub)")
            // Returns an empty list for any user and limit.
            Result.success(emptyList())
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get user point events", e)
            Result.failure(e)
        }
    }
}
