/*
 * Holds one student lookup result: the student's identity, an optional roster removal date, the
 * teacher's details and two sharing flags. A bean is built from a JSON object, and a missing
 * required student key raises `OyoException.JsonException`. Beans can also be passed through a
 * Parcel; the parcel constructor must read fields in exactly the order `writeToParcel` writes
 * them. Equality and hashing use only `studentId`.
 */
package com.telsarex.onyourown.teacher.classchart.addstudent

import android.os.Parcel
import android.os.Parcelable
import com.telsarex.lazlibrary.Util
import com.telsarex.onyourown._legacy.framework.OyoException
import org.json.JSONException
import org.json.JSONObject

class StudentLookupBean : Parcelable {
    var studentId = ""
        private set
    var studentFirstName = ""
        private set
    var studentLastName = ""
        private set
    var studentUsername = ""
        private set
    var dateRemoved: String? = null
        private set
    var teacherFirstName = ""
        private set
    var teacherLastName = ""
        private set
    /**
     * This field has no public getter, but it is still written to and read from the parcel.
     */
    private var teacherUsername = ""
    var teacherOrgName = ""
        private set
    var isAlreadySharedIn = false
        private set
    var isShareable = false
        private set

    private constructor(parcel: Parcel) {
        // A null from the parcel becomes an empty string for every field except `dateRemoved`,
        // where null means the student was never removed.
        studentId = parcel.readString() ?: ""
        studentFirstName = parcel.readString() ?: ""
        studentLastName = parcel.readString() ?: ""
        studentUsername = parcel.readString() ?: ""
        dateRemoved = parcel.readString()
        teacherFirstName = parcel.readString() ?: ""
        teacherLastName = parcel.readString() ?: ""
        teacherUsername = parcel.readString() ?: ""
        teacherOrgName = parcel.readString() ?: ""
        // Same order as written in writeToParcel: isAlreadySharedIn, isShareable
        val bools = BooleanArray(2)
        // The array length must match the two booleans written, or the read fails.
        parcel.readBooleanArray(bools)
        isAlreadySharedIn = bools[0]
        isShareable = bools[1]
    }

    @Throws(OyoException.JsonException::class)
    constructor(json: JSONObject) {
        try {
            // Student keys are required, because `getString` throws when a key is absent; the
            // teacher keys below use `optString`, which returns an empty string when they are
            // missing.
            studentId = json.getString("student_id")
            studentFirstName = json.getString("student_first_name")
            studentLastName = json.getString("student_last_name")
            studentUsername = json.getString("screen_name")
            // `isNull` is true both for an absent key and for an explicit JSON null, so either
            // case leaves the student marked as not removed.
            dateRemoved = if (json.isNull("removed_at")) null else
                json.getString("removed_at")
            isAlreadySharedIn = Util.optBoolean(json, "is_shared")
            teacherFirstName = json.optString("first_name")
            teacherLastName = json.optString("last_name")
            teacherUsername = json.optString("username")
            teacherOrgName = json.optString("organization_name")
            isShareable = Util.optBoolean(json, "is_shareable")
        } catch (e: JSONException) {
            // The JSON error is wrapped so callers need to handle only the declared `OyoException`
            // type.
            throw OyoException.JsonException(e)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(studentId)
        out.writeString(studentFirstName)
        out.writeString(studentLastName)
        out.writeString(studentUsername)
        out.writeString(dateRemoved)
        out.writeString(teacherFirstName)
        out.writeString(teacherLastName)
        out.writeString(teacherUsername)
        out.writeString(teacherOrgName)
        out.writeBooleanArray(booleanArrayOf(isAlreadySharedIn, isShareable))
    }

    /**
     * Any non-null value counts as removed, including an empty string from `removed_at`.
     */
    fun wasDeleted(): Boolean {
        return dateRemoved != null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The exact class comparison means a subclass instance never equals this class, even with
        // the same `studentId`.
        return if (null == other || javaClass != other.javaClass) {
            false
        } else studentId == (other as? StudentLookupBean)?.studentId
    }

    /**
     * The hash uses only `studentId`, matching `equals`, so beans for the same student collapse
     * into one entry in sets and maps.
     */
    override fun hashCode(): Int {
        var result = studentId.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object `CREATOR` produces the static `CREATOR` field that Android's
     * Parcelable loading looks up.
     */
    companion object CREATOR : Parcelable.Creator<StudentLookupBean> {
        override fun createFromParcel(parcel: Parcel): StudentLookupBean {
            return StudentLookupBean(parcel)
        }

        override fun newArray(size: Int): Array<StudentLookupBean?> {
            return arrayOfNulls(size)
        }
    }
}
