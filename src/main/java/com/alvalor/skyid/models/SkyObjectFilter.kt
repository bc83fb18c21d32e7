/*
 * Holds per-category visibility switches plus elevation and distance limits, and decides for each
 * SkyObject whether it is displayed. shouldShow maps the object's type to its switch, then also
 * requires the elevation threshold and the object's own isVisible flag. The class can be stored
 * with kotlinx serialization or passed as an Android Parcel. On the Parcel path, writeToParcel
 * emits thirteen values in a fixed order, and Creator reads them back in that same order.
 */
package com.alvalor.skyid.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class SkyObjectFilter(
    val showAircraft: Boolean = true,
    val showSatellites: Boolean = true,
    val showISS: Boolean = true,
    val showStarlink: Boolean = true,
    val showPlanets: Boolean = true,
    val showStars: Boolean = false,
    val showMoon: Boolean = true,
    val showSun: Boolean = true,
    val showMeteors: Boolean = true,
    val showDebris: Boolean = false,
    val showUnknown: Boolean = true,
    val minimumElevation: Double = 0.0,
    val maximumDistance: Double = 2000.0
) : Parcelable {
    
    // An object is shown only if its type is enabled, it is high enough and it is visible
    fun shouldShow(skyObject: SkyObject): Boolean {
        // With no else branch, this when compiles only while every SkyObjectType is listed, so a
        // new type needs both a branch here and its own switch.
        val typeFilter = when (skyObject.type) {
            SkyObjectType.AIRCRAFT -> showAircraft
            SkyObjectType.SATELLITE -> showSatellites
            SkyObjectType.ISS -> showISS
            SkyObjectType.STARLINK -> showStarlink
            SkyObjectType.PLANET -> showPlanets
            SkyObjectType.STAR -> showStars
            SkyObjectType.MOON -> showMoon
            SkyObjectType.SUN -> showSun
            SkyObjectType.METEOR -> showMeteors
            SkyObjectType.DEBRIS -> showDebris
            SkyObjectType.UNKNOWN -> showUnknown
        }
        
        // The comparison is inclusive: with the default 0.0, an object at elevation 0.0 passes and
        // one at -0.1 is dropped.
        val elevationFilter = skyObject.elevation >= minimumElevation
        
        return typeFilter && elevationFilter && skyObject.isVisible
    }
    
    /**
     * Booleans go out as 1 or 0 ints, and the write order is the wire format that createFromParcel
     * must mirror exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (showAircraft) 1 else 0)
        dest.writeInt(if (showSatellites) 1 else 0)
        dest.writeInt(if (showISS) 1 else 0)
        dest.writeInt(if (showStarlink) 1 else 0)
        dest.writeInt(if (showPlanets) 1 else 0)
        dest.writeInt(if (showStars) 1 else 0)
        dest.writeInt(if (showMoon) 1 else 0)
        dest.writeInt(if (showSun) 1 else 0)
        dest.writeInt(if (showMeteors) 1 else 0)
        dest.writeInt(if (showDebris) 1 else 0)
        dest.writeInt(if (showUnknown) 1 else 0)
        dest.writeDouble(minimumElevation)
        dest.writeDouble(maximumDistance)
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SkyObjectFilter> = Creator()
    }

    class Creator : Parcelable.Creator<SkyObjectFilter> {
        override fun createFromParcel(parcel: Parcel): SkyObjectFilter {
            // Reads follow the write order field by field, and any nonzero int counts as true;
            // reordering either side silently shifts every later value.
            return SkyObjectFilter(
                showAircraft = parcel.readInt() != 0,
                showSatellites = parcel.readInt() != 0,
                showISS = parcel.readInt() != 0,
                showStarlink = parcel.readInt() != 0,
                showPlanets = parcel.readInt() != 0,
                showStars = parcel.readInt() != 0,
                showMoon = parcel.readInt() != 0,
                showSun = parcel.readInt() != 0,
                showMeteors = parcel.readInt() != 0,
                showDebris = parcel.readInt() != 0,
                showUnknown = parcel.readInt() != 0,
                minimumElevation = parcel.readDouble(),
                maximumDistance = parcel.readDouble()
            )
        }

        /**
         * This supplies the empty, null-filled arrays that Parcel uses when unpacking arrays of
         * this type.
         */
        override fun newArray(size: Int): Array<SkyObjectFilter?> {
            return arrayOfNulls(size)
        }
    }
}
