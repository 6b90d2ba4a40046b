/*
 * Holds a parent's login state, built from a login JSON response: a logged-in flag, an email
 * address and a list of GlobalStudentInfo entries, one of which is the current student.
 * populateFromJson fills the fields and selects the first student. setCurrentStudentIndex keeps
 * the current index and id in step, and the title getters read the student at that index. The
 * fields cross process bounds as a Parcelable, so writeToParcel and the Parcel constructor must
 * keep one field order.
 */
package com.telsarex.onyourown.parent.beans

import android.os.Parcel
import android.os.Parcelable
import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.data.LazJsonBean
import com.telsarex.onyourown.parent.helper.GlobalStudentInfo
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

class ParentBean() : Parcelable, LazJsonBean {

    private var mParentEmailAddress: String = ""
    private var mIsLoggedIn: Boolean = false

    // Student Stuff

    private var mCurrentStudentIndex: Int = 0
    private var mCurrentStudentId: String? = null
    private var mStudents: ArrayList<GlobalStudentInfo>? = null

    @Throws(LazException.LazJsonException::class)
    override fun populateFromJson(json: JSONObject, os: Array<Any>?) {
        try {
            // Any status other than exactly login_success marks the parent as logged out; a
            // missing status throws JSONException, which is rethrown below as LazJsonException.
            mIsLoggedIn = json.getString("status") == "login_success"
            // A missing email_address keeps the current value, which is an empty string on a fresh
            // bean.
            mParentEmailAddress = json.optString("email_address", mParentEmailAddress)

            val globalStudObj = json.getJSONObject("guardian_students")
            mStudents = ArrayList<GlobalStudentInfo>()


            // names() gives null for an empty guardian_students object, and the list then stays
            // empty; otherwise each key and its object become one entry.
            globalStudObj.names()?.let { guardianKeys ->
                ((0 until guardianKeys.length()).forEach { ind ->
                    val guardianKey = guardianKeys.get(ind).toString()
                    val tempStudentObj = globalStudObj.getJSONObject(guardianKey)
                    mStudents?.add(GlobalStudentInfo(guardianKey,tempStudentObj))
                })
            }

            // Selects the first student when guardian_students has at least one entry.
            if (mStudents.isNullOrEmpty()) {
                mCurrentStudentIndex = 0
                mCurrentStudentId = null
            } else {
                setCurrentStudentIndex(0)
            }

        } catch (e: JSONException) {
            throw LazException.LazJsonException(e)
        }
    }

    /**
     * Reads fields in the order writeToParcel writes them; a null email becomes an empty string,
     * and the student list is never null afterwards.
     */
    constructor(source: Parcel) : this() {
        mIsLoggedIn = source.readInt() == 1
        mCurrentStudentIndex = source.readInt()
        mParentEmailAddress = source.readString() ?: ""
        mCurrentStudentId = source.readString()
        mStudents = ArrayList<GlobalStudentInfo>().also {
            source.readList(it, GlobalStudentInfo::class.java.classLoader)
        }

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeInt(if (mIsLoggedIn) 1 else 0)
        dest.writeInt(mCurrentStudentIndex)
        dest.writeString(mParentEmailAddress)
        dest.writeString(mCurrentStudentId)
        dest.writeList(mStudents)
    }


    fun getParentEmailAddress(): String? {
        return mParentEmailAddress
    }

    fun getCurrentStudentTitle(): String? {
        return mStudents?.get(mCurrentStudentIndex)?.nameTitle
    }

    fun getCurrentStudentSubtitle(): String? {
        return mStudents?.get(mCurrentStudentIndex)?.nameSubtitle
    }

    fun getCurrentStudentId(): String? {
        return mCurrentStudentId
    }

    /**
     * index must lie within the student list, or get throws; for example, index 1 with two
     * students takes the second student's id.
     */
    fun setCurrentStudentIndex(index: Int) {
        mCurrentStudentIndex = index

        //By doing it this way, we ensure that we always have the student id set with the index.
        mCurrentStudentId = mStudents?.get(mCurrentStudentIndex)?.studentId
    }

    /**
     * Returns one entry per student in list order, null titles included, or an empty list when
     * there are no students.
     */
    fun getStudentDisplayNames(): ArrayList<String?> {
        val returnList = arrayListOf<String?>()
        mStudents?.forEach {
            returnList.add(it?.nameTitle)
        }
        return returnList
    }

    override fun toString(): String {
        // For example, a logged-out bean gives "Parent is not currently logged in."
        return "Parent is ${(if (mIsLoggedIn) "" else "not ")}currently logged in."
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParentBean> = object : Parcelable.Creator<ParentBean> {
            override fun createFromParcel(source: Parcel): ParentBean = ParentBean(source)
            override fun newArray(size: Int): Array<ParentBean?> = arrayOfNulls(size)
        }
    }
}
