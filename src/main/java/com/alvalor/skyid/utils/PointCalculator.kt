/*
 * Turns an AI analysis result and the sensor readings of one sighting into a points award, a tier
 * name and a readable explanation. calculatePoints drives the whole flow. A weighted quality score
 * in 0..1 picks a base value, and a multiplier chosen from the anomaly flag and object type scales
 * it. Flat bonuses are then added and the total is floored at 5 before a tier is picked. The
 * helpers are private and keep no state, so a result depends only on its inputs and, for the night
 * bonus, the device's default time zone.
 */
package com.alvalor.skyid.utils

import com.alvalor.skyid.models.AnalysisResult
import com.alvalor.skyid.models.SensorData

import java.util.Calendar

object PointCalculator {
    
    // Base point values by tier  
    private const val EXCELLENT_BASE = 100
    private const val GOOD_BASE = 75
    private const val MEDIUM_BASE = 40
    private const val BASIC_BASE = 25
    private const val LOW_BASE = 10
    
    // Type multipliers
    private const val ANOMALY_MULTIPLIER = 1.0
    private const val KNOWN_OBJECT_MULTIPLIER = 0.75
    private const val REGULAR_MULTIPLIER = 0.5
    
    // Quality thresholds
    private const val HIGH_CONFIDENCE_THRESHOLD = 80.0
    private const val MEDIUM_CONFIDENCE_THRESHOLD = 50.0
    private const val HIGH_GPS_ACCURACY_THRESHOLD = 10.0
    private const val MEDIUM_GPS_ACCURACY_THRESHOLD = 50.0
    
    /**
     * totalPoints is basePoints times typeMultiplier truncated to Int, plus bonusPoints, with a
     * minimum of 5; tier is derived from totalPoints alone.
     */
    data class PointBreakdown(
        val basePoints: Int,
        val qualityMultiplier: Double, // Always set to 1.0
        val typeMultiplier: Double,
        val bonusPoints: Int,
        val totalPoints: Int,
        val tier: String,
        val reasoning: String
    )
    
    /**
     * Example: a non-anomalous result with objectType "Bird" and quality 0.85 gets base 100, times
     * 0.75 is 75, plus a 15-point GPS bonus gives 90, tier Excellent. A result with an empty type,
     * quality 0.1 and no bonus gets 10 * 0.5 = 5, which also meets the floor.
     */
    fun calculatePoints(
        analysisResult: AnalysisResult,
        sensorData: SensorData
    ): PointBreakdown {
        
        // Step 1: Determine base points by quality assessment
        val qualityScore = calculateQualityScore(analysisResult, sensorData)
        val basePoints = getBasePoints(qualityScore)
        
        // Step 2: Apply type multiplier only
        val typeMultiplier = getTypeMultiplier(analysisResult)
        
        // Step 3: Calculate bonus points for quality aspects
        val bonusPoints = calculateBonusPoints(analysisResult, sensorData)
        
        // Step 4: Calculate final points, at least 5
        val totalPoints = ((basePoints * typeMultiplier).toInt() + bonusPoints).coerceAtLeast(5)
        
        // Step 5: Determine tier
        val tier = getTier(totalPoints)
        
        // Step 6: Build reasoning
        val reasoning = buildReasoningString(qualityScore, analysisResult, sensorData, basePoints, typeMultiplier, bonusPoints)
        
        /**
         * The quality score acts only through basePoints; qualityMultiplier takes no part in
         * totalPoints.
         */
        return PointBreakdown(
            basePoints = basePoints,
            qualityMultiplier = 1.0, // Always 1.0
            typeMultiplier = typeMultiplier,
            bonusPoints = bonusPoints,
            totalPoints = totalPoints,
            tier = tier,
            reasoning = reasoning
        )
    }
    
    /**
     * Weights are 0.4 + 0.2 + 0.2 + 0.2 = 1.0, with confidence read on a 0..100 scale. Example:
     * confidence 80 gives 0.32, accuracy 8 gives 0.2, 4 of 5 items gives 0.16 and a 60-char
     * description gives 0.14, for a total of 0.82.
     */
    private fun calculateQualityScore(analysisResult: AnalysisResult, sensorData: SensorData): Double {
        var score = 0.0
        
        // AI confidence contribution (40%)
        score += (analysisResult.confidence / 100.0) * 0.4
        
        // GPS accuracy contribution (20%)
        val gpsScore = when {
            // A smaller gpsAccuracy means a better fix. The bands are inclusive, so exactly 50.0
            // still scores 0.7.
            sensorData.gpsAccuracy <= HIGH_GPS_ACCURACY_THRESHOLD -> 1.0 // Excellent
            sensorData.gpsAccuracy <= MEDIUM_GPS_ACCURACY_THRESHOLD -> 0.7 // Good
            sensorData.gpsAccuracy <= 100.0 -> 0.4 // Basic
            else -> 0.2 // Poor
        }
        score += gpsScore * 0.2
        
        // Data completeness contribution (20%)
        var completenessItems = 0
        // Five items are counted. compassBearing of 0 counts as present, while elevationAngle must
        // be strictly positive.
        var totalItems = 0
        
        // AI analysis completeness
        if (analysisResult.object_description.isNotEmpty()) completenessItems++
        totalItems++
        
        if (analysisResult.technicalDetails.movement.isNotEmpty() && 
            analysisResult.technicalDetails.movement != "N/A" &&
            analysisResult.technicalDetails.movement != "Unknown") completenessItems++
        totalItems++
        
        if (analysisResult.objectType.isNotEmpty() && 
            analysisResult.objectType != "None" &&
            analysisResult.objectType != "unknown") completenessItems++
        totalItems++
        
        // Sensor data completeness
        if (sensorData.elevationAngle > 0f) completenessItems++
        totalItems++
        
        if (sensorData.compassBearing >= 0f) completenessItems++
        totalItems++
        
        val completenessScore = if (totalItems > 0) completenessItems.toDouble() / totalItems else 0.5
        // Example: 3 of 5 items present adds 0.6 * 0.2 = 0.12.
        score += completenessScore * 0.2
        
        // Reasoning quality contribution (20%)
        val reasoningScore = when {
            // The comparisons are strict, so a description of exactly 100 chars scores 0.7, not
            // 1.0.
            analysisResult.description.length > 100 -> 1.0
            analysisResult.description.length > 50 -> 0.7
            analysisResult.description.length > 20 -> 0.4
            else -> 0.2
        }
        score += reasoningScore * 0.2
        
        // The clamp keeps out-of-range confidence values, such as over 100 or negative, from
        // pushing the score outside 0..1.
        return score.coerceIn(0.0, 1.0)
    }
    
