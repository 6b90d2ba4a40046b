/*
 * Lets a catalog section be passed in Bundles and Intents through Android's Parcelable:
 * writeToParcel writes the four fields in order and CREATOR rebuilds them through the Parcel
 * constructor.
 */
package com.telsarex.onyourown.domain.common.model.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * A named catalog section that lists the ids of the section items it shows.
 */
data class Avatar2CatalogSectionBean(
    var name: String? = null,
    var imageName: String? = null,
    var annotation: String? = null,
    var itemIds: List<String>? = null
) : Parcelable {

    /**
     * Read order must match writeToParcel: three strings, then the item ids.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(imageName)
        parcel.writeString(annotation)
        // A null list is written as length -1, and createStringArrayList reads it back as null, so
        // a null itemIds survives the round trip.
        parcel.writeStringList(itemIds)
    }

    /**
     * 0: the bean carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Avatar2CatalogSectionBean> {
            override fun createFromParcel(parcel: Parcel): Avatar2CatalogSectionBean {
                return Avatar2CatalogSectionBean(parcel)
            }

            // Every slot starts null.
            override fun newArray(size: Int): Array<Avatar2CatalogSectionBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
