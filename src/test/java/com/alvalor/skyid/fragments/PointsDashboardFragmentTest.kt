/*
 * Exercises the points tab of MainTabActivity: the totals and empty history with no wallet, the
 * manage-wallet dialogs and the rank display. Wallet state lives in WalletManager, which the tests
 * write before opening the tab and read after the dialogs act on it. Rank colours and progress are
 * checked by calling the fragment's private display method directly with hand-built summaries.
 */
package com.alvalor.skyid.fragments

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alvalor.skyid.MainTabActivity
import com.alvalor.skyid.R
import com.alvalor.skyid.WalletSetupActivity
import com.alvalor.skyid.database.UserPointSummary
import com.alvalor.skyid.utils.WalletManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PointsDashboardFragmentTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val address = "0x52908400098527886E0F7030069857D2E4169EE7"

    private fun openPointsTab(): Pair<MainTabActivity, PointsDashboardFragment> {
        val activity = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        // Selecting the bottom-navigation item swaps the fragment in. Idling runs the pending
        // transaction before the fragment is looked up.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.nav_points
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return activity to activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as PointsDashboardFragment
    }

    private fun MainTabActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Clicks the manage-wallet button, then the given row of the list dialog it opens. The
     * returned dialog is whatever is latest after idling, which is the follow-up dialog when the
     * row opens one.
     */
    private fun chooseInManageWallet(activity: MainTabActivity, item: Int): AlertDialog {
        activity.findViewById<View>(R.id.manageWalletButton).performClick()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // A view for the row is built from the adapter and handed to performItemClick together
        // with its position and id.
        list.performItemClick(list.adapter.getView(item, null, list), item, item.toLong())
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun AlertDialog.press(button: Int) {
        getButton(button).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun dashboardAndConnectWithoutAWallet() {
        val (activity, _) = openPointsTab()
        assertEquals("0", activity.text(R.id.totalPointsText))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.historyEmptyState).visibility)
        assertEquals("No wallet connected", activity.text(R.id.walletStatusText))

        // A long press toggles auto-refresh. From the starting state it turns auto-refresh off,
        // shows a toast and sets the plain Refresh label.
        activity.findViewById<View>(R.id.refreshButton).performLongClick()
        assertEquals("🔄 Refresh", activity.text(R.id.refreshButton))
        assertEquals("Auto-refresh disabled", ShadowToast.getTextOfLatestToast())

        // Without a wallet, the first row goes straight to WalletSetupActivity.
        chooseInManageWallet(activity, 0)
        assertEquals(WalletSetupActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun walletDetailsCopyChangeAndDisconnect() {
        val wallet = WalletManager(context)
        // The address is stored before the tab opens, so the fragment finds it when it loads.
        wallet.setWalletAddress(address)
        val (activity, _) = openPointsTab()
        assertEquals("Ethereum wallet connected", activity.text(R.id.walletStatusText))
        // The short address form keeps six leading and six trailing characters, unlike the four
        // trailing ones in AuthManager's display name.
        assertEquals("0x5290...169EE7", activity.text(R.id.walletAddressText))

        val details = chooseInManageWallet(activity, 0)
        assertEquals("Type: Ethereum\n\nAddress:\n$address",
            details.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The neutral button of the details dialog copies the full address to the clipboard.
        details.press(AlertDialog.BUTTON_NEUTRAL)
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(address, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Address copied to clipboard", ShadowToast.getTextOfLatestToast())

        // Row 1 asks to change the wallet. Confirming opens the setup screen but leaves the stored
        // address in place.
        chooseInManageWallet(activity, 1).press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(WalletSetupActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(address, wallet.getWalletAddress())

        // Row 2 disconnects the wallet. Confirming clears the stored address and resets the status
        // text.
        chooseInManageWallet(activity, 2).press(AlertDialog.BUTTON_POSITIVE)
        assertNull(wallet.getWalletAddress())
        assertEquals("No wallet connected", activity.text(R.id.walletStatusText))
        assertEquals("Wallet disconnected", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rankProgressAndColours() {
        val (activity, fragment) = openPointsTab()
        // displayPointSummary is private, so the test reaches it through reflection. Renaming the
        // method or changing its parameter breaks this test only at run time.
        val display = PointsDashboardFragment::class.java
            .getDeclaredMethod("displayPointSummary", UserPointSummary::class.java).apply { isAccessible = true }
        // Renders a summary that sets only the rank name, an average quality and the points still
        // needed, then reads back the bar's progress and the rank text's colour.
        fun show(rank: String, toGo: Int): Pair<Int, Int> {
            display.invoke(fragment, UserPointSummary(0, rank, 0, 0, 0, 0, 0.873, 0, 0, toGo))
            return activity.findViewById<ProgressBar>(R.id.rankProgressBar).progress to
                activity.findViewById<TextView>(R.id.currentRankText).currentTextColor
        }

        // The expected progress fits (span − toGo) / span, with spans of 500, 500, 1000, 3000 and
        // 5000 points, matching the thresholds in UserTest. For example, Rookie gives 300/500 = 60
        // and Star Tracker gives 2000/3000 = 66 after truncation. Sky Watcher's negative value is
        // held at 0, and the two top ranks show 100.
        assertEquals(60 to activity.getColor(R.color.rookie_gray), show("Rookie", 200))
        assertEquals(50 to activity.getColor(R.color.observer_blue), show("Observer", 250))
        assertEquals(0 to activity.getColor(R.color.plasma_green), show("Sky Watcher", 2500))
        assertEquals(66 to activity.getColor(R.color.ufo_green), show("Star Tracker", 1000))
        assertEquals(98 to activity.getColor(R.color.alien_green), show("UFO Hunter", 100))
        assertEquals(100 to activity.getColor(R.color.gold), show("Sky Master", 0))
        assertEquals(100 to activity.getColor(R.color.white), show("Legend", 0))
        // 0.873 is the value passed in every summary, shown as a percentage with one decimal.
        assertEquals("87.3%", activity.text(R.id.averageQualityText))
    }
}