    /**
     * Lower bounds are inclusive, so exactly 0.6 yields 75.
     */
    private fun getBasePoints(qualityScore: Double): Int {
        return when {
            qualityScore >= 0.8 -> EXCELLENT_BASE
            qualityScore >= 0.6 -> GOOD_BASE
            qualityScore >= 0.4 -> MEDIUM_BASE
            qualityScore >= 0.2 -> BASIC_BASE
            else -> LOW_BASE
        }
    }
    
    /**
     * The anomaly flag is checked first, so it overrides any object type. The type test matches
     * the completeness check and is an exact, case-sensitive comparison.
     */
    private fun getTypeMultiplier(analysisResult: AnalysisResult): Double {
        return when {
            analysisResult.is_anomalous -> ANOMALY_MULTIPLIER
            analysisResult.objectType.isNotEmpty() && 
            analysisResult.objectType != "None" && 
            analysisResult.objectType != "unknown" -> KNOWN_OBJECT_MULTIPLIER
            else -> REGULAR_MULTIPLIER
        }
    }
    
    /**
     * Bonuses add up to at most 25 + 15 + 10 + 10 + 5 = 65.
     */
    private fun calculateBonusPoints(analysisResult: AnalysisResult, sensorData: SensorData): Int {
        var bonus = 0
        
        // High confidence bonus
        if (analysisResult.confidence >= 95) bonus += 25
        
        // Perfect GPS accuracy bonus
        if (sensorData.gpsAccuracy <= 5.0) bonus += 15
        
        // Detailed reasoning bonus
        if (analysisResult.description.length > 150) bonus += 10
        
        // High elevation angle bonus
        if (sensorData.elevationAngle > 60.0f) bonus += 10
        
        // Time-based bonus
        val hour = Calendar.getInstance().apply { timeInMillis = sensorData.timestamp }.get(Calendar.HOUR_OF_DAY)
        // Hours 0 to 5 and 21 to 23 qualify, read in the default time zone; hour 20 does not.
        if (hour < 6 || hour > 20) bonus += 5 // Evening/night observations
        
        return bonus
    }
    
    /**
     * Tier cut-offs differ from the base-point ones. Because totalPoints is at least 5, "Basic"
     * covers 5 to 19; for example, 39 is "Medium".
     */
    private fun getTier(totalPoints: Int): String {
        return when {
            totalPoints >= 75 -> "Excellent"
            totalPoints >= 40 -> "Good"
            totalPoints >= 20 -> "Medium"
            else -> "Basic"
        }
    }
    
    /**
     * Repeats the scoring conditions as text labels. Below 0.4 every score is labelled Basic,
     * although getBasePoints splits at 0.2. The confidence note appears at 90 while the bonus
     * needs 95.
     */
    private fun buildReasoningString(
        qualityScore: Double,
        analysisResult: AnalysisResult,
        sensorData: SensorData,
        basePoints: Int,
        typeMultiplier: Double,
        bonusPoints: Int
    ): String {
        val reasoning = StringBuilder()
        
        // Formatting uses the default locale, so 0.823 shows as 82.3% or as 82,3% depending on the
        // device.
        reasoning.append("Quality Score: ${String.format("%.1f", qualityScore * 100)}% ")
        
        when {
            qualityScore >= 0.8 -> reasoning.append("(Excellent submission)")
            qualityScore >= 0.6 -> reasoning.append("(Good submission)")
            qualityScore >= 0.4 -> reasoning.append("(Medium submission)")
            else -> reasoning.append("(Basic submission)")
        }
        
        reasoning.append("\n• Base points: $basePoints")
        
        when {
            analysisResult.is_anomalous -> reasoning.append("\n• Anomaly detection bonus")
            analysisResult.objectType.isNotEmpty() && 
            analysisResult.objectType != "None" && 
            analysisResult.objectType != "unknown" -> reasoning.append("\n• Known object identification")
            else -> reasoning.append("\n• Standard identification")
        }
        
        if (bonusPoints > 0) {
            reasoning.append("\n• Bonus points: +$bonusPoints")
        }
        
        if (analysisResult.confidence >= 90) {
            reasoning.append("\n• High confidence rating")
        }
        
        if (sensorData.gpsAccuracy <= HIGH_GPS_ACCURACY_THRESHOLD) {
            reasoning.append("\n• Excellent GPS accuracy")
        }
        
        return reasoning.toString()
    }
}
