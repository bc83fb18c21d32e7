/*
 * Checks the sky-map tab against a MockWebServer that serves one aircraft state and one ISS
 * position. Both feed URLs are redirected through system properties, and a planted GPS fix centres
 * the map. granted() opens the tab with location allowed and waits for the markers. The tests then
 * read markers, info texts, dialogs and circles straight off the GoogleMap. Further cases cover
 * filtering, the refetch after the camera settles, manual refresh and a refused permission.
 */
package com.alvalor.skyid.fragments

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.alvalor.skyid.MainTabActivity
import com.alvalor.skyid.R
import com.alvalor.skyid.idleUntil
import com.alvalor.skyid.models.SkyObject
import com.alvalor.skyid.models.SkyObjectType
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SkyMapFragmentTest {

    private val server = MockWebServer()
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The dispatcher routes by path, so both feeds can be fetched in any order, and any other
        // path gets 404. The single state vector holds the callsign, position, altitude and
        // velocity that the aircraft assertions check.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.requestUrl!!.encodedPath) {
                "/api/states/all" -> MockResponse().setBody(
                    """{"time":1,"states":[["4b1814","SWR18K  ","Switzerland",1,1,8.9,47.8,10970.0,false,231.0,265.0,0.0,null,10970.0,null,false,0]]}"""
                )
                "/iss-now.json" -> MockResponse().setBody(
                    """{"iss_position":{"latitude":"40.5","longitude":"10.25"},"timestamp":1714564800,"message":"success"}"""
                )
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        // The OpenSky property is a base URL; the dispatcher's paths show that /states/all is
        // appended to it.
        System.setProperty("skyid.opensky.url", server.url("/api").toString())
        System.setProperty("skyid.iss.url", server.url("/iss-now.json").toString())
        // This fix sets no accuracy. It centres the map and the query box, and it is shown in the
        // location text.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 47.3769; longitude = 8.5417; altitude = 408.0 }
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
    }

    @After
    fun tearDown() {
        server.shutdown()
        System.clearProperty("skyid.opensky.url")
        System.clearProperty("skyid.iss.url")
    }

    private fun openSkyMap(): Pair<MainTabActivity, SkyMapFragment> {
        val activity = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.nav_sky_map
        shadowOf(Looper.getMainLooper()).idle()
        return activity to activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as SkyMapFragment
    }

    /**
     * getMapAsync hands over the map through a callback, which runs only once the main looper is
     * idled.
     */
    private fun mapOf(fragment: SkyMapFragment): GoogleMap {
        var map: GoogleMap? = null
        (fragment.childFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment).getMapAsync { map = it }
        shadowOf(Looper.getMainLooper()).idle()
        return map!!
    }

    /**
     * Location is granted before the tab opens, so tracking starts at once, then the helper waits
     * until an ISS marker exists. Every marker tag is cast to SkyObject, so an untagged marker
     * would fail these lookups.
     */
    private fun granted(): Triple<MainTabActivity, SkyMapFragment, GoogleMap> {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val (activity, fragment) = openSkyMap()
        val map = mapOf(fragment)
        idleUntil("the sky objects") { map.markers.any { (it.tag as SkyObject).type == SkyObjectType.ISS } }
        return Triple(activity, fragment, map)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun fixBringsAircraftIssAndGeneratedObjectsOntoTheMap() {
        val (activity, _, map) = granted()
        val byType = map.markers.groupBy { (it.tag as SkyObject).type }

        assertEquals(47.3769, map.cameraPosition.target.latitude, 1e-9)
        assertEquals(8f, map.cameraPosition.zoom)
        assertTrue(map.isMyLocationEnabled)
        val aircraft = byType.getValue(SkyObjectType.AIRCRAFT).single()
        // Trailing spaces in the callsign are dropped from the title.
        assertEquals("Flight SWR18K", aircraft.title)
        assertEquals(BitmapDescriptorFactory.HUE_ORANGE, aircraft.icon!!.hue)
        // Worked numbers: a velocity of 231.0 m/s × 3.6 = 831.6 is shown as 831 km/h, and an
        // altitude of 10970 m as 10 km, both truncated.
        assertTrue(aircraft.snippet!!, aircraft.snippet!!.startsWith("Type: Aircraft • Speed: 831 km/h • Alt: 10 km"))
        assertEquals("International Space Station", byType.getValue(SkyObjectType.ISS).single().title)
        // None of the ten Starlink markers comes from the mock server, whose only feeds are
        // aircraft and ISS.
        assertEquals(10, byType.getValue(SkyObjectType.STARLINK).size)

        val root = activity.window.decorView
        assertEquals("${map.markers.size} of ${map.markers.size} objects visible", root.text(R.id.objectCountText))
        val info = root.text(R.id.objectTypesText)
        // Each line reads visible/total for one type.
        assertTrue(info, info.startsWith("✈️ Aircraft: 1/1\n🌌 ISS: 1/1\n⭐ Starlink: 10/10"))
        assertEquals("📍 47.3769, 8.5417", root.text(R.id.locationText))
        assertEquals("Stop Updates", root.text(R.id.toggleUpdatesButton))

        val box = server.takeRequestFor("/api/states/all").requestUrl!!
        // The query box spans 500 km each way at 111 km per degree: 47.3769 ± 4.5045 gives lamin
        // 42.8724 and lamax 51.8814.
        assertEquals(47.3769 - 500 / 111.0, box.queryParameter("lamin")!!.toDouble(), 1e-9)
        assertEquals(47.3769 + 500 / 111.0, box.queryParameter("lamax")!!.toDouble(), 1e-9)
    }

    /**
     * Skips recorded requests for other paths until one matches. takeRequest blocks until the next
     * request arrives.
     */
    private fun MockWebServer.takeRequestFor(path: String): RecordedRequest {
        while (true) takeRequest().let { if (it.requestUrl!!.encodedPath == path) return it }
    }

    @Test
    fun markerTapOpensItsDetails() {
        val (_, _, map) = granted()
        val iss = map.markers.first { (it.tag as SkyObject).type == SkyObjectType.ISS }

        // Tapping the ISS marker opens its details dialog.
        assertTrue(map.tapMarker(iss))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val message = dialog.findViewById<TextView>(android.R.id.message).text.toString()
        // The ISS position strings from the feed are shown with four decimals. Altitude and speed
        // do not appear in the mocked response.
        assertTrue(message, message.contains("Position: 40.5000, 10.2500\nAltitude: 408 km"))
        assertTrue(message, message.contains("Speed: 27600 km/h"))
    }

    @Test
    fun filterHidesAircraftAndCancelKeepsTheFilter() {
        val (activity, _, map) = granted()
        val root = activity.window.decorView
        val all = map.markers.size

        root.findViewById<View>(R.id.filterButton).performClick()
        var dialog: Dialog = ShadowDialog.getLatestDialog()
        // Unchecking Aircraft and applying closes the dialog and removes only the one aircraft
        // marker. It also adds a filtered-out note to the type summary.
        dialog.findViewById<CheckBox>(R.id.checkboxAircraft).isChecked = false
        dialog.findViewById<View>(R.id.applyButton).performClick()

        assertFalse(dialog.isShowing)
        assertEquals("Aircraft hidden by filter", ShadowToast.getTextOfLatestToast())
        assertTrue(map.markers.none { (it.tag as SkyObject).type == SkyObjectType.AIRCRAFT })
        assertEquals("${all - 1} of $all objects visible", root.text(R.id.objectCountText))
        assertTrue(root.text(R.id.objectTypesText).contains("✈️ Aircraft: 0/1"))
        assertTrue(root.text(R.id.objectTypesText).endsWith("🚫 Aircraft filtered out"))

        root.findViewById<View>(R.id.filterButton).performClick()
        dialog = ShadowDialog.getLatestDialog()
        // Reopening the dialog shows the saved filter. Cancel closes it without changing the
        // markers.
        assertFalse(dialog.findViewById<CheckBox>(R.id.checkboxAircraft).isChecked)
        dialog.findViewById<View>(R.id.cancelButton).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(all - 1, map.markers.size)
    }

    @Test
    fun settledCameraFetchesForTheMapCentreWithA500KmCircle() {
        val (activity, _, map) = granted()
        // requestCount is read after the initial fetches, so the later waits count only new
        // requests.
        val before = server.requestCount

        // The fragment measures the settling time on the wall clock and waits on the looper's.
        Thread.sleep(2100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // At least two more requests must follow once the camera has settled. The circle drawn
        // then has a radius of 500 km around the current camera target.
        idleUntil("the centre fetch") { server.requestCount >= before + 2 }
        val circle = map.circles.single()
        assertEquals(500_000.0, circle.radius, 0.0)
        assertEquals(map.cameraPosition.target, circle.center)

        val root = activity.window.decorView
        // Stopping updates flips the button label, yet a manual refresh still fetches, as two more
        // requests show.
        root.findViewById<View>(R.id.toggleUpdatesButton).performClick()
        assertEquals("Start Updates", root.text(R.id.toggleUpdatesButton))
        root.findViewById<View>(R.id.refreshButton).performClick()
        idleUntil("the refresh") { server.requestCount >= before + 4 }
    }

    @Test
    fun refusedPermissionShowsItsToast() {
        val (activity, _) = openSkyMap()
        // With no permission granted, opening the map requests fine location. Only the location
        // entries of that request are answered.
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))

        val location = request.requestedPermissions.filter { it.contains("LOCATION") }.toTypedArray()
        // Calling onRequestPermissionsResult on the activity delivers the denial for each location
        // permission, and the resulting toast text is then checked.
        activity.onRequestPermissionsResult(
            request.requestCode, location, IntArray(location.size) { PackageManager.PERMISSION_DENIED }
        )
        assertEquals("Location permission required for sky tracking", ShadowToast.getTextOfLatestToast())
    }
}
