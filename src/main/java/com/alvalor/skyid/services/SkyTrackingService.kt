/*
 * Gathers objects in the sky around an observer's position from four sources and returns them as
 * one list of SkyObject. Aircraft come from an OpenSky state query over a bounding box and the ISS
 * position from an HTTP JSON feed, while satellites, the Sun and the Moon are produced locally by
 * random sampling and a time-of-day formula. Each source runs on the IO dispatcher and reports a
 * Result, and getSkyObjects merges whichever succeed and logs the rest. Aircraft and satellites
 * get their azimuth and elevation from the pure function calculateAzimuthElevation; the only
 * shared state is the single HTTP client.
 */
package com.alvalor.skyid.services

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.alvalor.skyid.models.SkyObject
import com.alvalor.skyid.models.SkyObjectType
import java.util.Calendar
import java.util.Random
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * A singleton, so the HTTP client is built once and shared by every call, and nothing mutable is
 * kept between calls.
 */
object SkyTrackingService {

    private const val TAG = "SkyTrackingService"

    // API Configuration (the system properties skyid.opensky.url and skyid.iss.url override the
    // OpenSky and ISS addresses)
    private val OPENSKY_BASE_URL: String get() = System.getProperty("skyid.opensky.url", "https://opensky-network.org/api")
    private const val N2YO_BASE_URL = "https://api.n2yo.com/rest/v1/satellite"
    private const val ASTRONOMY_API_URL = "https://api.astronomyapi.com/api/v2"
    /**
     * Read through a getter on each access, like the OpenSky address, so a system property set at
     * runtime applies to the next request.
     */
    private val ISS_LOCATION_URL: String get() = System.getProperty("skyid.iss.url", "http://api.open-notify.org/iss-now.json")

    // Replace with your actual API keys
    private const val N2YO_API_KEY = "YOUR_N2YO_API_KEY"

    /**
     * Connect timeout of 10 s and read timeout of 30 s bound each blocking execute() in the
     * fetchers; a timeout surfaces as an exception caught there.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    private val gson = Gson()

    /**
     * Returns failure only if something escapes the per-source handling; a source that fails is
     * logged and omitted, so a success list can be partial or empty.
     */
    suspend fun getSkyObjects(
        latitude: Double,
        longitude: Double,
        altitudeMeters: Double = 0.0,
        radiusKm: Double = 500.0
    ): Result<List<SkyObject>> {
        return try {
            val allObjects = mutableListOf<SkyObject>()

            // Launch all API calls concurrently
            val jobs = coroutineScope {
                listOf(
                    async { getAircraft(latitude, longitude, radiusKm) },
                    async { getISS() },
                    async { getVisibleSatellites(latitude, longitude, altitudeMeters) },
                    async { getCelestialObjects(latitude, longitude) }
                )
            }

            // Collect results
            jobs.forEach { job ->
                try {
                    val result = job.await()
                    // Only getAircraft ever produces a failure Result (non-2xx status or missing
                    // body); the other fetchers turn their errors into empty successes.
                    if (result.isSuccess) {
                        allObjects.addAll(result.getOrThrow())
                    } else {
                        Log.w(TAG, "Failed to get objects: ${result.exceptionOrNull()?.message}")
                    }
                } catch (e: Exception) {
                    Log.w(TAG, "Error getting objects", e)
                }
            }

            Log.d(TAG, "Retrieved ${allObjects.size} sky objects")
            Result.success(allObjects)

        } catch (e: Exception) {
            Log.e(TAG, "Failed to get sky objects", e)
            Result.failure(e)
        }
    }

    private suspend fun getAircraft(
        latitude: Double,
        longitude: Double,
        radiusKm: Double
    ): Result<List<SkyObject>> = withContext(Dispatchers.IO) {
        try {
            // Calculate bounding box (approximate km to degrees)
            val latRadius = radiusKm / 111.0
            // One degree of latitude is taken as about 111 km, and a degree of longitude shrinks
            // by cos(latitude). Example: 500 km at latitude 60° gives 4.50° of latitude and
            // 500/(111×0.5) ≈ 9.01° of longitude either side. Near the poles cos approaches zero
            // and the longitude span grows without bound.
            val lonRadius = radiusKm / (111.0 * cos(Math.toRadians(latitude)))
            val lamin = latitude - latRadius
            val lamax = latitude + latRadius
            val lomin = longitude - lonRadius
            val lomax = longitude + lonRadius

            val url = "$OPENSKY_BASE_URL/states/all?lamin=$lamin&lomin=$lomin&lamax=$lamax&lomax=$lomax"

            val request = Request.Builder().url(url).build()
            val response = client.newCall(request).execute()

            // The body is closed before returning so the connection is released; on the success
            // path string() reads and closes it.
            if (!response.isSuccessful) {
                response.close()
                return@withContext Result.failure(Exception("OpenSky API failed: ${response.code}"))
            }

            val responseBody = response.body?.string()
                ?: return@withContext Result.failure(Exception("Empty response"))

            val aircraftList = parseOpenSkyResponse(responseBody, latitude, longitude)
            Log.d(TAG, "Found ${aircraftList.size} aircraft")

            Result.success(aircraftList)

        } catch (e: Exception) {
            Log.e(TAG, "Failed to get aircraft data", e)
            // Any thrown error, including a timeout, becomes an empty success, so getSkyObjects
            // logs nothing more for it than this line.
            Result.success(emptyList()) // Return empty list instead of failure
        }
    }

