/*
 * Shows one sky-object analysis handed over in the launching Intent, saves it as a points-earning
 * submission for the signed-in user or a newly anonymous one, and then keeps the shown total in
 * step with the server. onCreate reads the extras, fills the result card and technical lines,
 * wires the buttons and starts the submission. A successful submission shows the point breakdown
 * and starts a polling coroutine. The fields pointBreakdown, submissionCreated and currentUserId
 * link the submission to that polling, which onResume restarts and onPause and onDestroy cancel.
 * The same formatting helpers feed both the screen and the text that gets shared.
 */
package com.alvalor.skyid

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.alvalor.skyid.auth.AuthManager
import com.alvalor.skyid.database.DatabaseService
import com.alvalor.skyid.databinding.ActivityResultsBinding
import com.alvalor.skyid.models.AnalysisResult
import com.alvalor.skyid.models.SensorData
import com.alvalor.skyid.utils.PointCalculator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ResultsActivity : AppCompatActivity() {
    
    private lateinit var binding: ActivityResultsBinding
    private lateinit var authManager: AuthManager
    private lateinit var databaseService: DatabaseService
    /**
     * These three fields come from the Intent extras; if analysisResult or sensorData is null,
     * display, sharing and submission all return early and the screen keeps its layout defaults.
     */
    private var analysisResult: AnalysisResult? = null
    private var sensorData: SensorData? = null
    private var imagePath: String? = null
    /**
     * Points for this submission, either from the server on first creation or recomputed locally
     * by PointCalculator on a recreated screen; updateLivePointDisplay compares live totals
     * against its totalPoints.
     */
    private var pointBreakdown: PointCalculator.PointBreakdown? = null
    /**
     * Set once points are known; onResume checks it before restarting polling, so after a failed
     * submission it stays false and polling never begins.
     */
    private var submissionCreated = false
    /**
     * Read by startLivePointUpdates, which does nothing while this is null.
     */
    private var currentUserId: String? = null
    
    // Real-time point tracking
    private var pointUpdateJob: Job? = null
    private val pointUpdateIntervalMs = 5000L // Update every 5 seconds
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityResultsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        authManager = AuthManager(this)
        databaseService = DatabaseService()
        
        // Get data from intent
        analysisResult = intent.getParcelableExtra<AnalysisResult>("analysisResult")
        sensorData = intent.getParcelableExtra<SensorData>("sensorData")
        // May be null; it is passed unchanged to createSubmissionWithPoints.
        imagePath = intent.getStringExtra("imagePath")
        
        setupUI()
        displayResults()
        setupClickListeners()
        
        // Calculate points and create submission; a recreated screen (e.g. after rotation) only
        // shows the points of the submission made before.
        calculatePointsAndCreateSubmission(createSubmission = savedInstanceState == null)
        
        // Store current user for real-time updates
        currentUserId = authManager.getCurrentUser()?.id
    }
    
    private fun setupUI() {
        // Make status bar transparent and lay content out behind it
        window.statusBarColor = Color.TRANSPARENT
        // The layout flags let content draw under the now transparent status bar, and the stable
        // flag keeps the insets from changing as the system bars show or hide.
        window.decorView.systemUiVisibility = 
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
    
    private fun displayResults() {
        val result = analysisResult ?: return
        val sensor = sensorData ?: return
        
        // Object title
        binding.objectTitle.text = result.displayTitle
        
        // Confidence score
        binding.confidenceText.text = "${result.confidence}%"
        binding.confidenceBar.progress = result.confidence
        
        // Set confidence color based on level
        val confidenceColor = when {
            // Thresholds are checked from the top: 85 gives alien_green, 70 gives plasma_green,
            // and 40 falls through to ufo_green.
            result.confidence >= 80 -> getColor(R.color.alien_green)
            result.confidence >= 60 -> getColor(R.color.plasma_green)
            else -> getColor(R.color.ufo_green)
        }
        binding.confidenceText.setTextColor(confidenceColor)
        binding.confidenceBar.progressTintList = ColorStateList.valueOf(confidenceColor)
        
        // Object description
        binding.objectDescription.text = result.object_description
        
        // Movement information (if available)
        if (result.technicalDetails.movement.isNotEmpty() && result.technicalDetails.movement != "N/A" && result.technicalDetails.movement != "Unknown") {
            // Only an empty string or the exact values "N/A" and "Unknown" count as absent, and
            // shareResult applies the same filter.
            binding.trajectoryText.text = "Movement: ${result.technicalDetails.movement}"
            binding.trajectoryText.visibility = View.VISIBLE
        } else {
            binding.trajectoryText.visibility = View.GONE
        }
        
        // Object type (if available)
        if (result.objectType.isNotEmpty() && result.objectType != "None" && result.objectType != "unknown") {
            // As with movement, only an empty type or the exact strings "None" and "unknown" hide
            // this line, matching shareResult.
            binding.matchIdText.text = "Type: ${result.objectType}"
            binding.matchIdText.visibility = View.VISIBLE
        } else {
            binding.matchIdText.visibility = View.GONE
        }
        
        // Technical details
        displayTechnicalDetails(sensor, result)
        
        // Anomalous object indicator
        if (result.is_anomalous) {
            // No branch resets the stroke or title colour, so the red is only ever added for this
            // screen instance.
            binding.resultCard.strokeColor = getColor(R.color.error_red)
            binding.objectTitle.setTextColor(getColor(R.color.error_red))
        }
    }
    
    private fun displayTechnicalDetails(sensor: SensorData, result: AnalysisResult) {
        // Location - coordinates in decimal degrees
        binding.locationText.text = String.format(
            "Location: %s (±%dm)",
            formatCoordinates(sensor),
            sensor.gpsAccuracy.toInt()
        )
        
        // Direction - show cardinal direction and elevation
        val compassDirection = getCompassDirection(sensor.compassBearing)
        // %.0f rounds, so a bearing of 123.6 shows as 124°; the accuracy above goes through toInt
        // and is truncated, so 4.7 m shows as ±4m.
        binding.directionText.text = String.format(
            "Direction: %.0f° %s, %.0f° elevation",
            sensor.compassBearing,
            compassDirection,
            sensor.elevationAngle
        )
        
        // Timestamp in UTC
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss 'UTC'", Locale.US)
        // Without this the formatter would use the device time zone while the text still says UTC;
        // Date reads sensor.timestamp as epoch milliseconds.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        binding.timestampText.text = "Time: ${dateFormat.format(Date(sensor.timestamp))}"
        
        // AI Analysis reasoning
        binding.reasoningText.text = "AI Analysis: ${result.description}"
    }
    
    // N or S and E or W follow the signs, e.g. "33.8688°S, 151.2093°E".
    private fun formatCoordinates(sensor: SensorData): String = String.format(
        "%.4f°%s, %.4f°%s",
        abs(sensor.latitude), if (sensor.latitude < 0) "S" else "N",
        abs(sensor.longitude), if (sensor.longitude < 0) "W" else "E"
    )
    
    private fun getCompassDirection(bearing: Float): String {
        val directions = arrayOf("N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", 
                                "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW")
        // Shifting by half a sector centres each 22.5° sector on its direction before the
        // division. For 100°, (100 + 11.25) / 22.5 = 4.94 truncates to 4, which is "E". For 350°,
        // 361.25 / 22.5 = 16.05 gives 16, and % 16 wraps it to 0, which is "N". Bearings from 0 up
        // to 360 all land in 0..15.
        val index = ((bearing + 11.25) / 22.5).toInt() % 16
        return directions[index]
    }
    
    private fun setupClickListeners() {
        // Back and Try again both just finish the screen, returning to whatever started it.
        binding.backButton.setOnClickListener {
            finish()
        }
        
        binding.tryAgainButton.setOnClickListener {
            finish()
        }
        
        binding.shareButton.setOnClickListener {
            shareResult()
        }
        
        binding.viewPointsButton.setOnClickListener {
            // Navigate to points dashboard
            val intent = Intent(this, PointsDashboardActivity::class.java)
            // The dashboard opens on top of this screen, so onPause stops polling, and it restarts
            // with a fresh wait when the user comes back.
            startActivity(intent)
        }
    }
    
    private fun shareResult() {
        val result = analysisResult ?: return
        val sensor = sensorData ?: return
        
        // Uses the same placeholder filters and coordinate format as the screen, but the angles go
        // through toInt and are truncated: a bearing of 123.6 is shared as 123° although the
        // screen shows 124°.
        val shareText = buildString {
            appendLine("🛸 IFO Sky ID Detection 🛸")
            appendLine()
            appendLine("Object: ${result.displayTitle}")
            appendLine("Confidence: ${result.confidence}%")
            appendLine("Description: ${result.description}")
            
            // Add movement if available
            if (result.technicalDetails.movement.isNotEmpty() && result.technicalDetails.movement != "N/A" && result.technicalDetails.movement != "Unknown") {
                appendLine("Movement: ${result.technicalDetails.movement}")
            }
            
            // Add type if available
            if (result.objectType.isNotEmpty() && result.objectType != "None" && result.objectType != "unknown") {
                appendLine("Type: ${result.objectType}")
            }
            
            appendLine()
            appendLine("Location: ${formatCoordinates(sensor)}")
            appendLine("Direction: ${sensor.compassBearing.toInt()}° ${getCompassDirection(sensor.compassBearing)}, ${sensor.elevationAngle.toInt()}° elevation")
            
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss 'UTC'", Locale.US)
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            appendLine("Time: ${dateFormat.format(Date(sensor.timestamp))}")
            appendLine()
            appendLine("#AlvaLor #SkyIdentification #UFO")
        }
        
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareText)
            putExtra(Intent.EXTRA_SUBJECT, "Sky Object Detection - ${result.displayTitle}")
        }
        
        // createChooser makes the system show the app picker each time rather than going straight
        // to a default handler for ACTION_SEND.
        startActivity(Intent.createChooser(intent, "Share Detection"))
    }
    
    private fun calculatePointsAndCreateSubmission(createSubmission: Boolean) {
        val result = analysisResult ?: return
        val sensor = sensorData ?: return
        // On a recreated screen the points are recomputed locally instead of submitting again.
        // Setting submissionCreated lets onResume, which runs after onCreate, restart polling
        // without a new server call.
        if (!createSubmission) {
            pointBreakdown = PointCalculator.calculatePoints(result, sensor).also { displayPointsEarned(it) }
            submissionCreated = true
            return
        }
        
        // Get current user or create anonymous account
        val currentUser = authManager.getCurrentUser()
        // A missing user is replaced by an anonymous sign-in so that every submission has an owner
        // id; both branches then hand off to the same coroutine.
        if (currentUser == null) {
            // Create anonymous account if not logged in
            val anonymousUser = authManager.signInAnonymously()
            processSubmission(anonymousUser.id, result, sensor)
        } else {
            processSubmission(currentUser.id, result, sensor)
        }
    }
    
    private fun processSubmission(userId: String, result: AnalysisResult, sensor: SensorData) {
        // Runs in lifecycleScope, so the save and its callbacks are tied to this activity's
        // lifetime.
        lifecycleScope.launch {
            try {
                // Create submission with points
                val submissionResult = databaseService.createSubmissionWithPoints(
                    userId = userId,
                    imagePath = imagePath,
                    analysisResult = result,
                    sensorData = sensor
                )
                
                // The success value is destructured into the submission and its breakdown, and
                // only the breakdown is used. User stats are updated before the points appear, and
                // polling starts only here, so a failed save leaves the live total off.
                submissionResult.onSuccess { (submission, breakdown) ->
                    pointBreakdown = breakdown
                    submissionCreated = true
                    
                    // Update user stats
                    authManager.updateUserStats(breakdown.totalPoints, result.is_anomalous)
                    
                    runOnUiThread {
                        displayPointsEarned(breakdown)
                        
                        // Start real-time point updates
                        startLivePointUpdates()
                    }
                }
                
                // A failure returned in the Result and an exception thrown by the call both end in
                // a short Toast, with no retry and no points shown.
                submissionResult.onFailure { error ->
                    runOnUiThread {
                        Toast.makeText(this@ResultsActivity, 
                            "Failed to save submission: ${error.message}", 
                            Toast.LENGTH_SHORT).show()
                    }
                }
                
            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(this@ResultsActivity, 
                        "Error processing submission: ${e.message}", 
                        Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    
    private fun displayPointsEarned(breakdown: PointCalculator.PointBreakdown) {
        binding.pointsEarnedText.text = "+${breakdown.totalPoints} points"
        // Tier names are matched exactly in the colour choice below, so any other tier is shown in
        // white.
        binding.qualityTierText.text = breakdown.tier
        
        // Set color based on tier
        val tierColor = when (breakdown.tier) {
            "Excellent" -> getColor(R.color.alien_green)
            "Good" -> getColor(R.color.ufo_green)
            "Medium" -> getColor(R.color.plasma_green)
            "Basic" -> getColor(R.color.orange)
            else -> getColor(R.color.white)
        }
        binding.pointsEarnedText.setTextColor(tierColor)
        binding.qualityTierText.setTextColor(tierColor)
        
        // Show breakdown
        binding.pointBreakdownText.text = buildString {
            // For base 50, multiplier 1.5 and bonus 20 this builds "Base: 50 pts × 1.5 + 20
            // bonus". A multiplier of exactly 1.0 and a bonus of 0 are left out, giving just
            // "Base: 50 pts".
            append("Base: ${breakdown.basePoints} pts")
            if (breakdown.typeMultiplier != 1.0) {
                append(" × ${String.format("%.1f", breakdown.typeMultiplier)}")
            }
            if (breakdown.bonusPoints > 0) {
                append(" + ${breakdown.bonusPoints} bonus")
            }
        }
        
        // Show the points section
        binding.pointsSection.visibility = View.VISIBLE
        
        // Show success message
        Toast.makeText(this, 
            "Earned ${breakdown.totalPoints} points! (${breakdown.tier})", 
            Toast.LENGTH_LONG).show()
    }
    
    private fun startLivePointUpdates() {
        val userId = currentUserId ?: return
        
        // Cancel any existing update job
        pointUpdateJob?.cancel()
        
        // Cancelling first keeps only one polling loop, even when both onResume and the success
        // callback call here. The initial wait plus the delay at the top of each pass put the
        // first fetch 10 s after the start, then one every 5 s, and each restart resets that.
        pointUpdateJob = lifecycleScope.launch {
            // Initial wait before the polling loop starts
            delay(pointUpdateIntervalMs)
            while (true) { // Will be cancelled when activity is destroyed
                delay(pointUpdateIntervalMs)
                
                try {
                    val summaryResult = databaseService.getUserPointSummary(userId)
                    summaryResult.onSuccess { summary ->
                        runOnUiThread {
                            // Update the total points display
                            updateLivePointDisplay(summary.totalPoints)
                        }
                    }
                    
                    // Errors, whether returned in the Result or thrown, are only logged, and
                    // polling carries on.
                    summaryResult.onFailure { error ->
                        Log.e("ResultsActivity", "Live point update failed: ${error.message}")
                    }
                } catch (e: Exception) {
                    Log.e("ResultsActivity", "Live point update error: ${e.message}")
                }
            }
        }
    }
    
    /**
     * Compares the server total with this submission's points. With a breakdown of 30 and a total
     * of 120, the line becomes "+30 points • Live Total: 120". A total of 30 or less leaves the
     * text as it is, and nothing later resets it.
     */
    private fun updateLivePointDisplay(newTotalPoints: Int) {
        // Update the total points display in the UI if it increased
        if (pointBreakdown != null) {
            if (newTotalPoints > (pointBreakdown?.totalPoints ?: 0)) {
                // Only show if it's actually increased
                binding.pointsEarnedText.text = "+${pointBreakdown?.totalPoints} points • Live Total: $newTotalPoints"
            }
        }
    }
    
    /**
     * On first creation submissionCreated is still false at this point, so polling starts from the
     * success callback instead; after a pause, or on a recreated screen, it restarts from here.
     */
    override fun onResume() {
        super.onResume()
        // Restart live updates if activity resumes
        if (submissionCreated && currentUserId != null) {
            startLivePointUpdates()
        }
    }
    
    override fun onPause() {
        super.onPause()
        // Stop live updates while paused
        pointUpdateJob?.cancel()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        pointUpdateJob?.cancel()
    }
}
