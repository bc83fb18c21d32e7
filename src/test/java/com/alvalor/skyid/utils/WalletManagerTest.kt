package com.alvalor.skyid.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WalletManagerTest {

    private val wallet = WalletManager(RuntimeEnvironment.getApplication())

    private fun typeAndDisplay(address: String): Pair<String?, String?> {
        wallet.setWalletAddress(address)
        return wallet.getWalletType() to wallet.getDisplayAddress()
    }

    @Test
    fun walletTypeAndDisplayAddress() {
        assertNull(wallet.getWalletType())
        assertNull(wallet.getDisplayAddress())
        assertTrue(wallet.shouldShowWalletSetup())

        assertEquals("Ethereum" to "0x5290...169EE7", typeAndDisplay("0x52908400098527886E0F7030069857D2E4169EE7"))
        assertEquals("Bitcoin" to "1BvBMS...JaNVN2", typeAndDisplay("1BvBMSEYstWetqTFn5Au4m4GFg7xJaNVN2"))
        assertEquals("Bitcoin (Bech32)" to "bc1qar...wf5mdq",
            typeAndDisplay("bc1qar0srrr7xfkvy5l643lydnw9re59gtzzwf5mdq"))
        assertEquals("Solana" to "7EcDhS...wCFLtV", typeAndDisplay("7EcDhSYGxXyscszYEp35KHN8vvw3svAuLKTzXwCFLtV"))
        assertEquals("Unknown" to "0x1234", typeAndDisplay("0x1234"))
        assertFalse(wallet.shouldShowWalletSetup())
        assertTrue(wallet.wasWalletSetupShown())

        wallet.clearWallet()
        assertTrue(wallet.shouldShowWalletSetup())
        assertTrue(wallet.wasWalletSetupShown())
    }
}
