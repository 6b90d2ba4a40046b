/*
 * Extends the base profile value with the id of the country the value belongs to. Every source
 * that fills the base id, code and description also fills countryId after them: the JSON
 * constructor, the parcel constructor and populateFromJson. writeToParcel appends countryId after
 * the base fields, and the parcel constructor reads it back in that same order.
 */
package com.telsarex.onyourown.teacher.profileinfo

import android.os.Parcel
import android.os.Parcelable
import com.telsarex.lazlibrary.LazException
import com.telsarex.onyourown._legacy.framework.OyoException
import org.json.JSONException
import org.json.JSONObject

class TeacherProfileInfoProvince : TeacherProfileInfoValue {

    /**
     * Stays empty until it is read from the JSON key "country_id" or from a parcel.
     */
    var countryId = ""
        private set

    // empty non-population constructor
    constructor() : super() { /* EMPTY */ }

    // raw data constructor
    @Throws(OyoException.JsonException::class)
    constructor(json: JSONObject) : super(json) {
        try {
            countryId = json.getString("country_id")
        } catch (e: JSONException) { throw OyoException.JsonException(e) }
    }

    // parcel constructor
    private constructor(source: Parcel) : super(source) {
        // This runs after the base constructor has read its three strings, which matches the order
        // writeToParcel uses. A null string becomes empty.
        @Suppress("SENSELESS_COMPARISON")
        countryId = source.readString() ?: ""
    }

    //
    // LazJsonBean Interface
    //

    @Throws(LazException.LazJsonException::class)
    override fun populateFromJson(json: JSONObject, os: Array<Any?>?) {
        // The base fields are updated first. If "country_id" is missing, the object keeps the new
        // base values and the old countryId.
        super.populateFromJson(json, os)
        try {
            // The temporary object parses the base keys again, but only its countryId is copied.
            val teacherProfileInfoProvince = TeacherProfileInfoProvince(json)
            // update class members
            countryId = teacherProfileInfoProvince.countryId
        } catch (e: OyoException) {
            throw LazException.LazJsonException(e.title, e.rawData)
        }
    }

    //
    // Parcelable Interface
    //

    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The base fields must be written before countryId so the parcel constructor reads them
        // back in step.
        super.writeToParcel(out, flags)
        out.writeString(countryId)
    }

    /**
     * A separate CREATOR is needed so that unparcelling returns a province with countryId, not a
     * plain base value.
     */
    companion object CREATOR : Parcelable.Creator<TeacherProfileInfoProvince> {
        override fun createFromParcel(source: Parcel): TeacherProfileInfoProvince {
            return TeacherProfileInfoProvince(source)
        }

        override fun newArray(size: Int): Array<TeacherProfileInfoProvince?> {
            return arrayOfNulls(size)
        }
    }
}
