/*
 * Holds one avatar's state and carries it between Android components as a Parcelable: reference
 * size, part image templates, part groups keyed by id, the owned, in-use and pending group id
 * lists, and the current and pending skin and eye colors. The companion helpers turn group id
 * lists into parts keyed by position through partGroupsMap, and build a spoken description from
 * studentAvatarDataMap. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * exactly the same order. Each nullable list or map of beans is written as a 0/1 presence flag,
 * then a size, then its entries.
 */
package com.telsarex.onyourown.domain.common.model.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * All fields are primary-constructor parameters, so equals, hashCode and copy compare and copy
 * every one of them; only partGroupsMap cannot be reassigned after construction.
 */
data class Avatar2Bean(
    var overallReferenceWidth: Int = 0,
    var overallReferenceHeight: Int = 0,
    var availableStars: Int = 0,
    var partImageTemplateWithoutSkinColor: String? = null,
    var partImageTemplateWithSkinColor: String? = null,
    var partImageTemplateWithSkinAndEyeColor: String? = null,
    var messageText: String? = null,
    var messageImageUrl: String? = null,
    var sortedPartPositions: List<Avatar2PartPositionBean>? = null,
    var inUseSkinTone: String? = null,
    var inUseEyeColor: String? = null,
    var studentAvatarDataMap: Map<String, Avatar2StudentData>? = null,
    val partGroupsMap: Map<String, Avatar2PartGroupBean>? = null,
    var catalogSectionItemsMap: Map<String, Avatar2CatalogSectionItemBean>? = null,
    var catalogSections: List<Avatar2CatalogSectionBean>? = null,
    var ownedPartGroupIds: List<String>? = null,
    var inUsePartGroupIds: List<String>? = null,
    var pendingPartGroupIds: List<String>? = null,
    var pendingSkinTone: String? = null,
    var pendingEyeColor: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Avatar2Bean> = object : Parcelable.Creator<Avatar2Bean> {
            // Builds the bean from constructor arguments in parameter order, which matches the
            // write order in writeToParcel; reordering either side shifts every later read.
            override fun createFromParcel(parcel: Parcel): Avatar2Bean {
                return Avatar2Bean(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.let {
                        // The size follows a presence flag of 1. For example, 1, 2 and then two
                        // beans rebuild a two-element list; a flag of 0 yields null and no size is
                        // read.
                        val size = it.readInt()
                        ArrayList<Avatar2PartPositionBean>(size).apply { for (index in 0 until size) add(Avatar2PartPositionBean.CREATOR.createFromParcel(it)) }
                    },
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.let {
                        val size = it.readInt()
                        // The map is filled with String? keys because readString returns a
                        // nullable String, then cast to the declared non-null key type;
                        // LinkedHashMap keeps entries in the order they were written.
                        @Suppress("UNCHECKED_CAST")
                        (LinkedHashMap<String?, Avatar2StudentData>(size).apply { for (index in 0 until size) put(it.readString(), Avatar2StudentData.CREATOR.createFromParcel(it)) } as Map<String, Avatar2StudentData>)
                    },
                    if (parcel.readInt() == 0) null else parcel.let {
                        val size = it.readInt()
                        @Suppress("UNCHECKED_CAST")
                        (LinkedHashMap<String?, Avatar2PartGroupBean>(size).apply { for (index in 0 until size) put(it.readString(), Avatar2PartGroupBean.CREATOR.createFromParcel(it)) } as Map<String, Avatar2PartGroupBean>)
                    },
                    if (parcel.readInt() == 0) null else parcel.let {
                        val size = it.readInt()
                        @Suppress("UNCHECKED_CAST")
                        (LinkedHashMap<String?, Avatar2CatalogSectionItemBean>(size).apply { for (index in 0 until size) put(it.readString(), Avatar2CatalogSectionItemBean.CREATOR.createFromParcel(it)) } as Map<String, Avatar2CatalogSectionItemBean>)
                    },
                    if (parcel.readInt() == 0) null else parcel.let {
                        val size = it.readInt()
                        ArrayList<Avatar2CatalogSectionBean>(size).apply { for (index in 0 until size) add(Avatar2CatalogSectionBean.CREATOR.createFromParcel(it)) }
                    },
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            // Required by Parcelable.Creator; the array starts filled with nulls.
            override fun newArray(size: Int): Array<Avatar2Bean?> {
                return arrayOfNulls(size)
            }
        }

        const val DEFAULT_SKIN_TONE = "skin_color01"
        const val DEFAULT_EYE_COLOR = "eye_color01"

        /**
         * Returns [width, height]. Only a null bean gives 428 by 564; a bean whose fields were
         * left at their defaults gives 0 by 0.
         */
        fun getOverallReferenceSize(avatar2Bean: Avatar2Bean?): IntArray {
            // Falls back to a fixed reference size when no bean is given
            return intArrayOf(
                avatar2Bean?.overallReferenceWidth ?: 428,
                avatar2Bean?.overallReferenceHeight ?: 564
            )
        }

        /**
         * For each in-use group id in list order, looks up the group and stores each of its parts
         * under part.position, so a later group replaces an earlier group's part at the same
         * position. For example, ids [A, B] that both have a "hat" part keep B's hat. Ids with no
         * group are skipped. The result is never null and is empty for a null bean.
         */
        fun getUsedPartsByPartPosition(avatar2Bean: Avatar2Bean?): MutableMap<String, Avatar2PartBean> {
            val partsMap: MutableMap<String, Avatar2PartBean> = HashMap()
            avatar2Bean?.inUsePartGroupIds?.forEach { groupId ->
                avatar2Bean.partGroupsMap?.get(groupId)?.parts?.forEach { part ->
                    partsMap[part.position] = part
                }
            }
            return partsMap
        }

        /**
         * Uses the same lookup as getUsedPartsByPartPosition but over pendingPartGroupIds, and
         * returns null rather than an empty map.
         */
        fun getPendingParts(avatar2Bean: Avatar2Bean?): MutableMap<String, Avatar2PartBean>? {
            val partsMap: MutableMap<String, Avatar2PartBean> = HashMap()
            avatar2Bean?.pendingPartGroupIds?.forEach { groupId ->
                avatar2Bean.partGroupsMap?.get(groupId)?.parts?.forEach { part ->
                    partsMap[part.position] = part
                }
            }

            // This also covers a null bean, a null or empty pending list, and pending ids whose
            // groups are missing or have no parts.
            if (partsMap.isEmpty()) {
                return null
            }
            return partsMap
        }

        /**
         * Appends the studentAvatarDataMap description of each in-use group id, in list order. For
         * example, descriptions "red hat" and "blue shirt" give "Student avatar, with red hat,
         * blue shirt".
         */
        fun accessibilityDescription(avatar2Bean: Avatar2Bean?): String {
            avatar2Bean?.studentAvatarDataMap?.let { studentMap ->
                val builder = StringBuilder("Student avatar, with ")
                var hasValidParts = false

                // In-use ids with no entry or a null description add nothing and leave
                // hasValidParts unchanged.
                avatar2Bean.inUsePartGroupIds?.forEach { partId ->
                    studentMap[partId]?.description?.let { partDescription ->
                        builder.append(partDescription).append(", ")
                        hasValidParts = true
                    }
                }

                // Part groups are walked but add nothing to the description
                avatar2Bean.partGroupsMap?.entries?.iterator()?.let { iterator ->
                    while (iterator.hasNext()) {
                        iterator.next().value
                    }
                    // This return sits inside the partGroupsMap let, so when partGroupsMap is
                    // null, even found descriptions end in the plain "Student avatar" below.
                    if (hasValidParts) {
                        // Drop the trailing ", "
                        return builder.substring(0, builder.length - 2)
                    }
                }
            }
            // Reached for a null bean, a null studentAvatarDataMap, no matching descriptions, or a
            // null partGroupsMap.
            return "Student avatar"
        }
    }

    /**
     * Returns 0, marking no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.overallReferenceWidth)
        parcel.writeInt(this.overallReferenceHeight)
        parcel.writeInt(this.availableStars)
        parcel.writeString(this.partImageTemplateWithoutSkinColor)
        parcel.writeString(this.partImageTemplateWithSkinColor)
        parcel.writeString(this.partImageTemplateWithSkinAndEyeColor)
        parcel.writeString(this.messageText)
        parcel.writeString(this.messageImageUrl)
        // Each element bean writes itself with its own writeToParcel and is read back with its
        // CREATOR, so the element classes must also keep their read and write orders in step.
        this.sortedPartPositions.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { bean -> bean.writeToParcel(parcel, flags) }
            }
        }
        parcel.writeString(this.inUseSkinTone)
        parcel.writeString(this.inUseEyeColor)
        this.studentAvatarDataMap.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                // Each entry is written as its key and then its value, which is the pair that
                // createFromParcel reads per entry.
                for ((key, value) in it) {
                    parcel.writeString(key)
                    value.writeToParcel(parcel, flags)
                }
            }
        }
        this.partGroupsMap.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                for ((key, value) in it) {
                    parcel.writeString(key)
                    value.writeToParcel(parcel, flags)
                }
            }
        }
        this.catalogSectionItemsMap.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                for ((key, value) in it) {
                    parcel.writeString(key)
                    value.writeToParcel(parcel, flags)
                }
            }
        }
        this.catalogSections.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { bean -> bean.writeToParcel(parcel, flags) }
            }
        }
        // Needs no presence flag: writeStringList records a null list, and createStringArrayList
        // reads it back as null.
        parcel.writeStringList(this.ownedPartGroupIds)
        parcel.writeStringList(this.inUsePartGroupIds)
        parcel.writeStringList(this.pendingPartGroupIds)
        // The pending colors are written last and must stay the last two reads in
        // createFromParcel.
        parcel.writeString(this.pendingSkinTone)
        parcel.writeString(this.pendingEyeColor)
    }
}
