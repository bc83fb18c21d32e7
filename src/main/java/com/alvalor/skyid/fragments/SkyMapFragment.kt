/*
 * Shows a hybrid Google map centred on the device's position and plots the sky objects returned by
 * SkyTrackingService within 500 km as colored markers, with a text panel counting them per type.
 * onViewCreated wires the buttons and requests the map; onMapReady checks location permission, and
 * the first position received starts a fetch and a 30-second refresh loop. Panning the map fetches
 * again around the new centre once the camera has rested for two seconds. Both fetch paths
 * overwrite the shared skyObjects list and then redraw markers and the panel through the current
 * filter, so whichever fetch completes last decides what is shown.
 */
package com.alvalor.skyid.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.button.MaterialButton
import com.alvalor.skyid.R
import com.alvalor.skyid.databinding.FragmentSkyMapBinding
import com.alvalor.skyid.models.SkyObject
import com.alvalor.skyid.models.SkyObjectFilter
import com.alvalor.skyid.models.SkyObjectType
import com.alvalor.skyid.services.SkyTrackingService
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * All coroutines here run in lifecycleScope on the main thread, so the fields below are read and
 * written from one thread without locking.
 */
class SkyMapFragment : Fragment(), OnMapReadyCallback {
    
    /**
     * Set only between onCreateView and onDestroyView; callbacks that can fire after the view is
     * gone read this nullable field instead of binding.
     */
    private var _binding: FragmentSkyMapBinding? = null
    /**
     * Throws a NullPointerException outside that window, so it is used only in setup code, click
     * handlers and dialogs that run while the view exists.
     */
    private val binding get() = _binding!!
    
    /**
     * Null until onMapReady; every map operation checks it and returns early otherwise.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Latest device position; refreshSkyObjects and the auto-update loop do nothing while it is
     * null, so no data is fetched before the first position arrives.
     */
    private var currentLocation: Location? = null

    /**
     * Must be assigned in onViewCreated before any getCurrentLocation call, or the lateinit access
     * throws.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Most recent unfiltered result from either fetch path; the filter is applied only when
     * drawing markers and the panel.
     */
    private var skyObjects = listOf<SkyObject>()
    /**
     * Markers currently on the map, keyed by SkyObject id, so updateMapMarkers can remove them
     * before redrawing.
     */
    private val objectMarkers = mutableMapOf<String, Marker>()
    /**
     * Replaced with a copy when the filter dialog is applied, never changed in place.
     */
    private var filter = SkyObjectFilter()
    /**
     * The running auto-update loop, or null when stopped; its isActive state decides what the
     * toggle button does.
     */
    private var updateJob: Job? = null
    private val updateIntervalMs = 30000L // 30 seconds
    
    // Place search functionality
    
    private var currentSearchLocation: LatLng? = null
    /**
     * Kept so the previous circle can be removed before a new one is added.
     */
    private var searchRadiusCircle: Circle? = null
    /**
     * Wall-clock time of the latest camera idle event, read by the delayed checks in
     * onMapCameraChanged so only the newest one proceeds.
     */
    private var lastCameraChangeTime = 0L
    private val cameraChangeDelayMs = 2000L // 2 second delay after user stops panning
    
    /**
     * Registered as a field initializer because AndroidX requires activity-result launchers to be
     * registered before the fragment is created; the callback receives each permission name mapped
     * to whether it was granted.
     */
    private val locationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val fineLocationGranted = permissions[Manifest.permission.ACCESS_FINE_LOCATION] ?: false
        // A permission missing from the result map counts as denied.
        val coarseLocationGranted = permissions[Manifest.permission.ACCESS_COARSE_LOCATION] ?: false
        
        // Either permission is enough, matching hasLocationPermissions; on denial nothing else
        // starts, so no data is ever fetched.
        if (fineLocationGranted || coarseLocationGranted) {
            enableMyLocation()
            getCurrentLocation()
        } else {
            Toast.makeText(
                requireContext(),
                "Location permission required for sky tracking",
                Toast.LENGTH_LONG
            ).show()
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentSkyMapBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        setupMapFragment()
        
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
    }
    
