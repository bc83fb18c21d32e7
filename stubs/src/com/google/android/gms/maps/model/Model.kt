// Stand-in for the Google Maps SDK's model classes (see SupportMapFragment): plain values.
package com.google.android.gms.maps.model

/**
 * Stores coordinates as given, unlike the Maps SDK, which clamps latitude and wraps longitude.
 */
data class LatLng(val latitude: Double, val longitude: Double)

data class CameraPosition(val target: LatLng, val zoom: Float)

class BitmapDescriptor internal constructor(val hue: Float)

object BitmapDescriptorFactory {
    const val HUE_RED = 0f
    const val HUE_ORANGE = 30f
    const val HUE_YELLOW = 60f
    const val HUE_GREEN = 120f
    const val HUE_CYAN = 180f
    const val HUE_BLUE = 240f
    const val HUE_MAGENTA = 300f

    fun defaultMarker(hue: Float) = BitmapDescriptor(hue)
}

class MarkerOptions {
    var position = LatLng(0.0, 0.0); private set
    var title: String? = null; private set
    var snippet: String? = null; private set
    var icon: BitmapDescriptor? = null; private set

    fun position(latLng: LatLng) = apply { position = latLng }
    fun title(text: String?) = apply { title = text }
    fun snippet(text: String?) = apply { snippet = text }
    fun icon(descriptor: BitmapDescriptor?) = apply { icon = descriptor }
}

class Marker internal constructor(
    val position: LatLng,
    val title: String?,
    val snippet: String?,
    val icon: BitmapDescriptor?,
    private val onRemove: (Marker) -> Unit
) {
    var tag: Any? = null

    fun remove() = onRemove(this)
}

class CircleOptions {
    var center = LatLng(0.0, 0.0); private set
    var radius = 0.0; private set

    fun center(latLng: LatLng) = apply { center = latLng }
    fun radius(meters: Double) = apply { radius = meters }
    /**
     * Stroke and fill arguments are ignored here, unlike the Maps SDK, which keeps them.
     */
    fun strokeColor(color: Int) = this
    fun strokeWidth(width: Float) = this
    fun fillColor(color: Int) = this
}

class Circle internal constructor(val center: LatLng, val radius: Double, private val onRemove: (Circle) -> Unit) {
    fun remove() = onRemove(this)
}
