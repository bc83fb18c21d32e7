/*
 * Shows a list of PointHistory records in a RecyclerView, one row per record. ListAdapter takes
 * submitted lists and uses the diff callback to decide which rows to add, move or rebind.
 * onCreateViewHolder inflates the item layout, and onBindViewHolder passes the row's record to the
 * holder's bind, which fills every view from that record. The tier name picks one color, which is
 * then shared by the label, indicator and progress bar. Optional reasoning text gets a show/hide
 * toggle whose state is kept only in the view's visibility.
 */
package com.alvalor.skyid.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.alvalor.skyid.R
import com.alvalor.skyid.database.PointHistory
import com.alvalor.skyid.databinding.ItemPointHistoryBinding
import java.text.SimpleDateFormat
import java.util.Locale

class PointHistoryAdapter : ListAdapter<PointHistory, PointHistoryAdapter.PointHistoryViewHolder>(PointHistoryDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointHistoryViewHolder {
        val binding = ItemPointHistoryBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return PointHistoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PointHistoryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class PointHistoryViewHolder(
        private val binding: ItemPointHistoryBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(pointHistory: PointHistory) {
            // Points earned
            binding.pointsEarnedText.text = "+${pointHistory.totalPoints}"
            
            // Quality tier and score
            binding.qualityTierText.text = pointHistory.qualityTier
            // The color is looked up once and reused for the text, the indicator and the progress
            // tint, so all three match.
            val tierColor = getTierColor(pointHistory.qualityTier)
            binding.qualityTierText.setTextColor(tierColor)
            binding.qualityTierIndicator.setColorFilter(tierColor)
            
            // Quality score
            binding.qualityScoreText.text = "${String.format("%.1f", pointHistory.qualityScore * 100)}%"
            // qualityScore is read as a fraction: 0.856 shows "85.6%" above and sets progress to
            // 85 here, because toInt truncates rather than rounds.
            binding.qualityProgressBar.progress = (pointHistory.qualityScore * 100).toInt()
            binding.qualityProgressBar.progressTintList = ColorStateList.valueOf(tierColor)
            
            // Points breakdown
            binding.basePointsText.text = "Base: ${pointHistory.basePoints}"
            binding.multiplierText.text = "\u00d7${String.format("%.1f", pointHistory.typeMultiplier)}"
            
            // Both branches set visibility because a recycled holder may still show the previous
            // row's bonus.
            if (pointHistory.bonusPoints > 0) {
                binding.bonusPointsText.visibility = View.VISIBLE
                binding.bonusPointsText.text = "Bonus: +${pointHistory.bonusPoints}"
            } else {
                binding.bonusPointsText.visibility = View.GONE
            }
            
            // Date
            val dateFormat = SimpleDateFormat("MMM dd, HH:mm", Locale.getDefault())
            // A null value, or text that throws or parses to null, ends as "Unknown".
            // DateFormat.parse(String) need not consume the whole string, so trailing text after
            // the seconds, such as fractions or a zone, is ignored and the time is read in the
            // device's zone.
            pointHistory.awardedAt?.let { dateString ->
                try {
                    val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                    val date = inputFormat.parse(dateString)
                    binding.dateText.text = date?.let { dateFormat.format(it) } ?: "Unknown"
                } catch (e: Exception) {
                    binding.dateText.text = "Unknown"
                }
            } ?: run {
                binding.dateText.text = "Unknown"
            }
            
            // Reasoning section
            setupReasoningToggle(pointHistory.reasoning)
        }

        private fun setupReasoningToggle(reasoning: String?) {
            if (reasoning.isNullOrBlank()) {
                binding.reasoningSection.visibility = View.GONE
            } else {
                binding.reasoningSection.visibility = View.VISIBLE
                binding.reasoningText.text = reasoning
                // The details start collapsed on every bind, and the listener is set again each
                // time, so a recycled row never keeps the prior row's expanded state.
                binding.reasoningText.visibility = View.GONE
                binding.reasoningToggle.text = "Show Details"
                
                binding.reasoningToggle.setOnClickListener {
                    // The current visibility is the only toggle state, and the button label is
                    // kept in step with it.
                    if (binding.reasoningText.visibility == View.VISIBLE) {
                        binding.reasoningText.visibility = View.GONE
                        binding.reasoningToggle.text = "Show Details"
                    } else {
                        binding.reasoningText.visibility = View.VISIBLE
                        binding.reasoningToggle.text = "Hide Details"
                    }
                }
            }
        }

        private fun getTierColor(tier: String): Int {
            // Matching is exact and case-sensitive, so any other tier string, including a
            // different case, falls to white.
            return when (tier) {
                "Excellent" -> ContextCompat.getColor(binding.root.context, R.color.alien_green)
                "Good" -> ContextCompat.getColor(binding.root.context, R.color.ufo_green)
                "Medium" -> ContextCompat.getColor(binding.root.context, R.color.plasma_green)
                "Basic" -> ContextCompat.getColor(binding.root.context, R.color.orange)
                else -> ContextCompat.getColor(binding.root.context, R.color.white)
            }
        }
    }

    private class PointHistoryDiffCallback : DiffUtil.ItemCallback<PointHistory>() {
        override fun areItemsTheSame(oldItem: PointHistory, newItem: PointHistory): Boolean {
            // The id decides whether two entries are the same row, so an edited record with an
            // unchanged id is rebound in place rather than removed and re-added.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: PointHistory, newItem: PointHistory): Boolean {
            // Uses PointHistory's equals, and a false result makes the row rebind.
            return oldItem == newItem
        }
    }
}
