/*
 * Holds one world's id, number, levels text and description, and moves them through a Parcel as
 * two ints followed by two strings.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment.model

import android.os.Parcel
import android.os.Parcelable

data class FazAssignmentWorld(
    val id: Int,
    val number: Int,
    val levels: String,
    val description: String
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * FazAssignmentGrade calls this inside its own parcel, so this field order is also part of the
     * enclosing grade's layout.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(number)
        dest.writeString(levels)
        dest.writeString(description)
    }

    companion object CREATOR : Parcelable.Creator<FazAssignmentWorld> {
        override fun createFromParcel(parcel: Parcel): FazAssignmentWorld = parcel.run {
            val id: Int = readInt()
            val number: Int = readInt()
            // The !! throws if either string slot holds null.
            val levels: String = readString()!!
            val description: String = readString()!!

            FazAssignmentWorld(id, number, levels, description)
        }

        override fun newArray(size: Int): Array<FazAssignmentWorld?> = arrayOfNulls(size)
    }
}
