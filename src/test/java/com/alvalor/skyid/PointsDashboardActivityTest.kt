package com.alvalor.skyid

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PointsDashboardActivityTest {

    @Test
    fun showsTheSummaryAndEmptyHistoryAndTogglesAutoRefresh() {
        val activity = Robolectric.buildActivity(PointsDashboardActivity::class.java).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

        assertEquals("Points Dashboard", activity.supportActionBar!!.title)
        assertEquals("0", text(R.id.totalPointsText))
        assertEquals("Rookie", text(R.id.currentRankText))
        assertEquals(activity.getColor(R.color.rookie_gray), activity.findViewById<TextView>(R.id.currentRankText).currentTextColor)
        assertEquals(0, activity.findViewById<ProgressBar>(R.id.rankProgressBar).progress)
        assertEquals("Next rank in 500 points", text(R.id.pointsToNextRankText))
        assertEquals("0 days", text(R.id.currentStreakText))
        assertEquals("0 points", text(R.id.bestSubmissionText))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.historyEmptyState).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)

        val refresh = activity.findViewById<TextView>(R.id.refreshButton)
        assertEquals("🔄 Auto", refresh.text.toString())
        refresh.performLongClick()
        assertEquals("🔄 Refresh", refresh.text.toString())
        assertEquals("Auto-refresh disabled", ShadowToast.getTextOfLatestToast())
        refresh.performClick()
        assertTrue(refresh.isEnabled)
        refresh.performLongClick()
        assertEquals("🔄 Auto", refresh.text.toString())
        assertEquals("Auto-refresh enabled (every 30s)", ShadowToast.getTextOfLatestToast())

        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .first { it is android.widget.ImageButton }.performClick()
        assertTrue(activity.isFinishing)
    }
}