    private suspend fun getISS(): Result<List<SkyObject>> = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder().url(ISS_LOCATION_URL).build()
            val response = client.newCall(request).execute()

            // Unlike getAircraft, a bad status here yields an empty success rather than a failure.
            if (!response.isSuccessful) {
                response.close()
                return@withContext Result.success(emptyList())
            }

            val responseBody = response.body?.string() ?: return@withContext Result.success(emptyList())
            // parseISSResponse returns null on malformed JSON, which becomes an empty list below.
            val issObject = parseISSResponse(responseBody)

            Log.d(TAG, "ISS location retrieved")
            Result.success(if (issObject != null) listOf(issObject) else emptyList())

        } catch (e: Exception) {
            Log.e(TAG, "Failed to get ISS data", e)
            Result.success(emptyList())
        }
    }

    private suspend fun getVisibleSatellites(
        latitude: Double,
        longitude: Double,
        altitudeMeters: Double
    ): Result<List<SkyObject>> = withContext(Dispatchers.IO) {
        try {
            // Generate sample satellite data
            val sampleSatellites = createSampleSatellites(latitude, longitude)
            Log.d(TAG, "Generated ${sampleSatellites.size} sample satellites")
            Result.success(sampleSatellites)

        } catch (e: Exception) {
            Log.e(TAG, "Failed to get satellite data", e)
            Result.success(emptyList())
        }
    }

    private suspend fun getCelestialObjects(
        latitude: Double,
        longitude: Double
    ): Result<List<SkyObject>> = withContext(Dispatchers.IO) {
        try {
            // Calculate basic celestial objects (Sun, Moon)
            val celestialObjects = calculateBasicCelestialObjects(latitude, longitude)
            Log.d(TAG, "Calculated ${celestialObjects.size} celestial objects")
            Result.success(celestialObjects)

        } catch (e: Exception) {
            Log.e(TAG, "Failed to get celestial data", e)
            Result.success(emptyList())
        }
    }

    /**
     * Expects a JSON object with a states array of arrays. Each entry with at least 12 fields and
     * a non-null position becomes an AIRCRAFT object, and the others are counted as skipped. An
     * absent states member gives an empty list, and malformed JSON or a field of the wrong type
     * throws, so the whole parse returns empty.
     */
    private fun parseOpenSkyResponse(json: String, userLat: Double, userLon: Double): List<SkyObject> {
        return try {
            Log.d(TAG, "Parsing OpenSky response...")
            val jsonObject = JsonParser.parseString(json).asJsonObject
            val states = jsonObject.getAsJsonArray("states")
            val aircraftList = mutableListOf<SkyObject>()

            var processedAircraft = 0
            var skippedAircraft = 0

            states?.forEach { stateElement ->
                val aircraft = stateElement.asJsonArray

                // Check array size
                if (aircraft.size() >= 12) {
                    // Safe callsign extraction
                    val callsign = if (aircraft[1].isJsonNull) {
                        ""
                    } else {
                        aircraft[1].asString?.trim() ?: ""
                    }

                    // Get coordinates using actual array positions
                    val latitude = if (aircraft[6].isJsonNull) null else aircraft[6].asDouble
                    // In each state array, index 5 holds longitude and index 6 latitude, so they
                    // are read crosswise.
                    val longitude = if (aircraft[5].isJsonNull) null else aircraft[5].asDouble
                    // Index 7 is altitude in metres; when null, 10000 m is used both for the
                    // elevation angle and for the stored altitude.
                    val altitude = if (aircraft[7].isJsonNull) null else aircraft[7].asDouble
                    val velocity = if (aircraft[9].isJsonNull) null else aircraft[9].asDouble
                    val track = if (aircraft[10].isJsonNull) null else aircraft[10].asDouble // heading

                    if (latitude != null && longitude != null) {
                        // The observer is placed at 0 m, so the elevation angle comes from the
                        // aircraft altitude alone.
                        val (azimuth, elevation) = calculateAzimuthElevation(
                            userLat, userLon, 0.0,
                            latitude, longitude, altitude ?: 10000.0
                        )

                        // The id is field 0 when present, otherwise a random UUID, so a row
                        // without one gets a different id on every fetch.
                        val skyObject = SkyObject(
                            id = if (aircraft[0].isJsonNull) UUID.randomUUID().toString() else aircraft[0].asString,
                            name = callsign, // Use actual callsign or empty string
                            type = SkyObjectType.AIRCRAFT,
                            latitude = latitude,
                            longitude = longitude,
                            altitude = altitude ?: 10000.0,
                            azimuth = azimuth,
                            elevation = elevation,
                            velocity = velocity?.let { it * 3.6 }, // Convert m/s to km/h
                            heading = track,
                            timestamp = System.currentTimeMillis()
                        )

                        aircraftList.add(skyObject)
                        processedAircraft++
                    } else {
                        skippedAircraft++
                        Log.d(TAG, "Skipped aircraft: lat=$latitude, lon=$longitude")
                    }
                } else {
                    skippedAircraft++
                    Log.d(TAG, "Skipped aircraft: insufficient data (${aircraft.size()} fields)")
                }
            }

            Log.d(TAG, "OpenSky parsing complete: $processedAircraft aircraft added, $skippedAircraft skipped")
            aircraftList
        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse OpenSky response", e)
            emptyList()
        }
    }

    /**
     * Reads iss_position.latitude and longitude and the top-level timestamp. A missing member or
     * non-numeric value throws and yields null. The seconds timestamp is scaled to milliseconds.
     * Azimuth and elevation are fixed at 0 rather than computed against the observer, and altitude
     * and speed are constants.
     */
    private fun parseISSResponse(json: String): SkyObject? {
        return try {
            val jsonObject = JsonParser.parseString(json).asJsonObject
            val position = jsonObject.getAsJsonObject("iss_position")

            val latitude = position.get("latitude").asDouble
            val longitude = position.get("longitude").asDouble
            val timestamp = jsonObject.get("timestamp").asLong * 1000 // Convert to milliseconds

            SkyObject(
                id = "iss",
                name = "International Space Station",
                type = SkyObjectType.ISS,
                latitude = latitude,
                longitude = longitude,
                altitude = 408000.0, // ISS altitude ~408 km
                azimuth = 0.0,
                elevation = 0.0,
                velocity = 27600.0, // ~27,600 km/h
                timestamp = timestamp,
                description = "International Space Station orbiting Earth"
            )
        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse ISS response", e)
            null
        }
    }

    /**
     * Makes ten candidates, each offset up to ±10° in latitude and longitude from the observer at
     * 550–650 km altitude, and keeps those with positive elevation. Ids starlink_0 to starlink_9
     * and names STARLINK-4000 to STARLINK-4009 follow the loop index. A fresh unseeded Random
     * means positions differ on every call.
     */
    private fun createSampleSatellites(userLat: Double, userLon: Double): List<SkyObject> {
        val satellites = mutableListOf<SkyObject>()

        // Create some sample Starlink satellites near the user's location
        val random = Random()
        repeat(10) { i ->
            val latOffset = (random.nextDouble() - 0.5) * 20.0 // Within 10 degrees
            val lonOffset = (random.nextDouble() - 0.5) * 20.0
            val altitude = 550000.0 + random.nextDouble() * 100000.0 // 550-650 km altitude

            val satLat = userLat + latOffset
            val satLon = userLon + lonOffset

            val (azimuth, elevation) = calculateAzimuthElevation(
                userLat, userLon, 0.0, satLat, satLon, altitude
            )

            // Only add if visible (elevation > 0)
            if (elevation > 0) {
                val satellite = SkyObject(
                    id = "starlink_${i}",
                    name = "STARLINK-${4000 + i}",
                    type = SkyObjectType.STARLINK,
                    latitude = satLat,
                    longitude = satLon,
                    altitude = altitude,
                    azimuth = azimuth,
                    elevation = elevation,
                    velocity = 27000.0, // ~27,000 km/h satellite speed
                    timestamp = System.currentTimeMillis(),
                    description = "Starlink satellite constellation"
                )
                satellites.add(satellite)
            }
        }

        return satellites
    }

    /**
     * Sun and Moon angles come only from the hour and day of year on the device clock; the
     * observer's latitude and longitude are copied into the objects but do not change the angles.
     */
    private fun calculateBasicCelestialObjects(userLat: Double, userLon: Double): List<SkyObject> {
        val celestialObjects = mutableListOf<SkyObject>()
        val now = Calendar.getInstance()
        val hour = now.get(Calendar.HOUR_OF_DAY)
        val dayOfYear = now.get(Calendar.DAY_OF_YEAR)

        // Simplified Sun calculation
        val sunElevation = if (hour in 6..18) {
            // Between hours 6 and 18, elevation follows a half sine peaking at 45°: hour 6 gives
            // 0°, hour 12 gives 45°, and hour 18 gives 45·sin(π) ≈ 0°.
            45.0 * sin((hour - 6) * PI / 12.0)
        } else {
            -30.0 // Below horizon
        }
        // Azimuth moves 15° per hour from 90° at hour 6. Hour 12 gives 180°, hour 0 gives 0° and
        // hour 23 gives 345°.
        val sunAzimuth = (hour - 6) * 15.0 + 90.0 // East to West

        // Night hours take the fixed −30°, which fails this test, so the Sun is added only for
        // hours 6 to 18.
        if (sunElevation > -18.0) { // Sun visible (above astronomical twilight)
            celestialObjects.add(
                SkyObject(
                    id = "sun",
                    name = "Sun",
                    type = SkyObjectType.SUN,
                    latitude = userLat,
                    longitude = userLon,
                    altitude = 149597870700.0, // Average Earth-Sun distance in meters
                    azimuth = sunAzimuth.mod(360.0),
                    elevation = sunElevation,
                    magnitude = -26.7,
                    timestamp = System.currentTimeMillis(),
                    description = "Our nearest star"
                )
            )
        }

        // Simplified Moon calculation
        val moonPhase = (dayOfYear + 15) % 29.5 / 29.5 // Simplified lunar cycle
        // Phase is a 0..1 fraction of a 29.5-day cycle. Example: day 100 gives (115 % 29.5)/29.5 ≈
        // 0.898, so 30·sin(0.898π) ≈ 9.4°. At night the Sun's −30° adds 24°, giving 33.4°. At noon
        // subtracting 36° pushes the Moon below zero, and it is left out.
        val moonElevation = 30.0 * sin(moonPhase * PI) - sunElevation * 0.8
        // sunAzimuth is never negative for hours 0–23, so % 360 stays within 0..360. With the Sun
        // at 180° and phase 0.898, the Moon sits at (180+180+323.4) % 360 ≈ 323.4°.
        val moonAzimuth = (sunAzimuth + 180 + moonPhase * 360) % 360

        if (moonElevation > 0) { // Moon visible
            celestialObjects.add(
                SkyObject(
                    id = "moon",
                    name = "Moon",
                    type = SkyObjectType.MOON,
                    latitude = userLat,
                    longitude = userLon,
                    altitude = 384400000.0, // Average Earth-Moon distance
                    azimuth = moonAzimuth,
                    elevation = moonElevation,
                    magnitude = -12.6,
                    timestamp = System.currentTimeMillis(),
                    description = "Earth's natural satellite"
                )
            )
        }

        return celestialObjects
    }

    /**
     * Azimuth is the initial great-circle bearing from observer to target, clockwise from north.
     * Elevation treats the haversine ground distance and the height difference as the two legs of
     * a right triangle, and observerAlt enters only through that difference.
     */
    private fun calculateAzimuthElevation(
        observerLat: Double, observerLon: Double, observerAlt: Double,
        targetLat: Double, targetLon: Double, targetAlt: Double
    ): Pair<Double, Double> {
        // Convert to radians
        val obsLatRad = Math.toRadians(observerLat)
        val obsLonRad = Math.toRadians(observerLon)
        val tgtLatRad = Math.toRadians(targetLat)
        val tgtLonRad = Math.toRadians(targetLon)

        // Calculate azimuth using spherical trigonometry
        val deltaLon = tgtLonRad - obsLonRad
        val y = sin(deltaLon) * cos(tgtLatRad)
        val x = cos(obsLatRad) * sin(tgtLatRad) - sin(obsLatRad) * cos(tgtLatRad) * cos(deltaLon)
        // atan2 yields −180..180°, so negative bearings are shifted up: −90° becomes 270°, due
        // west.
        val azimuth = atan2(y, x).let { Math.toDegrees(it) }.let { if (it < 0) 360 + it else it }

        // Calculate distance and elevation
        val r = 6371000.0 // Earth radius in meters
        // Haversine great-circle distance along a sphere of radius 6371 km, measured at ground
        // level.
        val distance = 2 * r * asin(
            sqrt(
                sin((tgtLatRad - obsLatRad) / 2).pow(2) +
                        cos(obsLatRad) * cos(tgtLatRad) * sin(deltaLon / 2).pow(2)
            )
        )

        val altitudeDiff = targetAlt - observerAlt
        // Example: a target 10000 m above the observer and 10 km away along the ground gives
        // atan2(10000, 10000) = 45°. If both points coincide, the distance is 0 and any positive
        // height gives 90°.
        val elevation = Math.toDegrees(atan2(altitudeDiff, distance))

        return Pair(azimuth, elevation)
    }
}
