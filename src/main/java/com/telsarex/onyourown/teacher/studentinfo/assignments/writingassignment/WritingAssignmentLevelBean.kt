/*
 * Holds one assignment level's display name and save URL, filled once from JSON in init and copied
 * across Parcels. There is no populateFromJson, so a null JSON object or the no-argument
 * constructor leaves both strings empty. The Parcel constructor then overwrites them, reading
 * levelName and then levelSaveUrl in the order that writeToParcel writes them.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.writingassignment

import android.os.Parcel
import android.os.Parcelable
import com.telsarex.onyourown._legacy.framework.KazTextUtils
import org.json.JSONObject

class WritingAssignmentLevelBean(_json: JSONObject?) : Parcelable {

  @JvmField
  var levelName = ""
  var levelSaveUrl = ""
    private set

  constructor() : this(null)

  init {
    if (_json != null) {
      levelName = KazTextUtils.getJsonOptString(_json, "level_name")
      levelSaveUrl = KazTextUtils.getJsonOptString(_json, "level_save_url")
    }
  }

  // ***PARCELABLE INTERFACE METHODS/MEMBERS BELOW***
  constructor(source: Parcel) : this() {
    levelName = source.readString() ?: ""
    levelSaveUrl = source.readString() ?: ""
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(levelName)
    out.writeString(levelSaveUrl)
  }

  companion object CREATOR : Parcelable.Creator<WritingAssignmentLevelBean> {

    override fun createFromParcel(source: Parcel): WritingAssignmentLevelBean {
      return WritingAssignmentLevelBean(source)
    }

    override fun newArray(size: Int): Array<WritingAssignmentLevelBean?> {
      return arrayOfNulls(size)
    }
  }

}
