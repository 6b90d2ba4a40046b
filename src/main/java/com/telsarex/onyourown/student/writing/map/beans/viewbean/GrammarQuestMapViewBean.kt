/*
 * Holds a galaxy name and its ordered quests for the grammar quest map, filled from a JSON
 * response, a mock JSON file or a Parcel. The JSON constructor and createMockData both go through
 * populateFromJson, which rebuilds the quest list from the "quests" array. Writing to and reading
 * from a Parcel keep the same order: name first, then the quest list.
 */
package com.telsarex.onyourown.student.writing.map.beans.viewbean

import android.os.Parcel
import android.os.Parcelable
import com.telsarex.lazlibrary.data.LazJsonBean
import com.telsarex.onyourown._legacy.framework.KazTextUtils
import com.telsarex.onyourown.core.mockresponse.MockResponseFileReader
import com.telsarex.onyourown.student.writing.map.beans.quest.GrammarQuestMapQuestBean
import org.json.JSONException
import org.json.JSONObject

class GrammarQuestMapViewBean() : Parcelable, LazJsonBean {

    var galaxyName: String = ""
    var quests = ArrayList<GrammarQuestMapQuestBean>()

    @Throws(JSONException::class)
    override fun populateFromJson(json: JSONObject?, args: Array<Any?>?) {
        // A null object leaves the current name and quests unchanged.
        json ?: return
        // A missing "galaxy_name" ends up as "", through the elvis operator if the helper returns
        // null.
        galaxyName = KazTextUtils.getJsonOptString(json, "galaxy_name") ?: ""
        quests = ArrayList()
        // getJSONArray throws JSONException when "quests" is absent. Each quest's constructor also
        // throws when its "number" is missing.
        val questsArray = json.getJSONArray("quests")
        for (i in 0 until questsArray.length()) {
            val quest = questsArray.getJSONObject(i)
            quests.add(GrammarQuestMapQuestBean(quest))
        }
    }

    @Throws( JSONException::class)
    constructor(json: JSONObject) : this() {
        populateFromJson(json, null)
    }

    constructor(parcel: Parcel) : this() {
        galaxyName = parcel.readString() ?: ""
        quests = ArrayList()
        // readList fills the new list in place, using the quest class's loader to recreate each
        // element through its CREATOR.
        parcel.readList(quests, GrammarQuestMapQuestBean::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(galaxyName)
        parcel.writeList(quests)
    }

    companion object CREATOR : Parcelable.Creator<GrammarQuestMapViewBean> {
        private const val MOCK_DIR = "student/writing/map/grammarquest/viewbean"
        override fun createFromParcel(parcel: Parcel): GrammarQuestMapViewBean {
            return GrammarQuestMapViewBean(parcel)
        }

        override fun newArray(size: Int): Array<GrammarQuestMapViewBean?> {
            return arrayOfNulls(size)
        }

        @Throws(JSONException::class)
        fun createMockData(): GrammarQuestMapViewBean {
            // The path joins MOCK_DIR with a fixed file name, and the reader's JSON is parsed the
            // same way as a live response.
            val mockData = "$MOCK_DIR/${"grammar_quest_map_view_bean_mock.json"}"
            return GrammarQuestMapViewBean(MockResponseFileReader(mockData).json)
        }

    }

}
