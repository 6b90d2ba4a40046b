/*
 * Builds an assignment option from a JSON object and carries it between Android components as a
 * Parcelable. The JSON holds an on/off flag, a description, a current grade, world and level, and
 * a nested list of grades, each with its own worlds. populateFromJson reads the JSON from the top
 * down: getGradesFromJson reads each grade entry and calls getWorldsFromJson for that entry's
 * worlds array. writeToParcel writes the fields in a fixed order and hands each grade, and through
 * it each world, to its own writeToParcel, so CREATOR must read them back in exactly that order.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment.model

import android.os.Parcel
import android.os.Parcelable
import com.telsarex.lazlibrary.Util
import com.telsarex.lazlibrary.data.LazJsonBean
import com.telsarex.onyourown._legacy.framework.KazTextUtils
import com.telsarex.onyourown._legacy.framework.OyoException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class FazActionOptionBean(
    var description: String = "",
    var isTurnedOn: Boolean = false,
    var grades: List<FazAssignmentGrade> = listOf(),
    var currentGrade: String = "",
    var currentWorld: Int = 0,
    var currentLevel: Int = 0
) : LazJsonBean, Parcelable {

    /**
     * Starts from the defaults and then overwrites them from the JSON, so a failed parse comes out
     * of this constructor as OyoException.JsonException.
     */
    constructor(json: JSONObject) : this() {
        populateFromJson(json)
    }

    override fun populateFromJson(json: JSONObject?, vararg args: Any?) {
        try {
            // With a null json only isTurnedOn and description are reset; grades, currentGrade,
            // currentWorld and currentLevel keep whatever they held before.
            json?.run {
                isTurnedOn = Util.optBoolean(json, "active")
                description = KazTextUtils.getJsonOptString(this, "description")
                grades = getGradesFromJson(optJSONArray("grades"))
                currentGrade = KazTextUtils.getJsonOptString(this, "current_grade")
                // optInt gives 0 when the key is missing or not numeric, so an absent position
                // reads as world 0, level 0.
                currentWorld = optInt("current_world")
                currentLevel = optInt("current_level")
            } ?: run {
                isTurnedOn = false
                description = ""
            }
        } catch (e: JSONException) {
            throw OyoException.JsonException(e)
        }
    }

    private fun getGradesFromJson(jsonArray: JSONArray?): List<FazAssignmentGrade> {
        val grades = mutableListOf<FazAssignmentGrade>()
        // A missing grades array gives an empty list instead of failing.
        if (jsonArray == null) return grades

        for (i in 0 until jsonArray.length()) {
            jsonArray.getJSONObject(i).run {
                val grade = KazTextUtils.getJsonOptString(this, "grade")
                val worlds = getWorldsFromJson(optJSONArray("worlds"))
                grades.add(FazAssignmentGrade(grade, worlds))
            }
        }

        return grades
    }

    private fun getWorldsFromJson(jsonArray: JSONArray?): List<FazAssignmentWorld> {
        val worlds = mutableListOf<FazAssignmentWorld>()
        if (jsonArray == null) return worlds

        for (i in 0 until jsonArray.length()) {
            jsonArray.getJSONObject(i).run {
                val id = optInt("world_id")
                val number = optInt("number")
                val levels = KazTextUtils.getJsonOptString(this, "levels")
                val description = KazTextUtils.getJsonOptString(this, "description")
                worlds.add(FazAssignmentWorld(id, number, levels, description))
            }
        }

        return worlds
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(description)
        dest.writeInt(if (isTurnedOn) 1 else 0)
        // The count comes before the grades so createFromParcel knows how many nested records to
        // read.
        dest.writeInt(grades.size)
        grades.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeString(currentGrade)
        dest.writeInt(currentWorld)
        dest.writeInt(currentLevel)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FazActionOptionBean> {
            override fun createFromParcel(parcel: Parcel): FazActionOptionBean = parcel.run {
                // Reads must follow writeToParcel's order exactly; the !! throws if the string
                // slot holds null.
                val description = readString()!!
                val isTurnedOn = readInt() != 0
                val gradeCount = readInt()
                val grades = mutableListOf<FazAssignmentGrade>().apply {
                    for (i in 0 until gradeCount) {
                        // Each grade reads its own name, world count and worlds, starting at the
                        // parcel's current position.
                        add(FazAssignmentGrade.CREATOR.createFromParcel(parcel))
                    }
                }
                val currentGrade = readString()!!
                val currentWorld = readInt()
                val currentLevel = readInt()

               FazActionOptionBean(description, isTurnedOn, grades, currentGrade, currentWorld, currentLevel)
            }

            override fun newArray(size: Int): Array<FazActionOptionBean?> = arrayOfNulls(size)
        }
    }
}
