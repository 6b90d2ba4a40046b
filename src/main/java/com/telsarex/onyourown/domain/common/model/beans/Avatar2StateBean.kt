package com.telsarex.onyourown.domain.common.model.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * What an avatar view is showing: one state per part position, the positions whose images are
 * still loading, and whether any load of the current refresh failed.
 */
data class Avatar2StateBean(
    val positionState: MutableMap<String, Avatar2PositionStateBean> = HashMap(),
    val positionPending: MutableSet<String> = HashSet(),
    var failed: Boolean = false
) : Parcelable {

    /**
     * One state for each part position of the bean, or of the default positions when it has none.
     */
    constructor(avatar2Bean: Avatar2Bean?) : this() {
        for (partPosition in avatar2Bean?.sortedPartPositions ?: Avatar2PartPositionBean.SORTED_PART_POSITION_LIST_DEFAULT) {
            partPosition.name?.let { positionState[it] = Avatar2PositionStateBean() }
        }
    }

    /**
     * Read order must match writeToParcel: the states, the pending positions, then failed.
     */
    constructor(parcel: Parcel) : this(
            HashMap<String, Avatar2PositionStateBean>().also {
                for (i in 0 until parcel.readInt()) {
                    it[parcel.readString() ?: ""] = Avatar2PositionStateBean.CREATOR.createFromParcel(parcel)
                }
            },
            HashSet<String>(parcel.createStringArrayList() ?: emptyList()),
            parcel.readInt() != 0) {
    }

    /** Starts a new refresh: nothing pending, nothing failed. */
    fun reset() {
        positionPending.clear()
        failed = false
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(positionState.size)
        for ((key, value) in positionState) {
            parcel.writeString(key)
            value.writeToParcel(parcel, flags)
        }
        parcel.writeStringList(ArrayList(positionPending))
        parcel.writeInt(if (failed) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Avatar2StateBean> {
            override fun createFromParcel(parcel: Parcel): Avatar2StateBean {
                return Avatar2StateBean(parcel)
            }

            override fun newArray(size: Int): Array<Avatar2StateBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
