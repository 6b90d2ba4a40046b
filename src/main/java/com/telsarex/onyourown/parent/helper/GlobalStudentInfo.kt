/*
 * Holds one student's id and name fields, filled either from a JSON body or from a Parcel, and
 * derives the display title and subtitle from them. writeToParcel writes the four fields in the
 * same order that the Parcel constructor reads them back, so the two must change together.
 */
package com.telsarex.onyourown.parent.helper

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class GlobalStudentInfo : Parcelable {

    var studentId = ""

    var firstName: String? = null

    var lastName: String? = null

    var screenName: String? = null

    val nameTitle: String?
        get() = if (firstName == "" && lastName == "") {
            screenName
        } else "${firstName.orEmpty()} ${lastName.orEmpty()}".trim()

    val nameSubtitle: String?
        get() = if (firstName == "" && lastName == "") {
            null
        } else screenName

    constructor()

    constructor(`in`: Parcel) : this() {
        // A null string in the parcel becomes "", so studentId stays non-null.
        studentId = `in`.readString() ?: ""
        firstName = `in`.readString()
        lastName = `in`.readString()
        screenName = `in`.readString()
    }

    constructor(studentId: String, jsonBody: JSONObject?) : this() {
        this.studentId = studentId
        // A null jsonBody leaves all three names null. org.json's getString throws JSONException
        // when a key is missing.
        this.firstName = jsonBody?.getString("student_first_name")
        this.lastName = jsonBody?.getString("student_last_name")
        this.screenName = jsonBody?.getString("screen_name")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(studentId)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(screenName)
    }

    companion object CREATOR : Parcelable.Creator<GlobalStudentInfo> {
        override fun createFromParcel(parcel: Parcel): GlobalStudentInfo {
            return GlobalStudentInfo(parcel)
        }

        override fun newArray(size: Int): Array<GlobalStudentInfo?> {
            return arrayOfNulls(size)
        }
    }
}
