/*
 * Maps one JSON option object to an assignment name and an on/off flag, and carries it between
 * components as a Parcelable. Both constructors run populateFromJson first. The Parcel constructor
 * then overwrites those defaults with values read in the same order that writeToParcel wrote them.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.writingassignment

import android.os.Parcel
import android.os.Parcelable
import com.telsarex.lazlibrary.Util
import com.telsarex.lazlibrary.data.LazJsonBean
import com.telsarex.onyourown._legacy.framework.KazTextUtils
import org.json.JSONObject

class WritingActionOptionBean(_json: JSONObject?) : LazJsonBean, Parcelable {
  @JvmField
  var assignmentName = ""
  @JvmField
  var isTurnedOn = false

  constructor() : this(null)

  init {
    populateFromJson(_json, null)
  }

  /**
   * A null value resets both fields to their defaults rather than keeping old values, so calling
   * this again on an existing bean clears it.
   */
  override fun populateFromJson(value: JSONObject?, os: Array<Any>?) {
    if (value != null) {
      isTurnedOn = Util.optBoolean(value, "is_active")
      assignmentName = KazTextUtils.getJsonOptString(value, "assignment_name")
    } else {
      isTurnedOn = false
      assignmentName = ""
    }
  }

  // ***PARCELABLE INTERFACE METHODS/MEMBERS BELOW***
  constructor(source: Parcel) : this() {
    assignmentName = source.readString() ?: ""
    // The flag is sent as a one-element boolean array, so the reader must size the array to 1 to
    // match writeToParcel.
    val booArray = BooleanArray(1)
    source.readBooleanArray(booArray)
    isTurnedOn = booArray[0]
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(assignmentName)
    out.writeBooleanArray(booleanArrayOf(isTurnedOn))
  }

  companion object CREATOR : Parcelable.Creator<WritingActionOptionBean> {

    override fun createFromParcel(source: Parcel): WritingActionOptionBean {
      return WritingActionOptionBean(source)
    }

    override fun newArray(size: Int): Array<WritingActionOptionBean?> {
      return arrayOfNulls(size)
    }
  }
}
