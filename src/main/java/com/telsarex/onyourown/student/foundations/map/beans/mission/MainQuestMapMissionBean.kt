package com.telsarex.onyourown.student.foundations.map.beans.mission

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.framework.KazTextUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * One mission of a Foundations world on the main quest map: its number, name and whether it is
 * done, the student's current one or not reached yet.
 */
class MainQuestMapMissionBean() : Parcelable {

    enum class State {
        COMPLETE, CURRENT, INCOMPLETE
    }

    var number = 0
    var name: String = ""
    var state: State? = null

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this() {
        // Throws JSONException when "number" is missing or not numeric.
        number = json.getInt("number")
        name = KazTextUtils.getJsonOptString(json, "name") ?: ""
        state = stateOf(KazTextUtils.getJsonOptString(json, "state"))
    }

    constructor(parcel: Parcel) : this() {
        number = parcel.readInt()
        name = parcel.readString() ?: ""
        state = stateOf(parcel.readString())
    }

    /** The mission's badge: the same three quest art pieces as the grammar quest map; -1 without a state. */
    @get:DrawableRes
    val resourceId: Int
        get() = when (state) {
            State.COMPLETE -> R.drawable.grammar_quest_map_quest_complete
            State.CURRENT -> R.drawable.grammar_quest_map_quest_current
            State.INCOMPLETE -> R.drawable.grammar_quest_map_quest_incomplete
            else -> -1
        }

    /** For number 2: "Mission 2, complete", "Mission 2" or "Mission 2, not completed". */
    val contentDescription: String
        get() {
            val label = name.ifEmpty { "Mission $number" }
            return when (state) {
                State.COMPLETE -> "$label, complete"
                State.INCOMPLETE -> "$label, not completed"
                else -> label
            }
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(number)
        parcel.writeString(name)
        parcel.writeString(state?.name)
    }

    companion object CREATOR : Parcelable.Creator<MainQuestMapMissionBean> {
        override fun createFromParcel(parcel: Parcel): MainQuestMapMissionBean = MainQuestMapMissionBean(parcel)

        override fun newArray(size: Int): Array<MainQuestMapMissionBean?> = arrayOfNulls(size)

        /** "complete", "Complete"... match; a missing or unknown value gives null. */
        private fun stateOf(value: String?): State? =
            State.values().firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
