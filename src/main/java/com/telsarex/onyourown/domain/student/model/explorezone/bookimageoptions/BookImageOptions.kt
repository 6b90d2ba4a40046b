/*
 * Groups up to four sized pictures of a book and parcels them by hand, each as a nested Parcelable
 * that may be null.
 */
package com.telsarex.onyourown.domain.student.model.explorezone.bookimageoptions

import android.os.Parcel
import android.os.Parcelable
import com.telsarex.onyourown.domain.student.model.explorezone.bookimageoptions.bookimageoption.BookImageOption

/**
 * The pictures of a book at each size the service offers; a size it does not offer is null.
 */
data class BookImageOptions(
    val large: BookImageOption?,
    val xLarge: BookImageOption?,
    val coverThumbnail: BookImageOption?,
    val largeCoverThumbnail: BookImageOption?
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * writeParcelable records a null for a missing size, so each slot keeps its place; the order
     * large, xLarge, coverThumbnail, largeCoverThumbnail must match the four reads in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(large, flags)
        parcel.writeParcelable(xLarge, flags)
        parcel.writeParcelable(coverThumbnail, flags)
        parcel.writeParcelable(largeCoverThumbnail, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookImageOptions> = object : Parcelable.Creator<BookImageOptions> {
            override fun createFromParcel(parcel: Parcel): BookImageOptions {
                // The reads use BookImageOption's class loader to find its CREATOR; a slot written
                // as null reads back as null.
                val loader = BookImageOption::class.java.classLoader
                return BookImageOptions(
                    parcel.readParcelable(loader),
                    parcel.readParcelable(loader),
                    parcel.readParcelable(loader),
                    parcel.readParcelable(loader)
                )
            }

            override fun newArray(size: Int): Array<BookImageOptions?> = arrayOfNulls(size)
        }
    }
}
