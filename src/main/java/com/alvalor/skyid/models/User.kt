/*
 * Holds a user's identity and score counters and derives a rank label, an achievement list and
 * progress toward the next rank from them. It is Parcelable so it can be passed between Android
 * components. writeToParcel and createFromParcel must handle the same fields in the same order,
 * because a Parcel is read back strictly by position.
 */
package com.alvalor.skyid.models

import android.os.Parcel
import android.os.Parcelable
import com.alvalor.skyid.auth.AuthManager

data class User(
    val id: String,
    val type: AuthManager.UserType,
    val identifier: String,
    val displayName: String,
    val totalPoints: Int = 0,
    val submissionsCount: Int = 0,
    val anomaliesFound: Int = 0
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // The enum travels as its name, and valueOf in createFromParcel throws
        // IllegalArgumentException for a name that matches no UserType constant.
        dest.writeString(type.name)
        dest.writeString(identifier)
        dest.writeString(displayName)
        dest.writeInt(totalPoints)
        dest.writeInt(submissionsCount)
        dest.writeInt(anomaliesFound)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            // Each readString()!! throws NullPointerException if that slot holds null, so a
            // mismatched write order fails here.
            return User(
                parcel.readString()!!,
                AuthManager.UserType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Thresholds are checked from the highest down and the first match wins, so 4999 points gives
     * "Star Tracker" and 5000 gives "UFO Hunter".
     */
    fun getRank(): String {
        return when {
            totalPoints >= 10000 -> "Sky Master"
            totalPoints >= 5000 -> "UFO Hunter"
            totalPoints >= 2000 -> "Star Tracker"
            totalPoints >= 1000 -> "Sky Watcher"
            totalPoints >= 500 -> "Observer"
            else -> "Rookie"
        }
    }

    /**
     * The tiers add up rather than replace each other, so 12 submissions yields both "Active
     * Tracker" and "First Contact". Within each group the higher tier comes first.
     */
    fun getAchievements(): List<String> {
        val achievements = mutableListOf<String>()
        
        if (submissionsCount >= 100) achievements.add("Century Spotter")
        if (submissionsCount >= 50) achievements.add("Veteran Observer")
        if (submissionsCount >= 10) achievements.add("Active Tracker")
        if (submissionsCount >= 1) achievements.add("First Contact")
        
        if (anomaliesFound >= 10) achievements.add("Anomaly Expert")
        if (anomaliesFound >= 5) achievements.add("Mystery Solver")
        if (anomaliesFound >= 1) achievements.add("Unknown Hunter")
        
        if (totalPoints >= 1000) achievements.add("Point Master")
        if (totalPoints >= 100) achievements.add("Dedicated Spotter")
        
        return achievements
    }

    /**
     * Returns (current points, next threshold), so 750 gives (750, 1000). From 10000 up the target
     * stays 10000, so the first value can equal or exceed the second.
     */
    fun getProgressToNextRank(): Pair<Int, Int> {
        val current = totalPoints
        val next = when {
            current < 500 -> 500
            current < 1000 -> 1000
            current < 2000 -> 2000
            current < 5000 -> 5000
            current < 10000 -> 10000
            else -> 10000
        }
        return Pair(current, next)
    }
}
