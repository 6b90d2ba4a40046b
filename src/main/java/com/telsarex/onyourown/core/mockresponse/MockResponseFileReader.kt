/*
 * Loads a classpath resource when constructed and parses its whole text into a JSONObject, which
 * is exposed read-only through json.
 */
package com.telsarex.onyourown.core.mockresponse

import java.io.InputStreamReader

import org.json.JSONObject

class MockResponseFileReader(path: String) {
    private var content: String = ""
    var json: JSONObject = JSONObject()
        private set

    init {
        val classLoader = javaClass.classLoader
        // Without a class loader, json stays an empty JSONObject.
        if (classLoader != null) {
            val reader = InputStreamReader(
                classLoader.getResourceAsStream(path)
            )
            content = reader.readText()
            json = JSONObject(content)
            reader.close()
        }
    }
}
