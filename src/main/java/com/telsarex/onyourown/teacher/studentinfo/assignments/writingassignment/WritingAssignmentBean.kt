/*
 * Parses a writing assignment's state from JSON and carries it across Parcels: two flags, the
 * enable and disable URLs, a selected level index and a list of level beans. populateFromJson
 * builds one WritingAssignmentLevelBean per entry of the "levels" array. getLevelListNames returns
 * the names in that same order, so a position in the names list matches a position in levelList
 * and selectedLevelIndex. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.writingassignment

import android.os.Parcel
import android.os.Parcelable
import com.telsarex.lazlibrary.Util
import com.telsarex.lazlibrary.data.LazJsonBean
import com.telsarex.onyourown._legacy.framework.KazTextUtils
import com.telsarex.onyourown._legacy.framework.OyoException
import org.json.JSONObject

class WritingAssignmentBean(_json: JSONObject?) : LazJsonBean, Parcelable {
  var setEnabledUrl = ""
    private set
  var setDisabledUrl = ""
    private set
  var levelList: ArrayList<WritingAssignmentLevelBean> = ArrayList()
    private set
  var selectedLevelIndex = 0
  @JvmField
  var isEnabled = false
  var hasProgress = false
    private set

  constructor() : this(null)

  init {
    populateFromJson(_json, null)
  }

  /**
   * isEnabled is kept only when a "levels" array is present. For example, {"is_enabled":true} with
   * no "levels" ends with isEnabled false, while the same object with "levels":[{},{}] keeps true
   * and fills two levels. A null value changes only isEnabled and leaves the other fields as they
   * were.
   */
  override fun populateFromJson(value: JSONObject?, os: Array<Any>?) {
    var validResponse = false
    if (value != null) {
      isEnabled = Util.optBoolean(value, "is_enabled")
      hasProgress = Util.optBoolean(value, "student_has_progress")

      setEnabledUrl = KazTextUtils.getJsonOptString(value, "set_enabled_url")
      setDisabledUrl = KazTextUtils.getJsonOptString(value, "set_disabled_url")

      // The index is stored as sent, defaulting to 0, and is not compared with the size of
      // levelList here.
      selectedLevelIndex = value.optInt("selected_level_index", 0)

      levelList = ArrayList()
      val arrayListJSONObjects = value.optJSONArray("levels")
      if (arrayListJSONObjects != null) {
        val len = arrayListJSONObjects.length()
        for (i in 0 until len) {
          // getJSONObject throws JSONException when an element is not an object, which stops
          // parsing partway through the list.
          levelList.add(WritingAssignmentLevelBean(arrayListJSONObjects.getJSONObject(i)))
        }
        validResponse = true
      }
    }
    if (!validResponse) {
      isEnabled = false
    }
  }

  fun getLevelListNames(): ArrayList<String> {
    val arrayList = ArrayList<String>()
    for (assignmentLevel in levelList) {
      arrayList.add(assignmentLevel.levelName)
    }
    return arrayList
  }

  // ***PARCELABLE INTERFACE METHODS/MEMBERS BELOW***
  constructor(source: Parcel) : this() {
    setEnabledUrl = source.readString() ?: ""
    setDisabledUrl = source.readString() ?: ""

    selectedLevelIndex = source.readInt()
    levelList = ArrayList()
    source.readList(levelList, WritingAssignmentLevelBean::class.java.classLoader)

    // isEnabled and hasProgress share one two-element array and are read in the order they were
    // written.
    val booArray = BooleanArray(2)
    source.readBooleanArray(booArray)
    isEnabled = booArray[0]
    hasProgress = booArray[1]
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(setEnabledUrl)
    out.writeString(setDisabledUrl)
    out.writeInt(selectedLevelIndex)
    out.writeList(levelList)
    out.writeBooleanArray(booleanArrayOf(isEnabled, hasProgress))
  }

  companion object CREATOR : Parcelable.Creator<WritingAssignmentBean> {

    override fun createFromParcel(source: Parcel): WritingAssignmentBean {
      return WritingAssignmentBean(source)
    }

    override fun newArray(size: Int): Array<WritingAssignmentBean?> {
      return arrayOfNulls(size)
    }

    //convenience method to make a bean
    //throws OyoException.JsonException - if value is not a JSONObject
    @JvmStatic
    @Throws(OyoException.JsonException::class)
    fun makeBean(value: Any?): WritingAssignmentBean {
      // Null is not a JSONObject either, so a null value also throws, and the exception carries
      // the rejected value.
      if (value is JSONObject) {
        return WritingAssignmentBean(value)
      } else {
        throw OyoException.JsonException("Not a JSONObject", value)
      }
    }
  }
}
