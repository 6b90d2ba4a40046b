/*
 * Turns a JSON reply into a success flag, true only when status equals "succeeded", and parcels
 * that flag as a single int.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment.model

import android.os.Parcel
import android.os.Parcelable
import com.telsarex.lazlibrary.data.LazJsonBean
import com.telsarex.onyourown._legacy.framework.KazTextUtils
import org.json.JSONObject

data class ToggleFazAssignmentResponse(var isSuccessful: Boolean = false) : LazJsonBean, Parcelable {

    override fun populateFromJson(json: JSONObject?, vararg args: Any?) {
        // A null json leaves isSuccessful at its previous value, which is false for a new
        // instance; any other status, such as "failed", sets it to false.
        json?.run {
            val status = KazTextUtils.getJsonOptString(json, "status")
            isSuccessful = status == "succeeded"
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isSuccessful) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ToggleFazAssignmentResponse> {
            override fun createFromParcel(parcel: Parcel): ToggleFazAssignmentResponse =
                ToggleFazAssignmentResponse(parcel.readInt() != 0)

            override fun newArray(size: Int): Array<ToggleFazAssignmentResponse?> = arrayOfNulls(size)
        }
    }
}
