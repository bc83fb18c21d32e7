// Stand-in for the Google Maps SDK (see SupportMapFragment).
package com.google.android.gms.maps

fun interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap)
}