    private fun setupMapFragment() {
        // The cast throws if the layout has no SupportMapFragment under that id; getMapAsync later
        // calls onMapReady on this fragment.
        val mapFragment = childFragmentManager
            .findFragmentById(R.id.mapFragment) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }
    
    private fun setupClickListeners() {
        binding.refreshButton.setOnClickListener {
            refreshSkyObjects()
        }
        
        binding.filterButton.setOnClickListener {
            showFilterDialog()
        }
        
        binding.toggleUpdatesButton.setOnClickListener {
            toggleAutoUpdates()
        }
        
        binding.myLocationButton.setOnClickListener {
            getCurrentLocation()
        }
    }
    
    /**
     * Configures the map, then either starts location tracking directly or requests permissions,
     * whose result callback resumes the same two steps.
     */
    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        
        // Configure map settings
        map.mapType = GoogleMap.MAP_TYPE_HYBRID
        map.uiSettings.apply {
            isZoomControlsEnabled = true
            isCompassEnabled = true
            isMyLocationButtonEnabled = false // We have our own button
            isMapToolbarEnabled = false
        }
        
        // Set up marker click listener
        map.setOnMarkerClickListener { marker ->
            val skyObject = marker.tag as? SkyObject
            // Only markers created by updateMapMarkers carry a SkyObject tag; clicks on any other
            // marker are ignored.
            if (skyObject != null) {
                showObjectDetails(skyObject)
            }
            // Returning true consumes the click, so the map neither opens its default info window
            // nor moves the camera; the details dialog takes their place.
            true
        }
        
        // Set up camera change listener for place search
        map.setOnCameraIdleListener {
            // Fires after every camera movement settles, including user panning and programmatic
            // moves such as the animation to the device position, so both lead to a search around
            // the map centre.
            onMapCameraChanged()
        }
        
