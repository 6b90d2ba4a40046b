/*
 * Describes one sized book picture and parcels it by hand, keeping the width and height nullable
 * across the trip.
 */
package com.telsarex.onyourown.domain.student.model.explorezone.bookimageoptions.bookimageoption

import android.os.Parcel
import android.os.Parcelable

/**
 * One picture of a book (cover or first page) at one size; the size is unknown when null.
 */
data class BookImageOption(
    val width: Int?,
    val height: Int?,
    val path: String
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * writeValue stores a type tag with each value, so a null width or height survives, unlike
     * writeInt, which cannot carry null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(width)
        parcel.writeValue(height)
        parcel.writeString(path)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookImageOption> = object : Parcelable.Creator<BookImageOption> {
            override fun createFromParcel(parcel: Parcel): BookImageOption {
                val loader = Int::class.java.classLoader
                // readValue gives back an Integer or null, and the cast keeps null as null; the
                // path is read last, as it was written.
                return BookImageOption(parcel.readValue(loader) as Int?, parcel.readValue(loader) as Int?, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<BookImageOption?> = arrayOfNulls(size)
        }
    }
}
