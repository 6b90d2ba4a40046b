/*
 * Holds one map world, read from JSON or rebuilt from a Parcel, with its missions. The JSON
 * constructor needs a numeric "number", matches "state" ignoring case, and builds each mission
 * entry through MainQuestMapMissionBean. The Parcel constructor reads fields in writeToParcel's
 * order. isLocked and contentDescription derive from state for the adapter and the fragment.
 */
package com.telsarex.onyourown.student.foundations.map.beans.world

import android.os.Parcel
import android.os.Parcelable
import com.telsarex.onyourown._legacy.framework.KazTextUtils
import com.telsarex.onyourown.student.foundations.map.beans.mission.MainQuestMapMissionBean
import org.json.JSONException
import org.json.JSONObject

/**
 * One world of the Foundations main quest map: done, the student's current world, or locked; with
 * the missions the student can see in it (none while it is locked).
 */
class MainQuestMapWorldBean() : Parcelable {

    enum class State {
        COMPLETE, CURRENT, LOCKED
    }

    var number = 0
    var name: String = ""
    var state: State? = null
    var missions = ArrayList<MainQuestMapMissionBean>()

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this() {
        number = json.getInt("number")
        name = KazTextUtils.getJsonOptString(json, "name") ?: ""
        // "Locked" and "LOCKED" both give LOCKED. A value that names no constant leaves the state
        // null.
        state = State.values().firstOrNull { it.name.equals(KazTextUtils.getJsonOptString(json, "state"), ignoreCase = true) }
        // A world without a "missions" array has no missions to show.
        val missionsArray = json.optJSONArray("missions")
        if (missionsArray != null) {
            for (i in 0 until missionsArray.length()) {
                // getJSONObject throws on an entry that is not an object, and a mission without a
                // numeric "number" throws too. Either failure fails the whole world.
                missions.add(MainQuestMapMissionBean(missionsArray.getJSONObject(i)))
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        number = parcel.readInt()
        name = parcel.readString() ?: ""
        // Unlike the JSON path, this match is exact. That works because writeToParcel writes the
        // constant's own name, and a null state reads back as null.
        state = parcel.readString()?.let { value -> State.values().firstOrNull { it.name == value } }
        // Appends into the empty list made by the field initializer, so the parcel's missions
        // become the only ones.
        parcel.readList(missions, MainQuestMapMissionBean::class.java.classLoader)
    }

    /**
     * Only LOCKED counts, so a world with a null state is treated as open.
     */
    val isLocked: Boolean
        get() = state == State.LOCKED

    /** For world 3: "World 3, complete", "World 3" or "World 3, locked". */
    val contentDescription: String
        get() {
            val label = name.ifEmpty { "World $number" }
            // A CURRENT world, or one without a state, gets the bare label.
            return when (state) {
                State.COMPLETE -> "$label, complete"
                State.LOCKED -> "$label, locked"
                else -> label
            }
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(number)
        parcel.writeString(name)
        parcel.writeString(state?.name)
        parcel.writeList(missions)
    }

    companion object CREATOR : Parcelable.Creator<MainQuestMapWorldBean> {
        override fun createFromParcel(parcel: Parcel): MainQuestMapWorldBean = MainQuestMapWorldBean(parcel)

        override fun newArray(size: Int): Array<MainQuestMapWorldBean?> = arrayOfNulls(size)
    }
}
