/*
 * Shows the current user's point summary and point history, fetched from DatabaseService, and
 * re-fetches them on a timer while the screen is in front. onCreate builds the views, takes the
 * user id from AuthManager, then starts one load and the refresh loop. onResume loads again and
 * restarts the loop if onPause cancelled it. Each load runs on lifecycleScope, fetches the summary
 * and then the history, and writes into the same binding and adapter. A visible load drives the
 * spinner and shows errors, while a silent load only logs them. A long press on the refresh button
 * flips isAutoUpdateEnabled, which the loop, onResume and the button label all read.
 */
package com.alvalor.skyid

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvalor.skyid.adapters.PointHistoryAdapter
import com.alvalor.skyid.auth.AuthManager
import com.alvalor.skyid.database.DatabaseService
import com.alvalor.skyid.database.UserPointSummary
import com.alvalor.skyid.databinding.ActivityPointsDashboardBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PointsDashboardActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPointsDashboardBinding
    private lateinit var databaseService: DatabaseService
    private lateinit var pointHistoryAdapter: PointHistoryAdapter
    /**
     * Holds the running refresh loop. startAutoUpdates replaces it, onPause and onDestroy cancel
     * it, and stopAutoUpdates also sets it to null.
     */
    private var autoUpdateJob: Job? = null
    
    /**
     * Kept when AuthManager returns no user, so both queries then run against this fixed id.
     */
    private var currentUserId = "default-user-id"
    
    // Auto-update interval in milliseconds (30 seconds)
    private val updateIntervalMs = 30_000L
    /**
     * User-controlled switch. onPause cancels the job but leaves this true, which is how onResume
     * knows to start the loop again.
     */
    private var isAutoUpdateEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = ActivityPointsDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        databaseService = DatabaseService()
        AuthManager(this).getCurrentUser()?.let { currentUserId = it.id }
        
        setupUI()
        // Must run before loadUserData, because the load coroutine writes into the lateinit
        // pointHistoryAdapter.
        setupRecyclerView()
        setupClickListeners()
        // onResume runs right after onCreate and calls loadUserData as well, so a fresh launch
        // fetches the data twice.
        loadUserData()
        
        // Start auto-update
        startAutoUpdates()
    }
    
    private fun setupUI() {
        // Make status bar transparent for edge-to-edge experience
        window.statusBarColor = Color.TRANSPARENT
        // These flags let the content lay out behind the status bar made transparent above.
        window.decorView.systemUiVisibility = 
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Points Dashboard"
    }
    
    private fun setupRecyclerView() {
        pointHistoryAdapter = PointHistoryAdapter()
        binding.pointHistoryRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@PointsDashboardActivity)
            adapter = pointHistoryAdapter
        }
    }
    
    private fun setupClickListeners() {
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        
        binding.refreshButton.setOnClickListener {
            loadUserData()
        }
        
        binding.viewLeaderboardButton.setOnClickListener {
        }
        
        binding.viewAchievementsButton.setOnClickListener {
        }
        
        // Returning true consumes the long press, so the short-click refresh listener does not
        // also fire.
        binding.refreshButton.setOnLongClickListener {
            toggleAutoUpdates()
            true
        }
    }
    
    private fun loadUserData() {
        showLoading(true)
        
        // Both fetches run one after the other in one coroutine. A failed summary still lets the
        // history load, and a second error replaces the first message in errorText.
        lifecycleScope.launch {
            try {
                // Load point summary
                val summaryResult = databaseService.getUserPointSummary(currentUserId)
                if (summaryResult.isSuccess) {
                    // The !! relies on a successful Result holding a non-null summary.
                    displayPointSummary(summaryResult.getOrNull()!!)
                } else {
                    showError("Failed to load point summary: ${summaryResult.exceptionOrNull()?.message}")
                }
                
                // Load point history
                val historyResult = databaseService.getUserPointHistory(currentUserId, 20)
                if (historyResult.isSuccess) {
                    val history = historyResult.getOrNull()!!
                    pointHistoryAdapter.submitList(history)
                    binding.historyEmptyState.visibility = if (history.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    showError("Failed to load point history: ${historyResult.exceptionOrNull()?.message}")
                }
                
            } catch (e: Exception) {
                showError("Failed to load data: ${e.message}")
            } finally {
                // Runs even when a call throws, so the refresh button is always re-enabled once
                // this coroutine ends.
                showLoading(false)
            }
        }
    }
    
    private fun displayPointSummary(summary: UserPointSummary) {
        // Main stats
        binding.totalPointsText.text = summary.totalPoints.toString()
        binding.currentRankText.text = summary.currentRank
        binding.totalSubmissionsText.text = summary.totalSubmissions.toString()
        
        // Rank progress - calculate based on rank progression
        val progressPercentage = when (summary.currentRank) {
            "Rookie" -> ((500 - summary.rankProgress) * 100 / 500).coerceIn(0, 100)
            "Observer" -> ((500 - summary.rankProgress) * 100 / 500).coerceIn(0, 100)
            "Star Tracker" -> ((3000 - summary.rankProgress) * 100 / 3000).coerceIn(0, 100)
            "Sky Watcher" -> ((1000 - summary.rankProgress) * 100 / 1000).coerceIn(0, 100)
            "UFO Hunter" -> ((5000 - summary.rankProgress) * 100 / 5000).coerceIn(0, 100)
            else -> 100
        }
        // rankProgress is treated as the points still needed, and integer division gives the bar's
        // percentage. For example, Rookie with 125 points left gives (500-125)*100/500 = 75. A
        // value above the rank's span would go negative and is clamped to 0. Any rank with no case
        // here, "Sky Master" included, shows a full bar.
        binding.rankProgressBar.progress = progressPercentage
        // The same rankProgress value is shown as the number of points remaining.
        binding.pointsToNextRankText.text = "Next rank in ${summary.rankProgress} points"
        
        // Period stats
        binding.pointsTodayText.text = summary.pointsToday.toString()
        binding.pointsWeekText.text = summary.pointsThisWeek.toString()
        binding.pointsMonthText.text = summary.pointsThisMonth.toString()
        
        // Additional info
        binding.currentStreakText.text = "${summary.currentStreak} days"
        // Scaled by 100 with one decimal, so 0.873 becomes "87.3%". String.format uses the default
        // locale, so the decimal separator may be a comma.
        binding.averageQualityText.text = "${String.format("%.1f", summary.averageQuality * 100)}%"
        binding.bestSubmissionText.text = "${summary.bestSingleSubmission} points"
        
        // Update rank color based on current rank
        val rankColor = getRankColor(summary.currentRank)
        binding.currentRankText.setTextColor(rankColor)
        // The rank color from getRankColor tints both the rank label and the progress bar.
        binding.rankProgressBar.progressTintList = ColorStateList.valueOf(rankColor)
    }
    
    /**
     * Each known rank name maps to a color resource, and any unmatched name falls back to white.
     */
    private fun getRankColor(rank: String): Int {
        return when (rank) {
            "Rookie" -> getColor(R.color.rookie_gray)
            "Star Tracker" -> getColor(R.color.ufo_green)
            "UFO Hunter" -> getColor(R.color.alien_green)
            "Sky Watcher" -> getColor(R.color.plasma_green)
            "Observer" -> getColor(R.color.observer_blue)
            "Sky Master" -> getColor(R.color.gold)
            else -> getColor(R.color.white)
        }
    }
    
    private fun showLoading(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
        // Disabling refresh stops a manual load from starting while one is already shown as in
        // progress. Silent loads never call this method.
        binding.refreshButton.isEnabled = !show
        binding.dashboardScrollView.isEnabled = !show
    }
    
    private fun showError(message: String) {
        binding.errorText.text = message
        // Each call posts its own hide after 5000 ms. Hides still pending from earlier calls are
        // not removed.
        binding.errorText.visibility = View.VISIBLE
        
        // Hide error after 5 seconds
        binding.errorText.postDelayed({
            binding.errorText.visibility = View.GONE
        }, 5000)
    }
    
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
    
    override fun onResume() {
        super.onResume()
        // Restart auto-updates when activity resumes
        if (isAutoUpdateEnabled && autoUpdateJob?.isActive != true) {
            startAutoUpdates()
        }
        // Refresh data when activity resumes
        loadUserData()
    }
    
    /**
     * Only the loop is cancelled here. A load coroutine that has already been launched keeps
     * running in lifecycleScope.
     */
    override fun onPause() {
        super.onPause()
        // Stop auto-updates when activity is paused
        autoUpdateJob?.cancel()
    }
    
    /**
     * lifecycleScope is cancelled at destroy anyway. This cancels the job explicitly as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Clean up auto-update job
        autoUpdateJob?.cancel()
    }
    
    private fun startAutoUpdates() {
        // Returns early when the flag is off, so toggleAutoUpdates has to set the flag before it
        // calls this.
        if (!isAutoUpdateEnabled) return
        
        // Cancelling first ensures only one loop is alive after repeated calls.
        autoUpdateJob?.cancel() // Cancel any existing job
        autoUpdateJob = lifecycleScope.launch {
            while (isAutoUpdateEnabled) {
                // The first automatic refresh comes one full interval after the start, not at
                // once. Cancelling the job ends the loop at this suspension point.
                delay(updateIntervalMs)
                if (isAutoUpdateEnabled) { // Check again after delay
                    // loadUserDataSilently launches a separate coroutine in lifecycleScope, not a
                    // child of this job. The loop does not wait for it, and cancelling the loop
                    // does not stop a load that has already begun.
                    loadUserDataSilently()
                }
            }
        }
        updateRefreshButtonState()
    }
    
    private fun stopAutoUpdates() {
        // Clearing the flag, not just cancelling the job, keeps onResume from restarting the loop.
        isAutoUpdateEnabled = false
        autoUpdateJob?.cancel()
        autoUpdateJob = null
        updateRefreshButtonState()
    }
    
    private fun toggleAutoUpdates() {
        if (isAutoUpdateEnabled) {
            stopAutoUpdates()
            Toast.makeText(this, "Auto-refresh disabled", Toast.LENGTH_SHORT).show()
        } else {
            // Set before startAutoUpdates, which returns at once while the flag is false.
            isAutoUpdateEnabled = true
            startAutoUpdates()
            Toast.makeText(this, "Auto-refresh enabled (every 30s)", Toast.LENGTH_SHORT).show()
        }
    }
    
    private fun updateRefreshButtonState() {
        if (isAutoUpdateEnabled) {
            // The "Auto" label and lower alpha mark that periodic refresh is on. The else branch
            // restores the manual label and full opacity.
            binding.refreshButton.text = "🔄 Auto"
            binding.refreshButton.alpha = 0.8f
        } else {
            binding.refreshButton.text = "🔄 Refresh"
            binding.refreshButton.alpha = 1.0f
        }
    }
    
    /**
     * Repeats loadUserData step for step but skips showLoading and errorText, and logs failures
     * under the "PointsDashboard" tag instead. It writes to the same views and adapter, so
     * whichever load finishes last sets what is shown.
     */
    private fun loadUserDataSilently() {
        // Load data without showing loading indicator (for auto-updates)
        lifecycleScope.launch {
            try {
                // Load point summary
                val summaryResult = databaseService.getUserPointSummary(currentUserId)
                if (summaryResult.isSuccess) {
                    displayPointSummary(summaryResult.getOrNull()!!)
                } else {
                    // Log error but don't show to user for silent updates
                    Log.e("PointsDashboard", "Silent update failed: ${summaryResult.exceptionOrNull()?.message}")
                }
                
                // Load point history
                val historyResult = databaseService.getUserPointHistory(currentUserId, 20)
                if (historyResult.isSuccess) {
                    val history = historyResult.getOrNull()!!
                    pointHistoryAdapter.submitList(history)
                    binding.historyEmptyState.visibility = if (history.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    // Log error but don't show to user for silent updates
                    Log.e("PointsDashboard", "Silent history update failed: ${historyResult.exceptionOrNull()?.message}")
                }
                
            } catch (e: Exception) {
                // Log error but don't show to user for silent updates
                Log.e("PointsDashboard", "Silent update error: ${e.message}")
            }
        }
    }
}
