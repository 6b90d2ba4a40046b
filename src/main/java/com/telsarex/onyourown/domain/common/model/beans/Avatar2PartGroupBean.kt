package com.telsarex.onyourown.domain.common.model.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * part group represents a collection of multiple parts that act as alternate (or special options) for that individual position
 */
data class Avatar2PartGroupBean(
        /** identifier of this part group */
        var id: String? = null,

        /** category of this part group **/
        var category: String? = null,

        /** whether or not this part group uses skin tone */
        var usesSkinTone: Boolean = false,

        /** whether or not this part group uses eye color */
        var usesEyeColor: Boolean = false,

        /** parts of this group */
        val parts: MutableList<Avatar2PartBean>? = null
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either side alone
     * misaligns every later field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else ArrayList<Avatar2PartBean>().let {
                // The part count is read only after a non-zero presence flag, mirroring the write
                // side.
                for (i in 0 until parcel.readInt()) {
                    it.add(Avatar2PartBean.CREATOR.createFromParcel(parcel))
                }

                it
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(category)
        parcel.writeInt(if (usesSkinTone) 1 else 0)
        parcel.writeInt(if (usesEyeColor) 1 else 0)
        // Null parts is written as a single 0 with no count, while an empty list writes 1 then 0,
        // so null and empty survive the round trip as different values.
        if (parts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(parts.size)
            for (part in parts) {
                // Parts are written inline without a type header, so the reader must create them
                // through Avatar2PartBean.CREATOR in the same sequence.
                part.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Avatar2PartGroupBean> = object : Parcelable.Creator<Avatar2PartGroupBean> {
            override fun createFromParcel(parcel: Parcel): Avatar2PartGroupBean {
                return Avatar2PartGroupBean(parcel)
            }

            override fun newArray(size: Int): Array<Avatar2PartGroupBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
