/*
 * Shows a signed-in user's point summary, recent point history and wallet status, and refreshes
 * them in the background. Setup in onViewCreated creates the database service and wallet manager,
 * then wires the list, the buttons and the first load. Loads fetch the summary and then up to 20
 * history rows for currentUserId, and write the results into the binding. A coroutine loop repeats
 * a quiet version of that load every 30 seconds until it is paused, toggled off or the view is
 * destroyed. The wallet dialogs read and clear state through WalletManager and then redraw the
 * wallet labels.
 */
package com.alvalor.skyid.fragments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvalor.skyid.R
import com.alvalor.skyid.WalletSetupActivity
import com.alvalor.skyid.adapters.PointHistoryAdapter
import com.alvalor.skyid.auth.AuthManager
import com.alvalor.skyid.database.DatabaseService
import com.alvalor.skyid.database.UserPointSummary
import com.alvalor.skyid.databinding.FragmentPointsDashboardBinding
import com.alvalor.skyid.utils.WalletManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PointsDashboardFragment : Fragment() {
    
    /**
     * Non-null only between onCreateView and onDestroyView, so the fragment does not hold the view
     * tree after the view is gone.
     */
    private var _binding: FragmentPointsDashboardBinding? = null
    /**
     * Throws when no view exists; code that can run later (the delayed error hide, the refresh
     * loop, the button state) reads _binding with safe calls instead.
     */
    private val binding get() = _binding!!
    
    private lateinit var databaseService: DatabaseService
    private lateinit var pointHistoryAdapter: PointHistoryAdapter
    private lateinit var walletManager: WalletManager
    
    /**
     * Holds at most one refresh loop, because startAutoUpdates cancels the previous one before
     * launching another.
     */
    private var autoUpdateJob: Job? = null
    private val updateIntervalMs = 30000L // 30 seconds
    /**
     * onPause cancels only the job and leaves this flag true, so onResume restarts the loop; only
     * the long-press toggle sets it to false.
     */
    private var isAutoUpdateEnabled = true
    
    /**
     * This is the key for every summary and history query: the signed-in user, once the view is
     * created, else this placeholder.
     */
    private var currentUserId = "default-user-id"
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPointsDashboardBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        databaseService = DatabaseService()
        walletManager = WalletManager(requireContext())
        // With no signed-in user, currentUserId keeps its placeholder, and every query below runs
        // with it.
        AuthManager(requireContext()).getCurrentUser()?.let { currentUserId = it.id }
        
        // These calls must follow the assignments above, since loadUserData needs databaseService,
        // currentUserId and the adapter.
        setupRecyclerView()
        setupClickListeners()
        updateWalletUI()
        loadUserData()
        startAutoUpdates()
    }
    
    private fun setupRecyclerView() {
        pointHistoryAdapter = PointHistoryAdapter()
        binding.pointHistoryRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = pointHistoryAdapter
        }
    }
    
    private fun setupClickListeners() {
        binding.refreshButton.setOnClickListener {
            loadUserData()
        }
        
        binding.viewLeaderboardButton.setOnClickListener {
            // No action yet
        }
        
        binding.viewAchievementsButton.setOnClickListener {
            // No action yet
        }
        
        binding.manageWalletButton.setOnClickListener {
            showWalletManagementDialog()
        }
        
        // Long press to toggle auto-updates
        binding.refreshButton.setOnLongClickListener {
            toggleAutoUpdates()
            true
        }
    }
    
    /**
     * Shows the spinner, then fetches on the view's lifecycle scope so the coroutine is cancelled
     * with the view; the finally block hides the spinner whether the calls succeed, fail or throw.
     */
    private fun loadUserData() {
        showLoading(true)
        
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Load point summary
                val summaryResult = databaseService.getUserPointSummary(currentUserId)
                // The summary and history calls run one after the other; a summary failure only
                // shows an error, and the history is still fetched.
                summaryResult.onSuccess { summary ->
                    displayPointSummary(summary)
                }.onFailure { error ->
                    showError("Failed to load point summary: ${error.message}")
                }
                
                // Load point history
                val historyResult = databaseService.getUserPointHistory(currentUserId, 20)
                historyResult.onSuccess { history ->
                    pointHistoryAdapter.submitList(history)
                    // The empty-state view appears only when the call succeeds with zero rows; a
                    // failed call leaves it as it was.
                    binding.historyEmptyState.visibility = if (history.isEmpty()) View.VISIBLE else View.GONE
                }.onFailure { error ->
                    showError("Failed to load point history: ${error.message}")
                }
                
            } catch (e: Exception) {
                showError("Failed to load data: ${e.message}")
            } finally {
                showLoading(false)
            }
        }
    }
    
    private fun displayPointSummary(summary: UserPointSummary) {
        with(binding) {
            // Main stats
            totalPointsText.text = summary.totalPoints.toString()
            // Rank names are compared as exact strings below, both here and in getRankColor.
            currentRankText.text = summary.currentRank
            totalSubmissionsText.text = summary.totalSubmissions.toString()
            
            // Rank progress
            val progressPercentage = when (summary.currentRank) {
                "Observer" -> ((500 - summary.rankProgress) * 100 / 500).coerceIn(0, 100)
                "Sky Watcher" -> ((1000 - summary.rankProgress) * 100 / 1000).coerceIn(0, 100)
                "Star Tracker" -> ((3000 - summary.rankProgress) * 100 / 3000).coerceIn(0, 100)
                "UFO Hunter" -> ((5000 - summary.rankProgress) * 100 / 5000).coerceIn(0, 100)
                "Rookie" -> ((500 - summary.rankProgress) * 100 / 500).coerceIn(0, 100)
                else -> 100
            }
            
            // The percentage is the share of the current rank's span already covered, since
            // rankProgress is the points still needed. For "Observer" (500 to 1000 points) with
            // rankProgress 250: (500 - 250) * 100 / 500 = 50. "Sky Master" and unknown ranks fall
            // to the else branch and show a full bar.
            rankProgressBar.progress = progressPercentage
            pointsToNextRankText.text = "Next rank in ${summary.rankProgress} points"
            
            // Points breakdown
            pointsTodayText.text = summary.pointsToday.toString()
            pointsWeekText.text = summary.pointsThisWeek.toString()
            pointsMonthText.text = summary.pointsThisMonth.toString()
            
            // Quick stats
            currentStreakText.text = "${summary.currentStreak} days"
            // averageQuality is treated as a fraction, so 0.853 becomes "85.3%".
            averageQualityText.text = "${String.format("%.1f", summary.averageQuality * 100)}%"
            bestSubmissionText.text = "${summary.bestSingleSubmission} points"
            
            // Color the rank text and progress bar by rank
            val rankColor = getRankColor(summary.currentRank)
            currentRankText.setTextColor(rankColor)
            // The same colour tints both the rank label and the bar, so they always match.
            rankProgressBar.progressTintList = ColorStateList.valueOf(rankColor)
        }
    }
    
    private fun getRankColor(rank: String): Int {
        // This covers the same rank names as the progress switch plus "Sky Master"; any other
        // string is shown in white.
        return when (rank) {
            "Rookie" -> requireContext().getColor(R.color.rookie_gray)
            "Observer" -> requireContext().getColor(R.color.observer_blue)
            "Sky Watcher" -> requireContext().getColor(R.color.plasma_green)
            "Star Tracker" -> requireContext().getColor(R.color.ufo_green)
            "UFO Hunter" -> requireContext().getColor(R.color.alien_green)
            "Sky Master" -> requireContext().getColor(R.color.gold)
            else -> requireContext().getColor(R.color.white)
        }
    }
    
    private fun showLoading(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
        // Disabling the refresh button during a load stops a tap from starting a second,
        // overlapping load.
        binding.refreshButton.isEnabled = !show
        binding.dashboardScrollView.isEnabled = !show
    }
    
    private fun showError(message: String) {
        binding.errorText.text = message
        binding.errorText.visibility = View.VISIBLE
        
        // Hide error after 5 seconds
        binding.errorText.postDelayed({
            // Safe calls are used because the view may be destroyed within the 5000 ms.
            _binding?.errorText?.visibility = View.GONE
        }, 5000)
    }
    
    private fun updateWalletUI() {
        val walletAddress = walletManager.getWalletAddress()
        val walletType = walletManager.getWalletType()
        
        // Connection is decided by whether an address is stored, not by hasWallet(), which the
        // dialog below uses.
        if (walletAddress != null) {
            binding.walletStatusText.text = "$walletType wallet connected"
            binding.walletAddressText.text = walletManager.getDisplayAddress()
            binding.walletAddressText.visibility = View.VISIBLE
        } else {
            binding.walletStatusText.text = "No wallet connected"
            binding.walletAddressText.text = "Connect your wallet to secure your points across devices"
            // The address line is visible in both branches; without a wallet it holds a prompt
            // instead of an address.
            binding.walletAddressText.visibility = View.VISIBLE
        }
    }
    
    private fun showWalletManagementDialog() {
        val hasWallet = walletManager.hasWallet()
        // The position of each option in this array is the `which` index handled below.
        val options = if (hasWallet) {
            arrayOf("View Wallet Details", "Change Wallet", "Disconnect Wallet")
        } else {
            arrayOf("Connect Wallet")
        }
        
        AlertDialog.Builder(requireContext())
            .setTitle("Wallet Management")
            .setItems(options) { _, which ->
                when {
                    // hasWallet is captured when the dialog is built, so index 0 means "Connect"
                    // or "View details" depending on that snapshot.
                    !hasWallet && which == 0 -> navigateToWalletSetup()
                    hasWallet && which == 0 -> showWalletDetails()
                    hasWallet && which == 1 -> showChangeWalletWarning()
                    hasWallet && which == 2 -> showDisconnectWalletWarning()
                }
            }
            .show()
    }
    
    private fun showWalletDetails() {
        val walletAddress = walletManager.getWalletAddress()
        val walletType = walletManager.getWalletType()
        
        AlertDialog.Builder(requireContext())
            .setTitle("Wallet Details")
            .setMessage("Type: $walletType\n\nAddress:\n$walletAddress")
            .setPositiveButton("OK", null)
            .setNeutralButton("Copy Address") { _, _ ->
                val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The address is copied exactly as returned by the manager, not the shortened
                // display form.
                val clip = ClipData.newPlainText("Wallet Address", walletAddress)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(requireContext(), "Address copied to clipboard", Toast.LENGTH_SHORT).show()
            }
            .show()
    }
    
    private fun showChangeWalletWarning() {
        AlertDialog.Builder(requireContext())
            .setTitle("⚠️ Change Wallet Warning")
            .setMessage("Changing your wallet will disconnect your current points from this device. Your points are tied to your wallet address.\n\nAre you sure you want to continue?")
            .setPositiveButton("Continue") { _, _ ->
                navigateToWalletSetup()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
    
    private fun showDisconnectWalletWarning() {
        AlertDialog.Builder(requireContext())
            .setTitle("⚠️ Disconnect Wallet Warning")
            .setMessage("Disconnecting your wallet will:\n\n• Store points locally on this device only\n• Risk losing points if you uninstall the app\n• Require wallet reconnection to sync points\n\nAre you sure you want to disconnect?")
            .setPositiveButton("Disconnect") { _, _ ->
                walletManager.clearWallet()
                // Redraws right after clearing so the labels show the cleared state without
                // waiting for onResume.
                updateWalletUI()
                Toast.makeText(requireContext(), "Wallet disconnected", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
    
    private fun navigateToWalletSetup() {
        val intent = Intent(requireContext(), WalletSetupActivity::class.java)
        // When the setup activity closes, onResume runs updateWalletUI and loadUserData, so a
        // newly set wallet appears on return.
        startActivity(intent)
    }
    
    private fun startAutoUpdates() {
        // Callers that turn updates back on must set the flag first, or this returns without
        // starting a loop.
        if (!isAutoUpdateEnabled) return
        
        autoUpdateJob?.cancel()
        // This uses the fragment's scope, not the view's, so the job can outlive the view; the
        // _binding check below stops it from touching a destroyed view.
        autoUpdateJob = lifecycleScope.launch {
            while (isAutoUpdateEnabled) {
                // The wait comes first, so the first quiet refresh happens 30000 ms after start;
                // immediate loads come from onViewCreated and onResume.
                delay(updateIntervalMs)
                if (isAutoUpdateEnabled && _binding != null) {
                    loadUserDataSilently()
                }
            }
        }
        
        // Reflect the auto-update state on the refresh button
        updateRefreshButtonState()
    }
    
    /**
     * Unlike onPause, this clears the flag, so onResume will not restart the loop.
     */
    private fun stopAutoUpdates() {
        isAutoUpdateEnabled = false
        autoUpdateJob?.cancel()
        autoUpdateJob = null
        updateRefreshButtonState()
    }
    
    /**
     * Only the long press on the refresh button reaches this method.
     */
    private fun toggleAutoUpdates() {
        if (isAutoUpdateEnabled) {
            stopAutoUpdates()
            Toast.makeText(requireContext(), "Auto-refresh disabled", Toast.LENGTH_SHORT).show()
        } else {
            // Set before the call because startAutoUpdates returns early while the flag is false.
            isAutoUpdateEnabled = true
            startAutoUpdates()
            Toast.makeText(requireContext(), "Auto-refresh enabled (every 30s)", Toast.LENGTH_SHORT).show()
        }
    }
    
    private fun updateRefreshButtonState() {
        // The button text shows the loop setting ("Auto") rather than whether a load is running.
        _binding?.refreshButton?.let { button ->
            if (isAutoUpdateEnabled) {
                button.text = "🔄 Auto"
                button.alpha = 0.8f
            } else {
                button.text = "🔄 Refresh"
                button.alpha = 1.0f
            }
        }
    }
    
    /**
     * Same two fetches as loadUserData, but with no spinner and no error banner: failures go to
     * the log, so a background refresh never disables the button or shows a message.
     */
    private fun loadUserDataSilently() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Load point summary without showing loading state
                val summaryResult = databaseService.getUserPointSummary(currentUserId)
                summaryResult.onSuccess { summary ->
                    displayPointSummary(summary)
                }.onFailure { error ->
                    Log.e("PointsDashboard", "Silent update failed: ${error.message}")
                }
                
                // Load point history
                val historyResult = databaseService.getUserPointHistory(currentUserId, 20)
                historyResult.onSuccess { history ->
                    pointHistoryAdapter.submitList(history)
                    // A safe call guards the empty-state view, unlike the plain binding access in
                    // loadUserData.
                    _binding?.historyEmptyState?.let { emptyState ->
                        emptyState.visibility = if (history.isEmpty()) View.VISIBLE else View.GONE
                    }
                }.onFailure { error ->
                    Log.e("PointsDashboard", "Silent history update failed: ${error.message}")
                }
                
            } catch (e: Exception) {
                Log.e("PointsDashboard", "Silent update error: ${e.message}")
                // Don't show error UI for silent updates
            }
        }
    }
    
    override fun onResume() {
        super.onResume()
        updateWalletUI()
        // Restart auto-updates if they were enabled
        if (isAutoUpdateEnabled && autoUpdateJob?.isActive != true) {
            startAutoUpdates()
        }
        // Also do an immediate load
        loadUserData()
    }
    
    override fun onPause() {
        super.onPause()
        // Pause auto-updates when fragment is not visible
        autoUpdateJob?.cancel()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // The job is cancelled before the binding is cleared, so a loop waiting on its delay does
        // not wake up and refresh a missing view.
        autoUpdateJob?.cancel()
        _binding = null
    }
}
