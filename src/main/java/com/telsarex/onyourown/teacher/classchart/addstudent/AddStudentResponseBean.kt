/*
 * Parses the reply to an add-student action into the refreshed class chart, the classroom list,
 * the id of the added student and two flags, and carries that result as a Parcelable. Beans come
 * either from the JSON constructor or makeBean, which both go through populateFromJson, or from a
 * Parcel. writeToParcel and the Parcel constructor must keep the same field order: student list,
 * classroom list, id string, then the two booleans.
 */
package com.telsarex.onyourown.teacher.classchart.addstudent

import android.os.Parcel
import android.os.Parcelable

import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.Util
import com.telsarex.lazlibrary.data.LazJsonBean
import com.telsarex.onyourown._legacy.framework.OyoException
import com.telsarex.onyourown.core.beans.ClassChartClassroomBean
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean

import org.json.JSONException
import org.json.JSONObject

class AddStudentResponseBean : Parcelable, LazJsonBean {
    @JvmField
    var updatedStudentList: MutableList<TeacherClassChartStudentBean> = mutableListOf()
    var updatedClassroomList: MutableList<ClassChartClassroomBean> = mutableListOf()
        private set
    var addedStudentId = ""
        private set
    @JvmField
    var isClassroomFull = false
    @JvmField
    var isAddStudentEnabled = false

    constructor() {}

    constructor(json: JSONObject) {
        populateFromJson(json)
    }

    override fun populateFromJson(json: JSONObject, vararg args: Any?) {
        try {
            // student_list and current_student_id are required: if either is missing, a
            // JSONException is raised and wrapped as OyoException.JsonException.
            val studentList = json.getJSONArray("student_list")
            updatedStudentList = mutableListOf()
            for (i in 0 until studentList.length()) {
                // Entries whose "student_info" is absent or JSON null are skipped, so an array of
                // three entries with one null student_info gives two students.
                if (studentList.getJSONObject(i).has("student_info")
                        && !studentList.getJSONObject(i).isNull("student_info")) {
                    updatedStudentList.add(TeacherClassChartStudentBean.makeStudentBean(studentList.getJSONObject(i)))
                }
            }
            // classroom_list is optional; when it is missing, the previous classroom list is kept,
            // which for a new bean is empty.
            val classroomList = json.optJSONArray("classroom_list")
            if (classroomList != null) {
                updatedClassroomList = mutableListOf()
                for (classroom in ClassChartClassroomBean.CREATOR.getList(classroomList)) {
                    updatedClassroomList.add(classroom)
                }
            }
            addedStudentId = json.getString("current_student_id")
            isClassroomFull = Util.optBoolean(json, "classroom_full")
            isAddStudentEnabled = Util.optBoolean(json, "add_student_enabled")
        } catch (e: JSONException) {
            throw OyoException.JsonException(e)
        } catch (e: LazException.LazJsonException) {
            throw OyoException.JsonException(e.message ?: "Malformed classroom list", json)
        }
    }

    // Parcelable stuff
    /**
     * @see Parcelable.describeContents
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * @see Parcelable.writeToParcel
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeList(updatedStudentList)
        out.writeList(updatedClassroomList)
        out.writeString(addedStudentId)
        out.writeBooleanArray(booleanArrayOf(isClassroomFull, isAddStudentEnabled))
    }

    companion object CREATOR : Parcelable.Creator<AddStudentResponseBean> {
        override fun createFromParcel(parcel: Parcel): AddStudentResponseBean {
            return AddStudentResponseBean(parcel)
        }

        override fun newArray(size: Int): Array<AddStudentResponseBean?> {
            return arrayOfNulls(size)
        }

        @JvmStatic
        @Throws(OyoException.JsonException::class)
        fun makeBean(value: Any?): AddStudentResponseBean {
            // Any value that is not a JSONObject, null included, is rejected before parsing.
            if (value is JSONObject == false) {
                throw OyoException.JsonException("Not a JSONObject", value)
            }
            return AddStudentResponseBean(value as JSONObject)
        }
    }

    /**
     * Construct bean from parcel
     * @param parcel  Parcel containing a bean
     */
    private constructor(parcel: Parcel) {
        updatedStudentList = arrayListOf()
        parcel.readList(updatedStudentList, TeacherClassChartStudentBean::class.java.classLoader)
        updatedClassroomList = arrayListOf()
        parcel.readList(updatedClassroomList, ClassChartClassroomBean::class.java.classLoader)
        // A null string from the parcel becomes the empty id, which matches the field's default.
        addedStudentId = parcel.readString() ?: ""
        val booleanArray = BooleanArray(2)
        parcel.readBooleanArray(booleanArray)
        isClassroomFull = booleanArray[0]
        isAddStudentEnabled = booleanArray[1]
    }
}
