/*
 * Describes a profile picture: its URL from the JSON key "pic_url" and its integer width and
 * height. Like the other values, it is built empty, from JSON, or from a parcel. populateFromJson
 * parses into a temporary instance and copies all three fields only when parsing succeeds. The
 * parcel layout is the URL string followed by two ints, and the reads and writes must keep that
 * order.
 */
package com.telsarex.onyourown.teacher.profileinfo

import android.os.Parcel
import android.os.Parcelable
import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.data.LazJsonBean
import com.telsarex.onyourown._legacy.framework.OyoException
import org.json.JSONException
import org.json.JSONObject

open class TeacherProfilePictureBean : Parcelable, LazJsonBean {

    var url = ""
        private set
    /**
     * Width and height stay 0 until they are filled, so 0 can mean either "not loaded" or a zero
     * size.
     */
    var width = 0
        private set
    var height = 0
        private set

    // empty non-population constructor
    constructor() { /* EMPTY */ }

    // raw data constructor
    @Throws(OyoException.JsonException::class)
    constructor(json: JSONObject) {
        // getInt also accepts numeric strings and truncates fractions, so "width": "480.7" gives
        // 480. A missing or non-numeric key is wrapped as OyoException.JsonException.
        try {
            url = json.getString("pic_url")
            width = json.getInt("width")
            height = json.getInt("height")
        } catch (e: JSONException) { throw OyoException.JsonException(e) }
    }

    // parcel constructor
    constructor(source: Parcel) {
        // The URL string is read before the two ints, matching writeToParcel. A null URL becomes
        // empty.
        @Suppress("SENSELESS_COMPARISON")
        url = source.readString() ?: ""
        width = source.readInt()
        height = source.readInt()
    }

    //
    // LazJsonBean Interface
    //

    @Throws(LazException.LazJsonException::class)
    override fun populateFromJson(json: JSONObject, os: Array<Any?>?) {
        // If any key is missing or invalid, the exception comes from the temporary instance, so
        // url, width and height all keep their old values.
        try {
            val teacherProfilePictureBean = TeacherProfilePictureBean(json)
            // update class members
            url = teacherProfilePictureBean.url
            width = teacherProfilePictureBean.width
            height = teacherProfilePictureBean.height
        } catch (e: OyoException) {
            throw LazException.LazJsonException(e.title, e.rawData)
        }
    }

    //
    // Parcelable Interface
    //

    override fun describeContents(): Int { return 0 }

    /**
     * The order is URL, then width, then height, which the parcel constructor reads back in that
     * order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeInt(width)
        out.writeInt(height)
    }

    companion object CREATOR : Parcelable.Creator<TeacherProfilePictureBean> {
        override fun createFromParcel(source: Parcel): TeacherProfilePictureBean {
            return TeacherProfilePictureBean(source)
        }

        override fun newArray(size: Int): Array<TeacherProfilePictureBean?> {
            return arrayOfNulls(size)
        }
    }
}
