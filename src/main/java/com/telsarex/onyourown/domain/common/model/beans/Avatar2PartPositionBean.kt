/*
 * Describes where one named avatar part is drawn, with its stacking order, reference size and
 * offset, and carries it across Android parcels. The parcel constructor reads the six fields back
 * in the same order that writeToParcel writes them. The companion builds a shared default list of
 * five positions once, when the companion is first initialised.
 */
package com.telsarex.onyourown.domain.common.model.beans

import android.os.Parcel
import android.os.Parcelable

data class Avatar2PartPositionBean(

    /** name of the part, e.g.
     * 'Name': 'body',
     * 'Z Index': 60,
     * 'Reference Width': 138, 'Reference Height': 192,
     * 'x': 125, 'y': 178
     * */

    var name: String? = null,
    var zIndex: Int = 0,
    var referenceWidth: Int = 0,
    var referenceHeight: Int = 0,
    var xOffset: Float = 0f,
    var yOffset: Float = 0f
) : Parcelable {

    /**
     * Reads a string, then three ints, then two floats, matching writeToParcel. Swapping two reads
     * of the same type would put values into the wrong fields without any error.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readFloat(),
            parcel.readFloat()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null name is written as a null string, and readString in the parcel constructor
        // returns null for it.
        parcel.writeString(name)
        parcel.writeInt(zIndex)
        parcel.writeInt(referenceWidth)
        parcel.writeInt(referenceHeight)
        parcel.writeFloat(xOffset)
        parcel.writeFloat(yOffset)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * This is a public mutable var shared by every caller. Adding, removing or reassigning
         * entries changes the default for every later reader in the process.
         */
        var SORTED_PART_POSITION_LIST_DEFAULT: MutableList<Avatar2PartPositionBean> = mutableListOf()

        /**
         * Runs once when the companion is initialised, so the five entries are added only a single
         * time. They keep insertion order (legs, body, head, arm_front, arm_back), and each entry
         * carries its own zIndex.
         */
        init {
            // create a static default list should only happen once
            "legs".let {
                SORTED_PART_POSITION_LIST_DEFAULT.add(Avatar2PartPositionBean().apply {
                    name = it
                    zIndex = 70
                    referenceWidth = 264
                    referenceHeight = 302
                    xOffset = 55f
                    yOffset = 220f
                })
            }
            "body".let {
                SORTED_PART_POSITION_LIST_DEFAULT.add(Avatar2PartPositionBean().apply {
                    name = it
                    zIndex = 60
                    referenceWidth = 138
                    referenceHeight = 192
                    xOffset = 125f
                    yOffset = 178f
                })
            }
            "head".let {
                SORTED_PART_POSITION_LIST_DEFAULT.add(Avatar2PartPositionBean().apply {
                    name = it
                    zIndex = 50
                    referenceWidth = 130
                    referenceHeight = 128
                    xOffset = 118f
                    yOffset = 102f
                })
            }
            "arm_front".let {
                SORTED_PART_POSITION_LIST_DEFAULT.add(Avatar2PartPositionBean().apply {
                    name = it
                    zIndex = 40
                    referenceWidth = 328
                    referenceHeight = 390
                    xOffset = 40f
                    yOffset = 108f
                })
            }
            "arm_back".let {
                SORTED_PART_POSITION_LIST_DEFAULT.add(Avatar2PartPositionBean().apply {
                    name = it
                    zIndex = 90
                    referenceWidth = 146
                    referenceHeight = 270
                    xOffset = 48f
                    yOffset = 97f
                })
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Avatar2PartPositionBean> {
            override fun createFromParcel(parcel: Parcel): Avatar2PartPositionBean {
                return Avatar2PartPositionBean(parcel)
            }

            override fun newArray(size: Int): Array<Avatar2PartPositionBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
