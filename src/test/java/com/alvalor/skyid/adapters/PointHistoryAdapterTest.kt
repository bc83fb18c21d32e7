/*
 * Checks how one point-history row is rendered. Each case builds a fresh view holder from
 * PointHistoryAdapter and binds a PointHistory to it. The holder's item view is then wrapped again
 * in ItemPointHistoryBinding so the assertions can reach the child views. The entry field is the
 * baseline that the other cases vary with copy().
 */
package com.alvalor.skyid.adapters

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import com.alvalor.skyid.R
import com.alvalor.skyid.database.PointHistory
import com.alvalor.skyid.databinding.ItemPointHistoryBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PointHistoryAdapterTest {

    /**
     * Rows get the app theme on top of the test application, so their views see the same theme as
     * in the app.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_IFOSkyIdentifier)

    private fun row(history: PointHistory): ItemPointHistoryBinding {
        // The FrameLayout only serves as the parent for inflation and is never attached. View type
        // 0 is the only one these tests use.
        val holder = PointHistoryAdapter().createViewHolder(FrameLayout(context), 0)
        holder.bind(history)
        // The generated bind() finds the child views inside the existing item view instead of
        // inflating new ones. The views asserted on are therefore the ones the holder filled in.
        return ItemPointHistoryBinding.bind(holder.itemView)
    }

    private val entry = PointHistory(
        id = "p1", userId = "u", submissionId = "s", basePoints = 100, typeMultiplier = 0.75, bonusPoints = 10,
        totalPoints = 85, qualityScore = 0.856, qualityTier = "Excellent", reasoning = "Clear shot",
        awardedAt = "2024-05-01T12:30:00.000Z"
    )

    @Test
    fun bindsPointsTierQualityBonusAndDate() {
        val binding = row(entry)
        assertEquals("+85", binding.pointsEarnedText.text.toString())
        assertEquals("Excellent", binding.qualityTierText.text.toString())
        assertEquals(context.getColor(R.color.alien_green), binding.qualityTierText.currentTextColor)
        // A qualityScore of 0.856 is shown as 85.6%, but the progress bar gets 85, not 86, so the
        // bar drops the fraction instead of rounding.
        assertEquals("85.6%", binding.qualityScoreText.text.toString())
        assertEquals(85, binding.qualityProgressBar.progress)
        assertEquals("Base: 100", binding.basePointsText.text.toString())
        // A typeMultiplier of 0.75 is shown with one decimal as ×0.8.
        assertEquals("×0.8", binding.multiplierText.text.toString())
        assertEquals(View.VISIBLE, binding.bonusPointsText.visibility)
        assertEquals("Bonus: +10", binding.bonusPointsText.text.toString())
        // awardedAt is turned into a short month, day and time form.
        assertEquals("May 01, 12:30", binding.dateText.text.toString())
    }

    @Test
    fun otherTiersNoBonusBadDatesAndTheReasoningToggle() {
        // One copy covers four edge cases at once: tier Basic, zero bonus, an awardedAt that is
        // not a timestamp, and reasoning that is only whitespace.
        val basic = row(entry.copy(qualityTier = "Basic", bonusPoints = 0, awardedAt = "yesterday", reasoning = " "))
        assertEquals(context.getColor(R.color.orange), basic.qualityTierText.currentTextColor)
        assertEquals(View.GONE, basic.bonusPointsText.visibility)
        assertEquals("Unknown", basic.dateText.text.toString())
        // Reasoning that is only whitespace counts as empty and hides the whole section.
        assertEquals(View.GONE, basic.reasoningSection.visibility)
        // Tier colour matching is case-sensitive. Lower-case excellent falls back to white instead
        // of the green used for Excellent.
        assertEquals(context.getColor(R.color.white), row(entry.copy(qualityTier = "excellent")).qualityTierText.currentTextColor)
        assertEquals("Unknown", row(entry.copy(awardedAt = null)).dateText.text.toString())

        val detailed = row(entry)
        // Reasoning starts collapsed. Each click on the toggle flips both the text's visibility
        // and the toggle's label.
        assertEquals(View.GONE, detailed.reasoningText.visibility)
        assertEquals("Show Details", detailed.reasoningToggle.text.toString())
        detailed.reasoningToggle.performClick()
        assertEquals(View.VISIBLE, detailed.reasoningText.visibility)
        assertEquals("Hide Details", detailed.reasoningToggle.text.toString())
        assertEquals("Clear shot", detailed.reasoningText.text.toString())
        detailed.reasoningToggle.performClick()
        assertEquals(View.GONE, detailed.reasoningText.visibility)
    }
}
