/*
 * Holds mock JSON responses read from classpath resources, each kept as a compact string. Every
 * property is filled when the object is first accessed, so all five files are read and parsed
 * together.
 */
package com.telsarex.onyourown.data.student.repository

import com.telsarex.onyourown.core.mockresponse.MockResponseFileReader

object MockData {

    /*Complete Mocks*/
    val getExploreZone: String =
        getMockDataFromFile("student/data/remote/model/explorezone/explore_zone_mock.json")

    /*Alert Mocks*/
    val getExploreZoneAlertMessage: String =
        getMockDataFromFile("student/data/remote/model/explorezone/explore_zone_mock_alert_message.json")
    val getExploreZoneAlertMessageWithImage: String =
        getMockDataFromFile("student/data/remote/model/explorezone/explore_zone_mock_alert_message_with_image.json")
    val getExploreZoneActivityLaunching: String =
        getMockDataFromFile("student/data/remote/model/explorezone/explore_zone_mock_activity_launching.json")
    val getExploreZoneProgressMessage: String =
        getMockDataFromFile("student/data/remote/model/explorezone/explore_zone_mock_progress_message.json")

    /*Helper Functions*/
    private fun getMockDataFromFile(path: String): String {
        // Parsing and re-serializing means the returned string is the JSONObject's own rendering,
        // not the file's original text.
        return MockResponseFileReader(path).json.toString()
    }

}
