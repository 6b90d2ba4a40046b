/*
 * Holds one quest's number and state, built from a JSON object or a Parcel. It maps the state to a
 * drawable and to a spoken description used by the map list. The parcel layout is the number
 * followed by the state name. Both constructors leave state null when the stored name matches no
 * enum constant.
 */
package com.telsarex.onyourown.student.writing.map.beans.quest

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.framework.KazTextUtils
import org.json.JSONException
import org.json.JSONObject

class GrammarQuestMapQuestBean() : Parcelable {

    enum class State {
        COMPLETE, CURRENT, INCOMPLETE
    }

    var number = 0
    var state: State? = null

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this() {
        // getInt throws JSONException when "number" is absent or not numeric, and the constructor
        // passes that exception on.
        number = json.getInt("number")
        var stateValue: State? = null
        try {
            val jstateStr = KazTextUtils.getJsonOptString(json, "state")
            // Matching ignores case on the JSON side, so "complete" becomes "COMPLETE". A missing
            // value becomes "", which makes valueOf throw; the catch below handles it.
            stateValue = State.valueOf(jstateStr.orEmpty().uppercase())
        } catch (iae: IllegalArgumentException) {
            // unknown or missing state values leave the state unset
        }
        state = stateValue
    }

    constructor(parcel: Parcel) : this() {
        number = parcel.readInt()
        var stateValue: State? = null
        try {
            // A null state is written as a null string and read back as "" here, so valueOf throws
            // and the state is still null after the round trip.
            stateValue = State.valueOf(
                parcel.readString() ?: ""
            )
        } catch (iae: IllegalArgumentException) {
        }
        state = stateValue
    }

    @get:DrawableRes
    val resourceId: Int
        get() {
            // A null state gives -1 instead of a drawable id.
            return when (state) {
                State.COMPLETE -> R.drawable.grammar_quest_map_quest_complete
                State.CURRENT -> R.drawable.grammar_quest_map_quest_current
                State.INCOMPLETE -> R.drawable.grammar_quest_map_quest_incomplete
                else -> -1
            }
        }

    val contentDescription: String
        get() {
            return when (state) {
                // For example, number 3 with state COMPLETE gives "Quest 3, complete"; a null
                // state gives an empty description.
                State.COMPLETE -> "Quest $number, complete"
                State.CURRENT -> "Quest $number"
                State.INCOMPLETE -> "Quest $number, not completed"
                else -> ""
            }
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the parcel constructor, which reads the number first and then
        // the state.
        parcel.writeInt(number)
        parcel.writeString(state?.name?.uppercase())
    }

    companion object CREATOR : Parcelable.Creator<GrammarQuestMapQuestBean> {
        override fun createFromParcel(parcel: Parcel): GrammarQuestMapQuestBean {
            return GrammarQuestMapQuestBean(parcel)
        }

        override fun newArray(size: Int): Array<GrammarQuestMapQuestBean?> {
            return arrayOfNulls(size)
        }
    }

}
