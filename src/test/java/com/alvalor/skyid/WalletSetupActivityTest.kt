package com.alvalor.skyid

import org.robolectric.RuntimeEnvironment
import com.alvalor.skyid.utils.WalletManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WalletSetupActivityTest {

    private val walletManager = WalletManager(RuntimeEnvironment.getApplication())

    private fun submit(address: String): WalletSetupActivity {
        val activity = Robolectric.buildActivity(WalletSetupActivity::class.java).setup().get()
        activity.findViewById<android.widget.EditText>(R.id.walletAddressEditText).setText(address)
        activity.findViewById<android.view.View>(R.id.connectWalletButton).performClick()
        return activity
    }

    @Test
    fun validAddressIsSavedAndOpensMainTabs() {
        val address = "0x52908400098527886E0F7030069857D2E4169EE7"
        val activity = submit("  $address ")

        assertEquals(address, walletManager.getWalletAddress())
        assertEquals("Wallet connected successfully!", ShadowToast.getTextOfLatestToast())
        assertEquals(MainTabActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bitcoinAndSolanaFormatsAreAccepted() {
        for (address in listOf(
            "1BvBMSEYstWetqTFn5Au4m4GFg7xJaNVN2",
            "3J98t1WpEZ73CNmQviecrnyiWrnqRhWNLy",
            "bc1qar0srrr7xfkvy5l643lydnw9re59gtzzwf5mdq",
            "7EcDhSYGxXyscszYEp35KHN8vvw3svAuLKTzXwCFLtV"
        )) {
            walletManager.clearWallet()
            assertTrue(address, submit(address).isFinishing)
            assertEquals(address, walletManager.getWalletAddress())
        }
    }

    @Test
    fun savedWalletIsPrefilledAndUpdated() {
        walletManager.setWalletAddress("bc1qar0srrr7xfkvy5l643lydnw9re59gtzzwf5mdq")
        val activity = Robolectric.buildActivity(WalletSetupActivity::class.java).setup().get()
        val button = activity.findViewById<android.widget.Button>(R.id.connectWalletButton)
        assertEquals("Update Wallet", button.text.toString())
        assertEquals("bc1qar0srrr7xfkvy5l643lydnw9re59gtzzwf5mdq",
            activity.findViewById<android.widget.EditText>(R.id.walletAddressEditText).text.toString())

        activity.findViewById<android.widget.EditText>(R.id.walletAddressEditText)
            .setText("7EcDhSYGxXyscszYEp35KHN8vvw3svAuLKTzXwCFLtV")
        button.performClick()
        assertEquals("Wallet updated successfully!", ShadowToast.getTextOfLatestToast())
        assertEquals("7EcDhSYGxXyscszYEp35KHN8vvw3svAuLKTzXwCFLtV", walletManager.getWalletAddress())
    }

    @Test
    fun emptyAndInvalidAddressesAreRefused() {
        val empty = submit("   ")
        assertEquals("Please enter a wallet address", ShadowToast.getTextOfLatestToast())
        assertFalse(empty.isFinishing)

        for (invalid in listOf(
            "0x1234",
            "0x52908400098527886E0F7030069857D2E4169EEG",
            "bc1QAR0SRRR7XFKVY5L643LYDNW9RE59GTZZWF5MDQ",
            "1BvBMSEYstWetqTFn5Au4m4GFg7xJaNVN0",
            "0OIl-not-base58-at-all-0OIl0OIl0OIl"
        )) {
            val activity = submit(invalid)
            assertEquals(invalid, "Please enter a valid wallet address", ShadowToast.getTextOfLatestToast())
            assertFalse(activity.isFinishing)
        }
        assertNull(walletManager.getWalletAddress())
    }

    @Test
    fun skipClearsTheWalletAndScanQrIsComingSoon() {
        walletManager.setWalletAddress("0x52908400098527886E0F7030069857D2E4169EE7")
        val activity = Robolectric.buildActivity(WalletSetupActivity::class.java).setup().get()

        activity.findViewById<android.view.View>(R.id.scanQrButton).performClick()
        assertEquals("QR scanning coming soon!", ShadowToast.getTextOfLatestToast())

        activity.findViewById<android.view.View>(R.id.skipForNowButton).performClick()
        assertNull(walletManager.getWalletAddress())
        assertEquals(MainTabActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
