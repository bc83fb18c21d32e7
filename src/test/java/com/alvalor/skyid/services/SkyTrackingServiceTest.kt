package com.alvalor.skyid.services

import com.alvalor.skyid.models.SkyObjectType
import kotlin.math.atan2
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SkyTrackingServiceTest {

    private val server = MockWebServer()
    private var states = ""
    private var iss = ""

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.requestUrl!!.encodedPath == "/api/states/all") MockResponse().setBody(states)
                else MockResponse().setBody(iss)
        }
        server.start()
        System.setProperty("skyid.opensky.url", server.url("/api").toString())
        System.setProperty("skyid.iss.url", server.url("/iss-now.json").toString())
    }

    @After
    fun tearDown() {
        server.shutdown()
        System.clearProperty("skyid.opensky.url")
        System.clearProperty("skyid.iss.url")
    }

    private fun objects() = runBlocking { SkyTrackingService.getSkyObjects(0.0, 0.0).getOrThrow() }

    @Test
    fun openSkyRowsBecomeAircraftSeenFromTheObserver() {
        states = """{"states":[
            ["north1","NTH1 ","X",1,1,0.0,0.9,10000.0,false,250.0,90.0,0.0],
            ["east01",null,"X",1,1,0.9,0.0,null,false,null,null,0.0],
            ["short1","SHRT","X",1,1,0.5,0.5,9000.0,false,200.0,10.0],
            ["nopos1","NOPOS","X",1,1,null,0.5,9000.0,false,200.0,10.0,0.0]]}"""
        iss = "{}"
        val aircraft = objects().filter { it.type == SkyObjectType.AIRCRAFT }.associateBy { it.id }

        assertEquals(setOf("north1", "east01"), aircraft.keys)
        val north = aircraft.getValue("north1")
        assertEquals("NTH1", north.name)
        assertEquals(900.0, north.velocity!!, 1e-9)
        assertEquals(90.0, north.heading!!, 0.0)
        assertEquals(0.0, north.azimuth, 1e-6)
        // 0.9° of latitude is about 100 km; 10 km up that is atan2(10, 100) above the horizon.
        assertEquals(Math.toDegrees(atan2(10_000.0, 100_075.0)), north.elevation, 0.01)

        val east = aircraft.getValue("east01")
        assertEquals("", east.name)
        assertEquals(90.0, east.azimuth, 1e-6)
        assertEquals(10_000.0, east.altitude, 0.0)
        assertNull(east.velocity)
        assertNull(east.heading)
    }

    @Test
    fun issPositionComesFromOpenNotifyAndGeneratedObjectsAreAboveTheHorizon() {
        states = """{"states":null}"""
        iss = """{"iss_position":{"latitude":"-12.25","longitude":"100.5"},"timestamp":1714564800,"message":"success"}"""
        val objects = objects()

        val station = objects.single { it.type == SkyObjectType.ISS }
        assertEquals(-12.25, station.latitude, 0.0)
        assertEquals(100.5, station.longitude, 0.0)
        assertEquals(1714564800000L, station.timestamp)
        assertEquals(10, objects.count { it.type == SkyObjectType.STARLINK })
        objects.filter { it.type == SkyObjectType.STARLINK || it.type == SkyObjectType.MOON }
            .forEach { assert(it.elevation > 0) { it } }
        assertEquals(0, objects.count { it.type == SkyObjectType.AIRCRAFT })
    }
}
