/*
 * Checks SkyObjectFilter.shouldShow against each SkyObjectType flag, the minimum elevation and the
 * visibility flag. The SkyObjects come from sky(), visible at 10° unless overridden.
 */
package com.alvalor.skyid.models

import org.junit.Assert.assertEquals
import org.junit.Test

class SkyObjectFilterTest {

    private fun sky(type: SkyObjectType, elevation: Double = 10.0, visible: Boolean = true) = SkyObject(
        id = type.name, name = "", type = type, latitude = 0.0, longitude = 0.0, altitude = 0.0,
        azimuth = 0.0, elevation = elevation, timestamp = 0L, isVisible = visible
    )

    @Test
    fun eachTypeFollowsItsFlagAndDefaultsHideStarsAndDebris() {
        val defaults = SkyObjectFilter()
        // values() keeps declaration order, so with the defaults exactly STAR and DEBRIS are
        // hidden, in that order.
        val hidden = SkyObjectType.values().filter { !defaults.shouldShow(sky(it)) }
        assertEquals(listOf(SkyObjectType.STAR, SkyObjectType.DEBRIS), hidden)

        val noneShown = SkyObjectFilter(
            showAircraft = false, showSatellites = false, showISS = false, showStarlink = false,
            showPlanets = false, showStars = false, showMoon = false, showSun = false,
            showMeteors = false, showDebris = false, showUnknown = false
        )
        assertEquals(emptyList<SkyObjectType>(), SkyObjectType.values().filter { noneShown.shouldShow(sky(it)) })
    }

    @Test
    fun elevationIsInclusiveAndInvisibleObjectsAreHidden() {
        val filter = SkyObjectFilter(minimumElevation = 5.0)
        // The minimum elevation is inclusive: exactly 5.0 passes and 4.99 fails. isVisible false
        // hides an object even at the default 10°.
        assertEquals(true, filter.shouldShow(sky(SkyObjectType.AIRCRAFT, elevation = 5.0)))
        assertEquals(false, filter.shouldShow(sky(SkyObjectType.AIRCRAFT, elevation = 4.99)))
        assertEquals(false, filter.shouldShow(sky(SkyObjectType.AIRCRAFT, visible = false)))
    }
}
