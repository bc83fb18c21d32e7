/*
 * Serializable set of sky object kinds, which kotlinx.serialization encodes by constant name.
 */
package com.alvalor.skyid.models

import kotlinx.serialization.Serializable

@Serializable
enum class SkyObjectType {
    AIRCRAFT,
    SATELLITE,
    ISS,
    STARLINK,
    PLANET,
    STAR,
    MOON,
    SUN,
    METEOR,
    DEBRIS,
    UNKNOWN
}
