// Stand-in for the Google Maps SDK's GoogleMap (see SupportMapFragment). It draws nothing: it keeps
// the markers and circles that are added until they are removed, moves its camera as asked, and
// reports the camera idle once the move has settled. tapMarker is the user's tap on a marker.
package com.google.android.gms.maps

import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class GoogleMap internal constructor() {
    var mapType = MAP_TYPE_NORMAL
    var isMyLocationEnabled = false
    val uiSettings = UiSettings()
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f)
        private set

    private val shownMarkers = mutableListOf<Marker>()
    private val shownCircles = mutableListOf<Circle>()
    private var markerClickListener: OnMarkerClickListener? = null
    private var cameraIdleListener: OnCameraIdleListener? = null

    val markers: List<Marker> get() = shownMarkers.toList()
    val circles: List<Circle> get() = shownCircles.toList()

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        cameraIdleListener = listener
    }

    fun animateCamera(update: CameraUpdate) {
        cameraPosition = CameraPosition(update.target, update.zoom)
        Handler(Looper.getMainLooper()).post { cameraIdleListener?.onCameraIdle() }
    }

    fun addMarker(options: MarkerOptions): Marker? =
        Marker(options.position, options.title, options.snippet, options.icon) { shownMarkers.remove(it) }
            .also { shownMarkers.add(it) }

    fun addCircle(options: CircleOptions): Circle =
        Circle(options.center, options.radius) { shownCircles.remove(it) }.also { shownCircles.add(it) }

    fun tapMarker(marker: Marker): Boolean = markerClickListener?.onMarkerClick(marker) ?: false

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    class UiSettings {
        var isZoomControlsEnabled = false
        var isCompassEnabled = true
        var isMyLocationButtonEnabled = true
        var isMapToolbarEnabled = true
    }

    companion object {
        const val MAP_TYPE_NORMAL = 1
        const val MAP_TYPE_HYBRID = 4
    }
}
