/*
 * Holds one classroom read from a JSON object and carries it across a Parcel; getList turns a JSON
 * array into a list of them. The companion is named CREATOR so that Android finds it as the
 * class's static CREATOR field.
 */
package com.telsarex.onyourown.core.beans

import android.os.Parcel
import android.os.Parcelable
import com.telsarex.lazlibrary.LazException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * One of a teacher's classrooms, as the class chart and the teacher's info list them.
 */
class ClassChartClassroomBean() : Parcelable {
  @JvmField var classroomId: String? = null
  @JvmField var classroomName: String? = null
  @JvmField var classroomIcon: String? = null
  @JvmField var seatsAvailable: Int = 0

  constructor(json: JSONObject) : this() {
    // Missing keys leave the text fields null; a missing seats_available gives 0.
    classroomId = json.optString("classroom_id", null)
    classroomName = json.optString("classroom_name", null)
    classroomIcon = json.optString("classroom_icon", null)
    seatsAvailable = json.optInt("seats_available", 0)
  }

  /**
   * Reads in the order writeToParcel writes: id, name, icon, seats.
   */
  private constructor(parcel: Parcel) : this() {
    classroomId = parcel.readString()
    classroomName = parcel.readString()
    classroomIcon = parcel.readString()
    seatsAvailable = parcel.readInt()
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(classroomId)
    dest.writeString(classroomName)
    dest.writeString(classroomIcon)
    dest.writeInt(seatsAvailable)
  }

  override fun describeContents(): Int = 0

  companion object CREATOR : Parcelable.Creator<ClassChartClassroomBean> {
    override fun createFromParcel(parcel: Parcel): ClassChartClassroomBean = ClassChartClassroomBean(parcel)

    /**
     * Every slot of the new array starts as null for the caller to fill.
     */
    override fun newArray(size: Int): Array<ClassChartClassroomBean?> = arrayOfNulls(size)

    /** A list entry that is not an object fails the whole list (LazJsonException, as TeacherInfoBean catches). */
    @JvmStatic
    @Throws(LazException.LazJsonException::class)
    fun getList(array: JSONArray?): ArrayList<ClassChartClassroomBean> {
      val list = ArrayList<ClassChartClassroomBean>()
      // A null array, such as a missing classroom_list, skips the loop and returns the empty list.
      if (array != null) {
        try {
          for (i in 0 until array.length()) {
            list.add(ClassChartClassroomBean(array.getJSONObject(i)))
          }
        } catch (e: JSONException) {
          throw LazException.LazJsonException(e)
        }
      }
      return list
    }
  }
}
