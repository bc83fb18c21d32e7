/*
 * Holds one snapshot of device position, GPS accuracy, orientation angles and time. It carries
 * that snapshot between Android components as a Parcel, or renders it as JSON-shaped text.
 */
package com.alvalor.skyid.models

import android.os.Parcel
import android.os.Parcelable

data class SensorData(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var altitude: Double = 0.0,
    var gpsAccuracy: Float = 0f,
    var compassBearing: Float = 0f,
    var elevationAngle: Float = 0f,
    var roll: Float = 0f,
    var timestamp: Long = 0
) : Parcelable {
    /**
     * Builds the text from string templates, so numbers print with Kotlin's toString: latitude
     * 47.5 appears as "latitude": 47.5. trimIndent then strips the shared leading whitespace.
     */
    fun toJsonString(): String {
        return """
        {
            "latitude": $latitude,
            "longitude": $longitude,
            "altitude": $altitude,
            "gpsAccuracy": $gpsAccuracy,
            "compassBearing": $compassBearing,
            "elevationAngle": $elevationAngle,
            "roll": $roll,
            "timestamp": $timestamp
        }
        """.trimIndent()
    }

    /**
     * Field order here must match the argument order read in CREATOR, because Parcel values carry
     * no names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeDouble(altitude)
        dest.writeFloat(gpsAccuracy)
        dest.writeFloat(compassBearing)
        dest.writeFloat(elevationAngle)
        dest.writeFloat(roll)
        dest.writeLong(timestamp)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<SensorData> {
            override fun createFromParcel(parcel: Parcel) = SensorData(parcel.readDouble(), parcel.readDouble(), parcel.readDouble(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readLong())

            override fun newArray(size: Int) = arrayOfNulls<SensorData?>(size)
        }
        fun fromJsonString(json: String): SensorData {
            // The input is not parsed; a default instance is returned
            return SensorData()
        }
    }
}