        // Request location permission and start tracking
        if (hasLocationPermissions()) {
            enableMyLocation()
            getCurrentLocation()
        } else {
            requestLocationPermissions()
        }
    }
    
    /**
     * True when either fine or coarse location is granted.
     */
    private fun hasLocationPermissions(): Boolean {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == 
                PackageManager.PERMISSION_GRANTED ||
               ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == 
                PackageManager.PERMISSION_GRANTED
    }
    
    /**
     * Asks for both at once so the user may grant only approximate location.
     */
    private fun requestLocationPermissions() {
        locationPermissionLauncher.launch(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
    }
    
    /**
     * When the map is not ready yet this does nothing, and onMapReady enables the location layer
     * later.
     */
    private fun enableMyLocation() {
        if (googleMap != null && hasLocationPermissions()) {
            // The setter throws SecurityException if permission is withdrawn between the check and
            // the call; the exception is swallowed and the location layer stays off.
            try {
                googleMap?.isMyLocationEnabled = true
            } catch (e: SecurityException) {
                // Permission not granted
            }
        }
    }
    
    /**
     * Requests a one-shot high-accuracy position; without permission it launches the permission
     * request instead, whose callback calls this method again.
     */
    private fun getCurrentLocation() {
        if (!hasLocationPermissions()) {
            requestLocationPermissions()
            return
        }
        
        try {
            // The null second argument means no cancellation token is passed.
            val locationRequest = fusedLocationClient.getCurrentLocation(
                Priority.PRIORITY_HIGH_ACCURACY,
                null
            )
            
            // A null location means none could be obtained; nothing changes then, and any earlier
            // position and update loop stay as they are.
            locationRequest.addOnSuccessListener { location ->
                // A fix that arrives after the view is gone starts nothing.
                if (location != null && _binding != null) {
                    // Stored before the fetch because refreshSkyObjects reads currentLocation
                    // rather than taking a parameter. startAutoUpdates cancels any earlier loop,
                    // so pressing the location button repeatedly restarts the 30-second timer
                    // instead of stacking loops.
                    currentLocation = location
                    val latLng = LatLng(location.latitude, location.longitude)
                    
                    // Animate to current location
                    googleMap?.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(latLng, 8f)
                    )
                    
                    // Start initial data fetch
                    refreshSkyObjects()
                    
                    // Start auto-updates
                    startAutoUpdates()
                }
            }.addOnFailureListener { exception ->
                if (isAdded) {
                    // isAdded guards requireContext, which throws once the fragment is detached.
                    Toast.makeText(
                        requireContext(),
                        "Failed to get location: ${exception.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } catch (e: SecurityException) {
            // Thrown synchronously by getCurrentLocation if permission disappears after the check
            // above.
            Toast.makeText(
                requireContext(),
                "Location permission required",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
    
    /**
     * Fetches objects around the stored device position, including its altitude, within 500 km,
     * and redraws on success.
     */
    private fun refreshSkyObjects() {
        // Returns silently before the first position; the auto-update loop calls this and relies
        // on the same check.
        val location = currentLocation ?: return
        
        // Disabling refresh keeps the button from starting a second overlapping request through
        // this path.
        _binding?.progressBar?.visibility = View.VISIBLE
        _binding?.refreshButton?.isEnabled = false
        
        // The coroutine can outlive the view, so every UI access after the suspending call goes
        // through _binding or isAdded.
        lifecycleScope.launch {
            try {
                // Returns a Result; failures carried in it reach onFailure, while anything thrown
                // outright is caught below.
                val result = SkyTrackingService.getSkyObjects(
                    latitude = location.latitude,
                    longitude = location.longitude,
                    altitudeMeters = location.altitude,
                    radiusKm = 500.0
                )
                
                // On success the new list fully replaces skyObjects, so objects absent from this
                // response vanish from the map.
                result.fold(
                    onSuccess = { objects ->
                        skyObjects = objects
                        Log.d("SkyMapFragment", "Total sky objects retrieved: ${objects.size}")
                        objects.groupingBy { it.type }.eachCount().forEach { (type, count) ->
                            Log.d("SkyMapFragment", "Object type $type: $count")
                        }
                        updateMapMarkers()
                        updateInfoPanel()
                    },
                    onFailure = { exception ->
                        Log.e("SkyMapFragment", "Failed to get sky objects", exception)
                        if (isAdded) {
                            Toast.makeText(
                                requireContext(),
                                "Failed to get sky objects: ${exception.message}",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                )
            } catch (e: Exception) {
                if (isAdded) {
                    Toast.makeText(
                        requireContext(),
                        "Error: ${e.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } finally {
                // Runs after success, failure and cancellation alike, restoring the controls if
                // the view still exists.
                _binding?.let {
                    it.progressBar.visibility = View.GONE
                    it.refreshButton.isEnabled = true
                }
            }
        }
    }
    
    /**
     * Redraws from scratch: every tracked marker is removed, then one marker is added per object
     * passing the filter.
     */
    private fun updateMapMarkers() {
        // Before onMapReady nothing is drawn; the next refresh after the map exists draws the
        // markers.
        val map = googleMap ?: return
        
        // Clear existing markers
        objectMarkers.values.forEach { it.remove() }
        objectMarkers.clear()
        
        // Add new markers
        val filteredObjects = skyObjects.filter { filter.shouldShow(it) }
        Log.d("SkyMapFragment", "Total objects: ${skyObjects.size}, Filtered objects: ${filteredObjects.size}")
        Log.d("SkyMapFragment", "Filter state - showAircraft: ${filter.showAircraft}")
        
        // The tag links each marker back to its SkyObject for the click listener in onMapReady.
        filteredObjects.forEach { skyObject ->
            val marker = map.addMarker(
                MarkerOptions()
                    .position(LatLng(skyObject.latitude, skyObject.longitude))
                    .title(skyObject.getDisplayName())
                    .snippet(getObjectSnippet(skyObject))
                    .icon(getMarkerIcon(skyObject))
            )
            
            // Add null safety check
            if (marker != null) {
                marker.tag = skyObject
                objectMarkers[skyObject.id] = marker
            }
        }
    }
    
    /**
     * Only the hue differs between types; any type not listed here falls back to red.
     */
    private fun getMarkerIcon(skyObject: SkyObject): BitmapDescriptor {
        val color = when (skyObject.type) {
            SkyObjectType.AIRCRAFT -> BitmapDescriptorFactory.HUE_ORANGE
            SkyObjectType.SATELLITE,
            SkyObjectType.STARLINK -> BitmapDescriptorFactory.HUE_GREEN
            SkyObjectType.ISS,
            SkyObjectType.SUN -> BitmapDescriptorFactory.HUE_YELLOW
            SkyObjectType.PLANET -> BitmapDescriptorFactory.HUE_MAGENTA
            SkyObjectType.STAR -> BitmapDescriptorFactory.HUE_BLUE
            SkyObjectType.MOON -> BitmapDescriptorFactory.HUE_CYAN
            else -> BitmapDescriptorFactory.HUE_RED
        }
        
        return BitmapDescriptorFactory.defaultMarker(color)
    }
    
    /**
     * Example: a STARLINK object with velocity 27400.6, altitude 550000.0, azimuth 123.9 and
     * elevation 45.2 gives "Type: Starlink • Speed: 27400 km/h • Alt: 550 km • Az: 123° • El:
     * 45°"; toInt truncates rather than rounds, and the speed part is left out when velocity is
     * null.
     */
    private fun getObjectSnippet(skyObject: SkyObject): String {
        val sb = StringBuilder()
        sb.append("Type: ${skyObject.type.name.lowercase().replaceFirstChar { it.uppercase() }}")
        
        skyObject.velocity?.let {
            sb.append(" • Speed: ${it.toInt()} km/h")
        }
        
        // Altitude is divided by 1000 and labelled km, so the stored value is treated as metres.
        sb.append(" • Alt: ${(skyObject.altitude / 1000).toInt()} km")
        sb.append(" • Az: ${skyObject.azimuth.toInt()}°")
        sb.append(" • El: ${skyObject.elevation.toInt()}°")
        
        return sb.toString()
    }
    
    /**
     * Rebuilds the summary from skyObjects and the current filter; does nothing once the view is
     * gone.
     */
    private fun updateInfoPanel() {
        val binding = _binding ?: return
        val totalObjects = skyObjects.size
        // Applies the same filter as updateMapMarkers.
        val visibleObjects = skyObjects.filter { filter.shouldShow(it) }
        val visibleCount = visibleObjects.size
        
        // For example, 40 fetched objects of which 25 pass the filter reads "25 of 40 objects
        // visible".
        binding.objectCountText.text = "$visibleCount of $totalObjects objects visible"
        
        // Count objects by type (all objects and visible objects)
        val allTypes = skyObjects.groupingBy { it.type }.eachCount()
        val visibleTypes = visibleObjects.groupingBy { it.type }.eachCount()
        
        val infoText = buildString {
            // Show visible objects by type with more details
            if (totalObjects > 0) {
                // setOf keeps insertion order, so these lines appear as aircraft, satellites, ISS,
                // Starlink; a type is listed only when at least one object of it was fetched.
                val mainTypes = setOf(
                    SkyObjectType.AIRCRAFT,
                    SkyObjectType.SATELLITE,
                    SkyObjectType.ISS,
                    SkyObjectType.STARLINK
                )
                
                mainTypes.forEach { type ->
                    val total = allTypes[type] ?: 0
                    val visible = visibleTypes[type] ?: 0
                    if (total > 0) {
                        val typeName = when (type) {
                            SkyObjectType.AIRCRAFT -> "✈️ Aircraft"
                            SkyObjectType.SATELLITE -> "🛰️ Satellites"
                            SkyObjectType.STARLINK -> "⭐ Starlink"
                            SkyObjectType.ISS -> "🌌 ISS"
                            else -> type.name.lowercase().replaceFirstChar { it.uppercase() }
                        }
                        // Shown as visible/total, e.g. 3 of 10 aircraft passing the filter reads
                        // "✈️ Aircraft: 3/10".
                        appendLine("$typeName: $visible/$total")
                    }
                }
                
                // Show other types
                allTypes.keys.minus(mainTypes).forEach { type ->
                    val total = allTypes[type] ?: 0
                    // Remaining types present in the data follow, named from the enum constant, so
                    // PLANET becomes "Planet".
                    val visible = visibleTypes[type] ?: 0
                    val typeName = type.name.lowercase().replaceFirstChar { it.uppercase() }
                    appendLine("$typeName: $visible/$total")
                }
                
                // Show filter status
                if (!filter.showAircraft) {
                    appendLine("\n🚫 Aircraft filtered out")
                }
            } else {
                // Also shown after a fetch that succeeded with zero objects, since only the list
                // size is checked.
                append("Loading sky objects...")
            }
        }
        // trim drops the trailing newline left by appendLine.
        binding.objectTypesText.text = infoText.trim()
        
        // Reflects the device position, not a panned map centre, and stays unchanged before the
        // first position arrives.
        currentLocation?.let { location ->
            binding.locationText.text = "📍 ${String.format("%.4f", location.latitude)}, " +
                    "${String.format("%.4f", location.longitude)}"
        }
    }
    
    /**
     * Optional speed, heading, magnitude and description lines appear only when those values are
     * non-null.
     */
    private fun showObjectDetails(skyObject: SkyObject) {
        val message = buildString {
            appendLine("🛰️ ${skyObject.getDisplayName()}")
            appendLine()
            appendLine("Type: ${skyObject.type.name.lowercase().replaceFirstChar { it.uppercase() }}")
            appendLine("Position: ${String.format("%.4f", skyObject.latitude)}, ${String.format("%.4f", skyObject.longitude)}")
            appendLine("Altitude: ${(skyObject.altitude / 1000).toInt()} km")
            appendLine("Azimuth: ${skyObject.azimuth.toInt()}°")
            appendLine("Elevation: ${skyObject.elevation.toInt()}°")
            
            skyObject.velocity?.let { velocity ->
                appendLine("Speed: ${velocity.toInt()} km/h")
            }
            skyObject.heading?.let { heading ->
                appendLine("Heading: ${heading.toInt()}°")
            }
            skyObject.magnitude?.let { magnitude ->
                appendLine("Magnitude: $magnitude")
            }
            
            if (skyObject.description != null) {
                appendLine()
                appendLine(skyObject.description)
            }
        }
        
        // A null listener on the positive button just dismisses the dialog.
        AlertDialog.Builder(requireContext())
            .setTitle("Sky Object Details")
            .setMessage(message)
            .setPositiveButton("OK", null)
            .show()
    }
    
    /**
     * Seeds every checkbox from the current filter; on apply a new filter is built from all
     * checkboxes and the map and panel are redrawn.
     */
    private fun showFilterDialog() {
        val dialogView = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_sky_filter, null)
        
        // Set current filter state
        dialogView.findViewById<CheckBox>(R.id.checkboxAircraft).isChecked = filter.showAircraft
        dialogView.findViewById<CheckBox>(R.id.checkboxISS).isChecked = filter.showISS
        dialogView.findViewById<CheckBox>(R.id.checkboxSatellites).isChecked = filter.showSatellites
        dialogView.findViewById<CheckBox>(R.id.checkboxStarlink).isChecked = filter.showStarlink
        dialogView.findViewById<CheckBox>(R.id.checkboxSun).isChecked = filter.showSun
        dialogView.findViewById<CheckBox>(R.id.checkboxMoon).isChecked = filter.showMoon
        dialogView.findViewById<CheckBox>(R.id.checkboxPlanets).isChecked = filter.showPlanets
        dialogView.findViewById<CheckBox>(R.id.checkboxStars).isChecked = filter.showStars
        dialogView.findViewById<CheckBox>(R.id.checkboxMeteors).isChecked = filter.showMeteors
        dialogView.findViewById<CheckBox>(R.id.checkboxDebris).isChecked = filter.showDebris
        dialogView.findViewById<CheckBox>(R.id.checkboxUnknown).isChecked = filter.showUnknown
        
        // Create dialog
        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .create()
        
        // Set up button listeners
        dialogView.findViewById<MaterialButton>(R.id.applyButton).setOnClickListener {
            // Kept to tell whether aircraft were switched off by this apply.
            val oldFilter = filter
            filter = filter.copy(
                showAircraft = dialogView.findViewById<CheckBox>(R.id.checkboxAircraft).isChecked,
                showSatellites = dialogView.findViewById<CheckBox>(R.id.checkboxSatellites).isChecked,
                showISS = dialogView.findViewById<CheckBox>(R.id.checkboxISS).isChecked,
                showStarlink = dialogView.findViewById<CheckBox>(R.id.checkboxStarlink).isChecked,
                showPlanets = dialogView.findViewById<CheckBox>(R.id.checkboxPlanets).isChecked,
                showStars = dialogView.findViewById<CheckBox>(R.id.checkboxStars).isChecked,
                showMoon = dialogView.findViewById<CheckBox>(R.id.checkboxMoon).isChecked,
                showSun = dialogView.findViewById<CheckBox>(R.id.checkboxSun).isChecked,
                showMeteors = dialogView.findViewById<CheckBox>(R.id.checkboxMeteors).isChecked,
                showDebris = dialogView.findViewById<CheckBox>(R.id.checkboxDebris).isChecked,
                showUnknown = dialogView.findViewById<CheckBox>(R.id.checkboxUnknown).isChecked
            )

            // Redraws from the already fetched list; no new fetch is made.
            updateMapMarkers()
            updateInfoPanel()
            
            // Provide feedback about the filter change
            val visibleObjects = skyObjects.filter { filter.shouldShow(it) }
            val aircraftVisible = visibleObjects.count { it.type == SkyObjectType.AIRCRAFT }
            
            // Branches are checked in order: with aircraft enabled but none passing the filter,
            // the first message wins even if other objects are visible; the second appears only
            // when aircraft went from shown to hidden.
            val toastMessage = when {
                filter.showAircraft && aircraftVisible == 0 -> "No aircraft found in current area. Try refreshing or moving the map."
                !filter.showAircraft && oldFilter.showAircraft -> "Aircraft hidden by filter"
                else -> "Filter applied - ${visibleObjects.size} objects visible"
            }
            
            Toast.makeText(requireContext(), toastMessage, Toast.LENGTH_SHORT).show()
            
            dialog.dismiss()
        }
        
        dialogView.findViewById<MaterialButton>(R.id.cancelButton).setOnClickListener {
            dialog.dismiss()
        }
        
        dialog.show()
    }
    
    /**
     * Handle map camera change events
     */
    private fun onMapCameraChanged() {
        // Debounces camera idle events: each records its time and schedules a check two seconds
        // later, and only a check that finds no newer event runs the search. Example: idles at 0
        // ms and 1500 ms; the first check at 2000 ms sees 500 ms since the last change and stops,
        // the second at 3500 ms sees 2000 ms and proceeds.
        val map = googleMap ?: return
        val cameraPosition = map.cameraPosition
        // Captured now, so a check that proceeds uses the centre from its own idle event, which is
        // also the newest.
        val newCenter = cameraPosition.target
        
        // Update the time of last camera change
        lastCameraChangeTime = System.currentTimeMillis()
        
        // Schedule a delayed update - only proceed if no new camera changes occur
        lifecycleScope.launch {
            delay(cameraChangeDelayMs)
            
            // Check if enough time has passed since the last camera change
            val timeSinceLastChange = System.currentTimeMillis() - lastCameraChangeTime
            if (timeSinceLastChange >= cameraChangeDelayMs) {
                currentSearchLocation = newCenter
                updateSearchRadiusIndicator()
                refreshSkyObjectsAtLocation(newCenter.latitude, newCenter.longitude)
            }
        }
    }
    
    /**
     * Update the search radius indicator circle
     */
    private fun updateSearchRadiusIndicator() {
        // Returns early before the map is ready or before any pan search has set a centre.
        val map = googleMap ?: return
        val searchLocation = currentSearchLocation ?: return
        
        // Clear existing circle
        searchRadiusCircle?.remove()
        
        // Add new circle
        if (isAdded) { // Check if fragment is still attached
            // 500000 m matches the radiusKm of 500.0 used by both fetches. ANDing the fill color
            // with 0x20FFFFFF keeps its RGB bits and, for an opaque color, leaves alpha 0x20, 32
            // of 255.
            searchRadiusCircle = map.addCircle(
                CircleOptions()
                    .center(searchLocation)
                    .radius(500000.0) // 500km in meters
                    .strokeColor(requireContext().getColor(R.color.alien_green))
                    .strokeWidth(2f)
                    .fillColor(requireContext().getColor(R.color.alien_green) and 0x20FFFFFF) // 12% opacity
            )
        }
    }
    
    /**
     * Fetch sky objects for a specific location (from map panning)
     */
    private fun refreshSkyObjectsAtLocation(latitude: Double, longitude: Double) {
        // Searches around a map point at ground level; it leaves the refresh button enabled and
        // does not touch currentLocation, so the next auto-update fetches around the device again.
        _binding?.progressBar?.visibility = View.VISIBLE
        
        lifecycleScope.launch {
            try {
                val result = SkyTrackingService.getSkyObjects(
                    latitude = latitude,
                    longitude = longitude,
                    altitudeMeters = 0.0, // Assume ground level for map panning
                    radiusKm = 500.0
                )
                
                // Replaces skyObjects just as the device-position path does.
                result.fold(
                    onSuccess = { objects ->
                        skyObjects = objects
                        updateMapMarkers()
                        updateInfoPanel()
                    },
                    onFailure = { exception ->
                        if (isAdded) {
                            Toast.makeText(
                                requireContext(),
                                "Failed to get sky objects: ${exception.message}",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                )
            } catch (e: Exception) {
                if (isAdded) {
                    Toast.makeText(
                        requireContext(),
                        "Error: ${e.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } finally {
                _binding?.let { binding ->
                    binding.progressBar.visibility = View.GONE
                }
            }
        }
    }
    
    /**
     * Cancels any previous loop first so at most one runs; the first refresh comes one full
     * interval after starting.
     */
    private fun startAutoUpdates() {
        updateJob?.cancel()
        updateJob = lifecycleScope.launch {
            // Ends only through cancellation, which delay observes.
            while (true) {
                delay(updateIntervalMs)
                // Each tick fetches around the device position, so results from a panned map
                // centre are replaced within 30 seconds.
                if (currentLocation != null) {
                    refreshSkyObjects()
                }
            }
        }
        
        // Update button text
        _binding?.toggleUpdatesButton?.text = "Stop Updates"
    }
    
    /**
     * Clearing the reference makes the toggle's isActive check see the loop as stopped.
     */
    private fun stopAutoUpdates() {
        updateJob?.cancel()
        updateJob = null
        
        // Update button text
        _binding?.toggleUpdatesButton?.text = "Start Updates"
    }
    
    private fun toggleAutoUpdates() {
        // A null or cancelled job counts as stopped.
        if (updateJob?.isActive == true) {
            stopAutoUpdates()
        } else {
            startAutoUpdates()
        }
    }
    
    /**
     * Stops auto-updates and drops the binding; fetches already running still finish but reach the
     * UI only through _binding and isAdded checks.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        updateJob?.cancel()
        _binding = null
    }
}
