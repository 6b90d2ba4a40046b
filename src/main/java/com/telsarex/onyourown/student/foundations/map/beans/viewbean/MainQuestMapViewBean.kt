package com.telsarex.onyourown.student.foundations.map.beans.viewbean

import android.os.Parcel
import android.os.Parcelable
import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.data.LazJsonBean
import com.telsarex.onyourown.student.foundations.map.beans.world.MainQuestMapWorldBean
import org.json.JSONException
import org.json.JSONObject

/**
 * The Foundations main quest map (get_main_quest_map): the worlds in order with their missions, the
 * student's current world and the number of levels the student has completed.
 */
class MainQuestMapViewBean() : Parcelable, LazJsonBean {

    var currentWorldNumber = 0
    var levelsCompleted = 0
    var worlds = ArrayList<MainQuestMapWorldBean>()

    @Throws(LazException.LazJsonException::class)
    override fun populateFromJson(json: JSONObject?, vararg args: Any?) {
        // A null object keeps the defaults: no worlds.
        json ?: return
        try {
            currentWorldNumber = json.optInt("world_number")
            levelsCompleted = json.optInt("levels_completed")
            // A fresh list, so repopulating replaces the worlds rather than appending to them.
            worlds = ArrayList()
            val worldsArray = json.getJSONArray("worlds")
            for (i in 0 until worldsArray.length()) {
                worlds.add(MainQuestMapWorldBean(worldsArray.getJSONObject(i)))
            }
        } catch (e: JSONException) {
            throw LazException.LazJsonException("Invalid main quest map", json.toString(), false)
        }
    }

    constructor(parcel: Parcel) : this() {
        currentWorldNumber = parcel.readInt()
        levelsCompleted = parcel.readInt()
        parcel.readList(worlds, MainQuestMapWorldBean::class.java.classLoader)
    }

    /** The student's current world, else the first world; null on a map without worlds. */
    val currentWorld: MainQuestMapWorldBean?
        get() = worlds.firstOrNull { it.number == currentWorldNumber } ?: worlds.firstOrNull()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(currentWorldNumber)
        parcel.writeInt(levelsCompleted)
        parcel.writeList(worlds)
    }

    companion object CREATOR : Parcelable.Creator<MainQuestMapViewBean> {
        override fun createFromParcel(parcel: Parcel): MainQuestMapViewBean = MainQuestMapViewBean(parcel)

        override fun newArray(size: Int): Array<MainQuestMapViewBean?> = arrayOfNulls(size)
    }
}
