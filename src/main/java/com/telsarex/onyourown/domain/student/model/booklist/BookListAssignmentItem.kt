/*
 * Holds one assignment entry in a book list, with its activities keyed by activity type and the
 * group header fields from BookListItem, and carries it across Android parcels. The secondary
 * constructor reads values back in exactly the order writeToParcel writes them, so the two must
 * change together. Enum values are sent as their names and rebuilt with valueOf.
 */
package com.telsarex.onyourown.domain.student.model.booklist

import android.os.Parcel
import android.os.Parcelable
import com.telsarex.onyourown.domain.student.model.gallery.GalleryHeaderButtonType

data class BookListAssignmentItem(
    val requestId:String="",
    val collectionId:String="",
    val name:String="",
    val imagePath:String="",
    val fullImagePath:String="",
    val activitiesRemaining:Int=0,
    val dueDays:String="",
    val studentAssignmentAddedAt:String="",
    val dueOn:String="",
    val message:String="",
    val passDue:String="",
    val subjectType:String="",
    val lessonType:String="",
    val nextViewType:String="",
    val nextRequest:String?=null,
    val activityBeanMap:LinkedHashMap<ResourceActivity.ActivityType, ResourceActivity> =LinkedHashMap(),
    val reloadRequest:String="",
    val active:Boolean=true,
    override val bookListItemType:String="",
    override val groupName:String="",
    override val groupSubname:String="",
    override val groupButtonType:GalleryHeaderButtonType= GalleryHeaderButtonType.NONE
) : BookListItem(), Parcelable {
    /**
     * Each string is read with !! except nextRequest, the only nullable field, so a parcel that
     * has null where this class writes a non-null string throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt().let { size ->
            LinkedHashMap<ResourceActivity.ActivityType, ResourceActivity>(size).apply {
                // Each entry is read as a key name followed by that ResourceActivity's own parcel
                // data. With 2 entries the parcel holds 2, name, activity, name, activity, and the
                // LinkedHashMap keeps that insertion order.
                for(i in 0..<size) put(
                    ResourceActivity.ActivityType.valueOf(parcel.readString()!!),
                    ResourceActivity.CREATOR.createFromParcel(parcel)
                )
            }
        },
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        GalleryHeaderButtonType.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(requestId)
            writeString(collectionId)
            writeString(name)
            writeString(imagePath)
            writeString(fullImagePath)
            writeInt(activitiesRemaining)
            writeString(dueDays)
            writeString(studentAssignmentAddedAt)
            writeString(dueOn)
            writeString(message)
            writeString(passDue)
            writeString(subjectType)
            writeString(lessonType)
            writeString(nextViewType)
            writeString(nextRequest)
            writeInt(activityBeanMap.size)
            // Each entry is written in the map's iteration order, and the constructor reads the
            // entries back in that same order.
            activityBeanMap.forEach { entry ->
                writeString(entry.key.name)
                entry.value.writeToParcel(parcel, flags)
            }
            writeString(reloadRequest)
            // The flag is sent as an int; on reading, any non-zero value becomes true.
            writeInt(if(active) 1 else 0)
            writeString(bookListItemType)
            writeString(groupName)
            writeString(groupSubname)
            // The button type is restored by valueOf, so the written name must match a constant of
            // the reading side.
            writeString(groupButtonType.name)
        }
    }

    /**
     * Returning 0 declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BookListAssignmentItem> {
            override fun createFromParcel(parcel: Parcel): BookListAssignmentItem = BookListAssignmentItem(parcel)

            override fun newArray(size: Int): Array<BookListAssignmentItem?> = arrayOfNulls(size)
        }
    }
}
