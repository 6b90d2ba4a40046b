/*
 * Turns each of MockData's Explore Zone JSON strings into an ExploreZone. Gson first parses the
 * string into an ExploreZoneResponse, and a mapper tree built by hand then maps it. Four strings
 * are checked: the plain map, one with a progress message, one with an alert, and one with an
 * alert that has an image.
 */
package com.telsarex.onyourown.student.foundations

import com.google.gson.Gson
import com.telsarex.onyourown.data.student.mapper.booklist.bookimageoptions.BookImageOptionsMapper
import com.telsarex.onyourown.data.student.mapper.booklist.bookimageoptions.coverthumbnail.BookImageOptionMapper
import com.telsarex.onyourown.data.student.mapper.explorezone.AlertMessageMapper
import com.telsarex.onyourown.data.student.mapper.explorezone.ExploreZoneMapper
import com.telsarex.onyourown.data.student.mapper.explorezone.LevelMapper
import com.telsarex.onyourown.data.student.mapper.explorezone.MissionMapper
import com.telsarex.onyourown.data.student.mapper.explorezone.NodeActivityMapper
import com.telsarex.onyourown.data.student.mapper.explorezone.NodeActivityStarCountStatusMapper
import com.telsarex.onyourown.data.student.mapper.explorezone.NodeMapper
import com.telsarex.onyourown.data.student.mapper.explorezone.ProgressMessageMapper
import com.telsarex.onyourown.data.student.model.explorezone.ExploreZoneResponse
import com.telsarex.onyourown.data.student.repository.MockData
import com.telsarex.onyourown.domain.student.model.explorezone.ActivityNode
import com.telsarex.onyourown.domain.student.model.explorezone.ActivityNodeState
import com.telsarex.onyourown.domain.student.model.explorezone.ExploreZone
import com.telsarex.onyourown.domain.student.model.explorezone.NextMissionButtonState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Explore Zone map the `mock` instance shows: MockData's files through the mappers the Dagger
 * graph builds.
 */
@RunWith(RobolectricTestRunner::class)
class ExploreZoneMockMapTest {
    /**
     * Nesting of the mapper tree: node activities carry a star-count status mapper and nodes also
     * map book images. Missions map levels and a progress message, and the zone maps missions and
     * an alert.
     */
    private val mapper = ExploreZoneMapper(
        MissionMapper(
            LevelMapper(NodeMapper(NodeActivityMapper(NodeActivityStarCountStatusMapper()), BookImageOptionsMapper(BookImageOptionMapper()))),
            ProgressMessageMapper()
        ),
        AlertMessageMapper()
    )

    /**
     * A new Gson for each call; the parsed response goes straight into the mapper.
     */
    private fun map(json: String): ExploreZone = mapper(Gson().fromJson(json, ExploreZoneResponse::class.java))

    @Test
    fun mockMapHasItsNodesChestAndCurrentNode() {
        val zone = map(MockData.getExploreZone)
        // Flattens every level's nodes in order, so the indexes below count across both levels.
        val nodes = zone.mission.levels.flatMap { it.nodes }
        assertEquals(2, zone.mission.levels.size)
        // Node index 2 is an available chest. Node 5 is unavailable and is not an available chest.
        assertTrue(nodes[2].isAvailableChest)
        assertTrue(nodes[5].isUnavailable && !nodes[5].isAvailableChest)
        // single fails unless exactly one activity node is the current one.
        val current = nodes.single { it.isCurrentNode && it is ActivityNode }
        assertEquals(ActivityNodeState.CURRENT, (current as ActivityNode).activityNodeState)
        assertEquals("worksheet", current.activities[0].name)
        assertTrue(nodes[1].isReadOrListenNode)
        assertEquals("read", nodes[1].readActivity?.name)
        // With no progress message, the plain map keeps the next-mission button disabled and shows
        // no alert.
        assertEquals(NextMissionButtonState.DISABLED, zone.mission.nextMissionButtonState)
        assertFalse(zone.mission.hasProgressMessage())
        assertNull(zone.alertMessage)
    }

    @Test
    fun progressMessageMapOpensTheNextMissionAndAlertMapShowsItsMessage() {
        val progress = map(MockData.getExploreZoneProgressMessage)
        // The progress message map scrolls to the next-mission button, and its message has audio.
        assertTrue(progress.mission.scrollToNextMissionButton())
        assertTrue(progress.mission.hasProgressMessage())
        assertTrue(progress.mission.progressMessage!!.hasAudio())

        val alert = map(MockData.getExploreZoneAlertMessage).alertMessage!!
        // The plain alert has text and audio but no image. The variant with an image is checked
        // only for its image.
        assertTrue(alert.showText() && alert.hasAudio() && !alert.showImage())
        assertTrue(map(MockData.getExploreZoneAlertMessageWithImage).alertMessage!!.showImage())
    }
}
