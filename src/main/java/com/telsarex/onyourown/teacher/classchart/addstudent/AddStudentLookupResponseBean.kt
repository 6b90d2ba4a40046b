/*
 * Turns the add-student lookup reply into three lists of StudentLookupBean matches plus two flags,
 * and carries them between Android components as a Parcelable. populateFromJson fills the fields
 * from the "candidates" object. writeToParcel and the private Parcel constructor must handle the
 * same fields in the same order, two booleans and then three lists, or a restored bean gets its
 * values shifted.
 */
package com.telsarex.onyourown.teacher.classchart.addstudent

import android.os.Parcel
import android.os.Parcelable

import com.telsarex.lazlibrary.Util
import com.telsarex.lazlibrary.data.LazJsonBean
import com.telsarex.onyourown._legacy.framework.OyoException

import org.json.JSONException
import org.json.JSONObject

class AddStudentLookupResponseBean : Parcelable, LazJsonBean {
    /**
     * True only when the reply has a "candidates" key; when it is false, populateFromJson leaves
     * every other field as it was before the call.
     */
    var matchFound = false
        private set
    var isSharingAllowed = false
        private set
    var matchingStudentsInClassroom: MutableList<StudentLookupBean> = mutableListOf()
        private set
    var matchingDeletedStudentsInClassroom: MutableList<StudentLookupBean> = mutableListOf()
        private set
    var matchingStudentsInOrg: MutableList<StudentLookupBean> = mutableListOf()
        private set

    /**
     * Both "student_from_my_classroom" and "student_from_pair_teachers" are read with
     * getJSONArray, so a "candidates" object lacking either one raises JSONException, which is
     * rethrown as OyoException.JsonException.
     */
    override fun populateFromJson(json: JSONObject, vararg args: Any?) {
        try {
            matchFound = json.has("candidates")
            if (matchFound) {
                val classroomMatchingStudents =
                        json.getJSONObject("candidates").getJSONArray("student_from_my_classroom")
                val orgMatchingStudents =
                        json.getJSONObject("candidates").getJSONArray("student_from_pair_teachers")
                // Fresh lists are assigned here so that populating the same bean twice replaces
                // the matches instead of appending to the old ones.
                matchingStudentsInClassroom = mutableListOf()
                matchingDeletedStudentsInClassroom = mutableListOf()
                matchingStudentsInOrg = mutableListOf()
                var i = 0
                val n = classroomMatchingStudents.length()
                while (i < n) {
                    val lookupBean =
                            StudentLookupBean(classroomMatchingStudents.getJSONObject(i))
                    // Classroom matches are split by wasDeleted: a reply with two classroom
                    // entries, one of them deleted, leaves one bean in each of the two classroom
                    // lists.
                    if (!lookupBean.wasDeleted()) matchingStudentsInClassroom.add(lookupBean) else matchingDeletedStudentsInClassroom.add(lookupBean)
                    i++
                }
                i = 0
                val m = orgMatchingStudents.length()
                while (i < m) {
                    matchingStudentsInOrg.add(StudentLookupBean(orgMatchingStudents.getJSONObject(i)))
                    i++
                }
                // Read from inside "candidates", not from the top level of the reply.
                isSharingAllowed = Util.optBoolean(json.getJSONObject("candidates"), "allow_sharing")
            }
        } catch (e: JSONException) {
            throw OyoException.JsonException(e)
        }
    }

    /**
     * @see Parcelable.writeToParcel
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeBooleanArray(booleanArrayOf(matchFound, isSharingAllowed))
        out.writeList(matchingStudentsInClassroom)
        out.writeList(matchingDeletedStudentsInClassroom)
        out.writeList(matchingStudentsInOrg)
    }

    /**
     * @see Parcelable.describeContents
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddStudentLookupResponseBean> {
        override fun createFromParcel(parcel: Parcel): AddStudentLookupResponseBean {
            return AddStudentLookupResponseBean(parcel)
        }

        override fun newArray(size: Int): Array<AddStudentLookupResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Create an empty bean
     */
    constructor() {}

    /**
     * Construct bean from parcel
     * @param parcel  Parcel containing a bean
     */
    private constructor(parcel: Parcel) {
        // Sized 2 to match the array written by writeToParcel; readBooleanArray fills it in place.
        val booleanArray = BooleanArray(2)
        parcel.readBooleanArray(booleanArray)
        matchFound = booleanArray[0]
        isSharingAllowed = booleanArray[1]
        matchingStudentsInClassroom = arrayListOf()
        matchingDeletedStudentsInClassroom = arrayListOf()
        matchingStudentsInOrg = arrayListOf()
        // The class loader of StudentLookupBean is passed so that the list entries can be
        // recreated from the parcel.
        parcel.readList(
                matchingStudentsInClassroom,
                StudentLookupBean::class.java.classLoader
        )
        parcel.readList(
                matchingDeletedStudentsInClassroom,
                StudentLookupBean::class.java.classLoader
        )
        parcel.readList(
                matchingStudentsInOrg,
                StudentLookupBean::class.java.classLoader
        )
    }
}
