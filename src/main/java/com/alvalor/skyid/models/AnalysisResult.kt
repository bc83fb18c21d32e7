/*
 * Holds one sky-analysis result and passes it between Android components as a Parcelable, with
 * three nested Parcelable types for technical details, location and sensor readings. Each nested
 * type is written and read inline through its own writeToParcel and Parcel constructor, so all
 * fields sit flat in one stream whose order must match on both sides. Computed properties turn
 * classification, confidence and objectType into display text, a color and flags.
 */
package com.alvalor.skyid.models

import android.os.Parcel
import android.os.Parcelable

data class AnalysisResult(
    val classification: String = "",
    val confidence: Int = 0,
    val objectType: String = "",
    val description: String = "",
    val technicalDetails: TechnicalDetails = TechnicalDetails(),
    val points: Int = 0,
    val timestamp: Long = 0L,
    val location: LocationData = LocationData(),
    val sensorData: SensorDataResponse = SensorDataResponse()
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later read and corrupts the object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        TechnicalDetails(parcel),
        parcel.readInt(),
        parcel.readLong(),
        LocationData(parcel),
        SensorDataResponse(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(classification)
        parcel.writeInt(confidence)
        parcel.writeString(objectType)
        parcel.writeString(description)
        // No type header is written for nested objects, so the reader must call
        // TechnicalDetails(parcel) at this same position, and likewise for location and
        // sensorData.
        technicalDetails.writeToParcel(parcel, flags)
        parcel.writeInt(points)
        parcel.writeLong(timestamp)
        location.writeToParcel(parcel, flags)
        sensorData.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * Treats confidence as a percentage, so 85 becomes 0.85f.
     */
    val confidenceFloat: Float get() = confidence / 100f

    /**
     * Matching is case-insensitive, so "AIRCRAFT" yields "Aircraft Detected", while an unlisted
     * value such as "meteor" falls through to "Meteor".
     */
    val displayTitle: String
        get() = when (classification.lowercase()) {
            "unidentified object" -> "Unidentified Object"
            "clear sky" -> "Clear Sky"
            "celestial object" -> "Celestial Object"
            "aircraft" -> "Aircraft Detected"
            "satellite" -> "Satellite Detected"
            "anomaly" -> "Potential Anomaly"
            else -> {
                // Capitalize first letter and keep the rest unchanged
                classification.replaceFirstChar {
                    // An empty classification has no first character and stays empty.
                    if (it.isLowerCase()) it.titlecase() else it.toString()
                }
            }
        }

    val confidenceColor: String
        get() = when {
            // Branches are checked top-down, so 80 takes this one, 70 gets medium green and 59
            // gets light green.
            confidence >= 80 -> "#00FF88"  // Bright neon green for high confidence
            confidence >= 60 -> "#39FF7A"  // Medium green
            else -> "#66FF99"              // Light green for low confidence
        }

    /**
     * Either condition is enough, so confidence 40 with objectType "Aircraft" counts, while "NONE"
     * in any case with 69 does not.
     */
    val isSignificantDetection: Boolean
        get() = confidence >= 70 || objectType.lowercase() != "none"

    // Legacy compatibility properties
    val object_description: String get() = description
    /**
     * Substring match after lowercasing, so "Possible Anomaly" or "Unidentified Object" both make
     * this true.
     */
    val is_anomalous: Boolean get() = objectType.lowercase().contains("anomaly") || classification.lowercase().contains("unidentified")
    val reasoning: String get() = description
    /**
     * Unlike the checks above, this comparison is case-sensitive: "None" and "unknown" give null,
     * but "none" or "Unknown" are returned unchanged.
     */
    val match_id: String? get() = if (objectType != "None" && objectType != "unknown") objectType else null

    /**
     * Each field defaults to "Unknown" when no value is given.
     */
    data class TechnicalDetails(
        val size: String = "Unknown",
        val distance: String = "Unknown",
        val movement: String = "Unknown",
        val shape: String = "Unknown"
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(size)
            parcel.writeString(distance)
            parcel.writeString(movement)
            parcel.writeString(shape)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<TechnicalDetails> {
            override fun createFromParcel(parcel: Parcel) = TechnicalDetails(parcel)
            override fun newArray(size: Int): Array<TechnicalDetails?> = arrayOfNulls(size)
        }
    }

    data class LocationData(
        val lat: Double = 0.0,
        val lon: Double = 0.0,
        val alt: Double = 0.0,
        val accuracy: Double = 0.0
    ) : Parcelable {
        /**
         * Four doubles read in lat, lon, alt, accuracy order, matching writeToParcel.
         */
        constructor(parcel: Parcel) : this(
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeDouble(lat)
            parcel.writeDouble(lon)
            parcel.writeDouble(alt)
            parcel.writeDouble(accuracy)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<LocationData> {
            override fun createFromParcel(parcel: Parcel) = LocationData(parcel)
            override fun newArray(size: Int): Array<LocationData?> = arrayOfNulls(size)
        }
    }

    data class SensorDataResponse(
        val compassBearing: Double = 0.0,
        val elevationAngle: Double = 0.0,
        val roll: Double = 0.0,
        val timestamp: Long = 0L
    ) : Parcelable {
        /**
         * Three doubles then a long; reading the long as a double would misinterpret its bytes.
         */
        constructor(parcel: Parcel) : this(
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readLong()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeDouble(compassBearing)
            parcel.writeDouble(elevationAngle)
            parcel.writeDouble(roll)
            parcel.writeLong(timestamp)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<SensorDataResponse> {
            override fun createFromParcel(parcel: Parcel) = SensorDataResponse(parcel)
            override fun newArray(size: Int): Array<SensorDataResponse?> = arrayOfNulls(size)
        }
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild instances from a Parcel; the nested types follow the same pattern.
     */
    companion object CREATOR : Parcelable.Creator<AnalysisResult> {
        override fun createFromParcel(parcel: Parcel) = AnalysisResult(parcel)
        override fun newArray(size: Int): Array<AnalysisResult?> = arrayOfNulls(size)
    }
}
