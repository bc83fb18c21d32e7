/*
 * Immutable, serializable view state holding the sky objects, the user position, the update time,
 * a loading flag and an optional error.
 */
package com.alvalor.skyid.models

import kotlinx.serialization.Serializable

@Serializable
data class SkyMapState(
    val objects: List<SkyObject> = emptyList(),
    val userLatitude: Double = 0.0,
    val userLongitude: Double = 0.0,
    val lastUpdate: Long = 0,
    val isLoading: Boolean = false,
    val error: String? = null
)
