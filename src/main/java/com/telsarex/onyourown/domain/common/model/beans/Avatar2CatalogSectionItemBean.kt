/*
 * Lets a catalog item be passed between Android components as a Parcelable: writeToParcel writes
 * the eight fields in declaration order and CREATOR rebuilds the item through the Parcel
 * constructor. Only price is a primitive, so it comes back as a number, 0 by default.
 */
package com.telsarex.onyourown.domain.common.model.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * One purchasable catalog entry. It applies a set of part groups, an eye color or a skin tone.
 */
data class Avatar2CatalogSectionItemBean(
    var id: String? = null,
    var price: Int = 0,
    var annotation: String? = null,
    var description: String? = null,
    var imageName: String? = null,
    var skinTone: String? = null,
    var eyeColor: String? = null,
    var partGroupIds: List<String>? = null
) : Parcelable {

    /**
     * Read order must match writeToParcel: id, price, five strings, then the part group ids.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Written as a raw int between id and the strings; moving this line without changing the
        // reader shifts every later field.
        parcel.writeInt(price)
        parcel.writeString(annotation)
        parcel.writeString(description)
        parcel.writeString(imageName)
        parcel.writeString(skinTone)
        parcel.writeString(eyeColor)
        // A null list comes back as null, not as an empty list.
        parcel.writeStringList(partGroupIds)
    }

    /**
     * 0: no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Avatar2CatalogSectionItemBean> {
            override fun createFromParcel(parcel: Parcel): Avatar2CatalogSectionItemBean {
                return Avatar2CatalogSectionItemBean(parcel)
            }

            override fun newArray(size: Int): Array<Avatar2CatalogSectionItemBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
