/*
 * Holds one profile value made of an id, a code and a description. It can be built empty, from
 * JSON, or from a parcel, and it can be refilled from JSON through populateFromJson. The class is
 * open, so subclasses can chain to these constructors and to writeToParcel to add their own fields
 * after the base three.
 */
package com.telsarex.onyourown.teacher.profileinfo

import android.os.Parcel
import android.os.Parcelable
import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.data.LazJsonBean
import com.telsarex.onyourown._legacy.framework.OyoException
import org.json.JSONException
import org.json.JSONObject

open class TeacherProfileInfoValue: Parcelable, LazJsonBean {

    var id = ""
        private set
    var code = ""
        private set
    var description = ""
        private set

    // empty non-population constructor
    constructor() { /* EMPTY */ }

    // raw data constructor
    @Throws(OyoException.JsonException::class)
    constructor(json: JSONObject) {
        // getString throws if any key is missing. The JSONException is wrapped as
        // OyoException.JsonException, so the constructor fails and never returns a half-built
        // object.
        try {
            id = json.getString("id")
            code = json.getString("code")
            description = json.getString("description")
        } catch (e: JSONException) { throw OyoException.JsonException(e) }
    }

    // parcel constructor
    constructor(source: Parcel) {
        // Reads must follow writeToParcel's order: id, code, description. A null string becomes
        // empty.
        @Suppress("SENSELESS_COMPARISON")
        id = source.readString() ?: ""
        @Suppress("SENSELESS_COMPARISON")
        code = source.readString() ?: ""
        @Suppress("SENSELESS_COMPARISON")
        description = source.readString() ?: ""
    }

    //
    // LazJsonBean Interface
    //

    @Throws(LazException.LazJsonException::class)
    override fun populateFromJson(json: JSONObject, os: Array<Any?>?) {
        // The JSON is parsed into a throwaway instance first, so a missing key leaves this object
        // unchanged. The OyoException is turned into a LazJsonException with its title and
        // rawData, and os is not used.
        try {
            val teacherProfileInfoValue = TeacherProfileInfoValue(json)
            // update class members
            id = teacherProfileInfoValue.id
            code = teacherProfileInfoValue.code
            description = teacherProfileInfoValue.description
        } catch (e: OyoException) {
            throw LazException.LazJsonException(e.title, e.rawData)
        }
    }

    //
    // Parcelable Interface
    //

    override fun describeContents(): Int { return 0 }

    /**
     * Subclass fields come after these three strings, so changing this order also breaks subclass
     * parcels.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(code)
        out.writeString(description)
    }

    companion object CREATOR : Parcelable.Creator<TeacherProfileInfoValue> {
        override fun createFromParcel(source: Parcel): TeacherProfileInfoValue {
            return TeacherProfileInfoValue(source)
        }

        override fun newArray(size: Int): Array<TeacherProfileInfoValue?> {
            return arrayOfNulls(size)
        }
    }
}
