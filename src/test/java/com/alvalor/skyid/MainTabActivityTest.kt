package com.alvalor.skyid

import com.alvalor.skyid.fragments.CameraFragment
import com.alvalor.skyid.fragments.PointsDashboardFragment
import com.alvalor.skyid.fragments.SkyMapFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainTabActivityTest {

    @Test
    fun bottomNavigationPutsEachTabIntoTheContainer() {
        val activity = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.javaClass

        assertEquals(CameraFragment::class.java, shown())
        for ((item, fragment) in listOf(
            R.id.nav_sky_map to SkyMapFragment::class.java,
            R.id.nav_points to PointsDashboardFragment::class.java,
            R.id.nav_camera to CameraFragment::class.java
        )) {
            navigation.selectedItemId = item
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertEquals(fragment, shown())
        }
    }
}
