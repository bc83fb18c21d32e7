package com.alvalor.skyid

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alvalor.skyid.databinding.ActivityMainTabBinding
import com.alvalor.skyid.fragments.CameraFragment
import com.alvalor.skyid.fragments.PointsDashboardFragment
import com.alvalor.skyid.fragments.SkyMapFragment

/**
 * The main screen: a bottom navigation whose items swap the camera, sky map and points tabs in
 * fragmentContainer. It opens on the camera tab.
 */
class MainTabActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainTabBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainTabBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.bottomNavigation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_camera -> showFragment(CameraFragment())
                R.id.nav_sky_map -> showFragment(SkyMapFragment())
                R.id.nav_points -> showFragment(PointsDashboardFragment())
                else -> return@setOnItemSelectedListener false
            }
            true
        }

        // The fragment manager restores the shown tab itself after a configuration change.
        if (savedInstanceState == null) {
            binding.bottomNavigation.selectedItemId = R.id.nav_camera
        }
    }

    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commit()
    }
}
