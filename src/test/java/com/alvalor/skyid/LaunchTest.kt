package com.alvalor.skyid

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.alvalor.skyid.utils.WalletManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    private fun screenAfterIntro(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(true, splash.isFinishing)
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun introOpensWalletSetupWhenNoWalletIsSaved() {
        assertEquals(WalletSetupActivity::class.java.name, screenAfterIntro())
    }

    @Test
    fun introOpensMainTabsWhenAWalletIsSaved() {
        WalletManager(RuntimeEnvironment.getApplication())
            .setWalletAddress("0x52908400098527886E0F7030069857D2E4169EE7")
        assertEquals(MainTabActivity::class.java.name, screenAfterIntro())
    }

    @Test
    fun rotatedIntroOpensTheNextScreenOnce() {
        // setup() runs the intro up to its hold before the next screen; the rotation comes there.
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup().recreate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))

        assertEquals(WalletSetupActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity?.component?.className)
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }
}
