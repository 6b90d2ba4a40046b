/*
 * Wraps the request and status strings of a JSON reply. getBean checks that a parsed value is a
 * JSONObject before building one. Parcel order is request, then status.
 */
package com.telsarex.onyourown.teacher.classchart.beans

import android.os.Parcel
import android.os.Parcelable

import com.telsarex.onyourown._legacy.framework.OyoException

import org.json.JSONObject

class SimpleResponseBean : Parcelable {
    private var request: String
    var status: String = ""
        private set

    constructor(`in`: Parcel) {
        request = `in`.readString() ?: ""
        status = `in`.readString() ?: ""
    }

    constructor(json: JSONObject) {
        // optString with no default returns "" for a missing key, so this constructor does not
        // throw on absent fields.
        request = json.optString("request")
        status = json.optString("status")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.request)
        dest.writeString(this.status)
    }

    companion object CREATOR : Parcelable.Creator<SimpleResponseBean> {
        override fun createFromParcel(source: Parcel): SimpleResponseBean {
            return SimpleResponseBean(source)
        }

        override fun newArray(size: Int): Array<SimpleResponseBean?> {
            return arrayOfNulls(size)
        }

        @JvmStatic
        @Throws(OyoException.JsonException::class)
        fun getBean(o: Any?): SimpleResponseBean {
            if (o is JSONObject) {
                return SimpleResponseBean(o)
            } else {
                throw OyoException.JsonException("Not a JSONObject", o)
            }
        }
    }
}
