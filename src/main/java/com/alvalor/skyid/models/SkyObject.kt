package com.alvalor.skyid.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Represents a sky object with its position and metadata
 */
@Parcelize
@Serializable
data class SkyObject(
    val id: String,                     // Unique identifier
    val name: String,                   // Human-readable name
    val type: SkyObjectType,            // Object type
    val latitude: Double,               // Geographic latitude
    val longitude: Double,              // Geographic longitude
    val altitude: Double,               // Altitude
    val azimuth: Double,                // Compass direction
    val elevation: Double,              // Angle above horizon
    val velocity: Double? = null,       // Speed (if available)
    val heading: Double? = null,        // Direction of movement
    val timestamp: Long,                // When this position was recorded
    val isVisible: Boolean = true,      // Whether object is currently visible
    val magnitude: Double? = null,      // Brightness/magnitude
    val description: String? = null,    // Additional description
    val additionalInfo: Map<String, String> = emptyMap() // Extra metadata
) : Parcelable {

    /**
     * Gets the display name for the UI
     */
    fun getDisplayName(): String {
        // This when is an expression, so it must list every SkyObjectType. A new type also needs a
        // branch in getIconResource and getColor. Only isEmpty is checked, so a name of spaces is
        // kept as it is.
        return when (type) {
            SkyObjectType.SATELLITE -> if (name.isEmpty()) "Satellite" else name
            // An empty name falls back to id, so the label never ends at "Flight ".
            SkyObjectType.AIRCRAFT -> "Flight ${if (name.isEmpty()) id else name}"
            // The fixed label ignores name, whatever the source sent.
            SkyObjectType.ISS -> "International Space Station"
            SkyObjectType.STARLINK -> "Starlink ${if (name.isEmpty()) id else name}"
            // There is no fallback here, so an empty name gives an empty label.
            SkyObjectType.PLANET -> name
            SkyObjectType.STAR -> name
            SkyObjectType.MOON -> "Moon"
            SkyObjectType.SUN -> "Sun"
            SkyObjectType.METEOR -> "Meteor"
            SkyObjectType.DEBRIS -> "Space Debris"
            SkyObjectType.UNKNOWN -> "Unknown Object"
        }
    }

    /**
     * Gets the icon resource name for this object type
     */
    fun getIconResource(): String {
        return when (type) {
            SkyObjectType.SATELLITE -> "satellite"
            SkyObjectType.AIRCRAFT -> "aircraft"
            SkyObjectType.ISS -> "iss"
            SkyObjectType.PLANET -> "planet"
            SkyObjectType.STAR -> "star"
            SkyObjectType.MOON -> "moon"
            SkyObjectType.SUN -> "sun"
            SkyObjectType.METEOR -> "meteor"
            // Starlink shares the satellite icon and differs only by colour.
            SkyObjectType.STARLINK -> "satellite"
            SkyObjectType.DEBRIS -> "debris"
            SkyObjectType.UNKNOWN -> "unknown"
        }
    }

    /**
     * Gets the color code for this object type
     */
    fun getColor(): String {
        return when (type) {
            // Each colour is a "#RRGGBB" hex string, kept distinct per type so objects can be told
            // apart.
            SkyObjectType.SATELLITE -> "#00FF88"
            SkyObjectType.AIRCRAFT -> "#FF6B35"
            SkyObjectType.ISS -> "#FFD700"
            SkyObjectType.PLANET -> "#FF69B4"
            SkyObjectType.STAR -> "#FFFFFF"
            SkyObjectType.MOON -> "#C0C0C0"
            SkyObjectType.SUN -> "#FFA500"
            SkyObjectType.METEOR -> "#FF4444"
            SkyObjectType.STARLINK -> "#39FF7A"
            SkyObjectType.DEBRIS -> "#808080"
            SkyObjectType.UNKNOWN -> "#00FFFF"
        }
    }
}
