/*
 * Holds one grade's label and its worlds. It parcels them as the name, then the world count, then
 * each world in turn, so createFromParcel can rebuild the list.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment.model

import android.os.Parcel
import android.os.Parcelable

data class FazAssignmentGrade(
    val name: String,
    val worlds: List<FazAssignmentWorld>
) : Parcelable {

    // Numeric grade parsed from the name, 0 when the name is not a number
    val grade: Int = name.toIntOrNull() ?: 0

    override fun describeContents(): Int = 0

    /**
     * grade is not written here; it is derived again from name when createFromParcel builds the
     * object, so a name of "3" gives 3.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(worlds.size)
        worlds.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR : Parcelable.Creator<FazAssignmentGrade> {

        override fun createFromParcel(parcel: Parcel): FazAssignmentGrade = parcel.run {
            val name = readString()!!
            val worldCount = readInt()

            val worlds = mutableListOf<FazAssignmentWorld>().apply {
                // Reads exactly worldCount worlds, and any later reads from this parcel begin
                // right after the last one.
                for (i in 0 until worldCount) {
                    add(FazAssignmentWorld.CREATOR.createFromParcel(parcel))
                }
            }

            FazAssignmentGrade(name, worlds)
        }

        override fun newArray(size: Int): Array<FazAssignmentGrade?> = arrayOfNulls(size)
    }
}
