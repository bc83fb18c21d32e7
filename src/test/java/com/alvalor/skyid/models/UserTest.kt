/*
 * Checks User's rank names, its progress toward the next rank and its achievement list for given
 * points, submissions and anomalies. A helper fixes all the other fields.
 */
package com.alvalor.skyid.models

import com.alvalor.skyid.auth.AuthManager
import org.junit.Assert.assertEquals
import org.junit.Test

class UserTest {

    private fun user(points: Int = 0, submissions: Int = 0, anomalies: Int = 0) =
        User("id", AuthManager.UserType.ANONYMOUS, "device", "Anonymous User", points, submissions, anomalies)

    @Test
    fun rankAndProgressFollowThePointThresholds() {
        // The boundary pairs show each threshold counts at its lower end: 499 is Rookie and 500 is
        // Observer.
        val ranks = listOf(0, 499, 500, 999, 1000, 2000, 5000, 10000).map { user(points = it).getRank() }
        assertEquals(listOf("Rookie", "Rookie", "Observer", "Observer", "Sky Watcher", "Star Tracker", "UFO Hunter", "Sky Master"), ranks)
        assertEquals(499 to 500, user(points = 499).getProgressToNextRank())
        assertEquals(1500 to 2000, user(points = 1500).getProgressToNextRank())
        // Past the top threshold the pair keeps 10000 as its target, so the points can exceed it.
        assertEquals(12000 to 10000, user(points = 12000).getProgressToNextRank())
    }

    @Test
    fun achievementsAccumulate() {
        assertEquals(emptyList<String>(), user().getAchievements())
        // Achievements come in a fixed order, and higher counts add names rather than replacing
        // earlier ones.
        assertEquals(listOf("First Contact", "Unknown Hunter", "Dedicated Spotter"), user(100, 1, 1).getAchievements())
        assertEquals(
            listOf("Century Spotter", "Veteran Observer", "Active Tracker", "First Contact",
                "Anomaly Expert", "Mystery Solver", "Unknown Hunter", "Point Master", "Dedicated Spotter"),
            user(1000, 100, 10).getAchievements()
        )
    }
}
