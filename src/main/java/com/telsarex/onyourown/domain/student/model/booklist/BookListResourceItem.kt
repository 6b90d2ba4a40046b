/*
 * Holds the data for one book resource in a book list and flattens it into an Android Parcel and
 * back. writeToParcel writes every field in a fixed order, and Creator.createFromParcel reads them
 * in that same order, so both must change together. Lists and the activity map go out as a count
 * followed by their elements. The optional image options sit behind a 0/1 flag. Enums travel by
 * constant name. isAllActivitiesCompleted is derived from the activity map.
 */
package com.telsarex.onyourown.domain.student.model.booklist

import android.os.Parcel
import android.os.Parcelable
import com.telsarex.onyourown.domain.student.model.explorezone.bookimageoptions.BookImageOptions
import com.telsarex.onyourown.domain.student.model.gallery.GalleryHeaderButtonType

/**
 * Every constructor parameter has a default, so an empty instance can be built with no arguments.
 * The last four parameters override the header properties of BookListItem so that they travel in
 * the same parcel.
 */
data class BookListResourceItem(
    // basic data
    val kidsBookNum: String = "",
    val razBookId: String = "",
    val vocabTargetedAssignmentId: String = "",
    val studentAssignmentId: String = "",
    val razBookNumForDefaultUrl: Int = 0,
    val title: String = "",
    val subTitle: String = "",
    val metaData: String = "",
    val description: String = "",
    val isLandscape: Boolean = false,
    val annotation: String = "",
    val recordAllowed: Boolean = false,
    val recordUploadAllowed: Boolean = false,

    // page numbers
    val pageNumbers: MutableList<Int> = ArrayList(),
    val pageNumbersWithNotes: MutableList<Int> = ArrayList(),

    //UI values
    val showTitleFooter: Boolean = false,
    val isDoubleStarBook: Boolean = false,
    val isDoubleStarDebug: Boolean = false,
    val dueDays: String = "",
    val decorationText: String = "",
    val levelShape: String = "",
    val colorBackground: Int = 0,
    val colorBorder: Int = 0,

    // activities
    val activityBeanMap: LinkedHashMap<ResourceActivity.ActivityType, ResourceActivity> = LinkedHashMap(),

    // image options
    val bookImageOptions: BookImageOptions? = null,

    // other
    val isSavedOffline: Boolean = false,
    val useDefaultImageUrls: Boolean = false,
    val useDefaultNonBookImageUrls: Boolean = false,

    // instructional language settings
    val languageForDefaultUrl: Short = 0,

    // Favoriting
    val isFavoritingEnabled: Boolean = false,
    val isFavorited: Boolean = false,

    // Update the BaseClass with the Header values
    override val bookListItemType: String = "",
    override val groupName: String = "",
    override val groupSubname: String = "",
    override val groupButtonType: GalleryHeaderButtonType = GalleryHeaderButtonType.NONE
) : BookListItem(), Parcelable {

    /**
     * Returns a boolean indicating if all activities for this book are completed perfect
     */
    val isAllActivitiesCompleted: Boolean
        get() {
            // Stops at the first activity whose activityPerfect is false. If the map is empty, the
            // loop never runs and the getter returns true.
            for ((_, value) in activityBeanMap) {
                if (!value.activityPerfect) {
                    return false
                }
            }
            return true
        }

    // The write order here is the parcel's layout. Adding, removing or reordering a write without
    // the matching change in createFromParcel shifts every later read onto the wrong bytes.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(kidsBookNum)
        dest.writeString(razBookId)
        dest.writeString(vocabTargetedAssignmentId)
        dest.writeString(studentAssignmentId)
        dest.writeInt(razBookNumForDefaultUrl)
        dest.writeString(title)
        dest.writeString(subTitle)
        dest.writeString(metaData)
        dest.writeString(description)
        // Booleans are stored as ints, 1 or 0, and read back with != 0, so any non-zero int counts
        // as true.
        dest.writeInt(if (isLandscape) 1 else 0)
        dest.writeString(annotation)
        dest.writeInt(if (recordAllowed) 1 else 0)
        dest.writeInt(if (recordUploadAllowed) 1 else 0)
        // The size goes first so the reader knows how many ints follow. For example, pages [3, 5]
        // are written as 2, 3, 5, and an empty list is written as a lone 0.
        dest.writeInt(
            pageNumbers.size
        )
        for (page in pageNumbers) {
            dest.writeInt(page)
        }
        // copy over pageNumbersWithNotes
        dest.writeInt(
            pageNumbersWithNotes.size
        )
        for (page in pageNumbersWithNotes) {
            dest.writeInt(page)
        }
        dest.writeInt(if (showTitleFooter) 1 else 0)
        dest.writeInt(if (isDoubleStarBook) 1 else 0)
        dest.writeInt(if (isDoubleStarDebug) 1 else 0)
        dest.writeString(dueDays)
        dest.writeString(decorationText)
        dest.writeString(levelShape)
        dest.writeInt(colorBackground)
        dest.writeInt(colorBorder)

        // copy over activity beans
        dest.writeInt(activityBeanMap.size)
        // Each entry writes its key's enum name, then lets the value write its own fields.
        // Iterating the LinkedHashMap keeps insertion order, and the reader rebuilds the map in
        // that same order.
        for (entry in activityBeanMap.entries) {
            dest.writeString(entry.key.name)
            entry.value.writeToParcel(dest, flags)
        }
        // A leading 0 means no options follow; a 1 means the options' own fields come next. The
        // reader branches on this flag.
        if (bookImageOptions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            bookImageOptions?.writeToParcel(dest, flags)
        }
        dest.writeInt(if (isSavedOffline) 1 else 0)
        dest.writeInt(if (useDefaultImageUrls) 1 else 0)
        dest.writeInt(if (useDefaultNonBookImageUrls) 1 else 0)
        // The Short is widened to an Int for writing. The reader narrows it back with toShort, so
        // the value survives the round trip unchanged.
        dest.writeInt(languageForDefaultUrl.toInt())
        dest.writeInt(if (isFavoritingEnabled) 1 else 0)
        dest.writeInt(if (isFavorited) 1 else 0)

        // copy over BookListItem variables
        dest.writeString(bookListItemType)
        dest.writeString(groupName)
        dest.writeString(groupSubname)
        // The enum is stored by constant name. Renaming a constant makes older parcels fail in
        // valueOf when they are read.
        dest.writeString(groupButtonType.name)
    }

    // 0 marks the parcel as holding no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<BookListResourceItem> {
        override fun createFromParcel(source: Parcel): BookListResourceItem {
            // Build BookListItem info
            val kidsBookNum: String = source.readString()!!
            val razBookId: String = source.readString()!!
            val vocabTargetedAssignmentId: String = source.readString()!!
            val studentAssignmentId: String = source.readString()!!
            val razBookNumForDefaultUrl: Int = source.readInt()
            val title: String = source.readString()!!
            val subTitle: String = source.readString()!!
            val metaData: String = source.readString()!!
            val description: String = source.readString()!!
            val isLandscape: Boolean = source.readInt() != 0
            val annotation: String = source.readString()!!
            val recordAllowed: Boolean = source.readInt() != 0
            val recordUploadAllowed: Boolean = source.readInt() != 0
            // The same counter is reused for both page lists. Each list is allocated with its
            // exact length before its ints are read.
            var size: Int = source.readInt()
            val pageNumbers: MutableList<Int> = ArrayList(size)
            for (i in 0 until size) {
                pageNumbers.add(source.readInt())
            }
            size = source.readInt()
            val pageNumbersWithNotes: MutableList<Int> = ArrayList(size)
            for (i in 0 until size) {
                pageNumbersWithNotes.add(source.readInt())
            }
            val showTitleFooter = source.readInt() != 0
            val isDoubleStarBook = source.readInt() != 0
            val isDoubleStarDebug = source.readInt() != 0
            val dueDays: String = source.readString()!!
            val decorationText: String = source.readString()!!
            val levelShape: String = source.readString()!!
            val colorBackground: Int = source.readInt()
            val colorBorder: Int = source.readInt()

            // copy over activity beans
            var activityBeanMapSize = source.readInt()
            val activityBeanMap: LinkedHashMap<ResourceActivity.ActivityType, ResourceActivity> =
                LinkedHashMap(activityBeanMapSize)
            // The post-decrement compares the old value, so a count of 3 runs the body exactly
            // three times and a count of 0 skips it.
            while (activityBeanMapSize-- > 0) {
                val activityType =
                    ResourceActivity.ActivityType.valueOf(source.readString()!!)
                val activityBean: ResourceActivity =
                    ResourceActivity.CREATOR.createFromParcel(source)
                activityBeanMap[activityType] = activityBean
            }
            // Mirrors the presence flag written by writeToParcel: 0 yields null, and any other
            // value reads a full BookImageOptions.
            val bookImageOptions =
                if (0 == source.readInt()) null else BookImageOptions.CREATOR.createFromParcel(
                    source
                )
            val isSavedOffline = source.readInt() != 0
            val useDefaultImageUrls = source.readInt() != 0
            val useDefaultNonBookImageUrls = source.readInt() != 0
            // The Int written for the Short is narrowed back here.
            val languageForDefaultUrl = source.readInt().toShort()
            val isFavoritingEnabled = source.readInt() != 0
            val isFavorited = source.readInt() != 0

            // Get Base Booklist Model
            val bookListItemType = source.readString()!!
            val groupName = source.readString()!!
            val groupSubName = source.readString()!!
            // Reads the header enum by the name written last in writeToParcel.
            val groupButtonType = GalleryHeaderButtonType.valueOf(source.readString()!!)

            // Arguments are positional, so they must follow the constructor's parameter order
            // exactly. Two swapped same-typed values, such as the two page lists, would compile
            // but silently land in the wrong fields.
            return BookListResourceItem(
                kidsBookNum,
                razBookId,
                vocabTargetedAssignmentId,
                studentAssignmentId,
                razBookNumForDefaultUrl,
                title,
                subTitle,
                metaData,
                description,
                isLandscape,
                annotation,
                recordAllowed,
                recordUploadAllowed,
                pageNumbers,
                pageNumbersWithNotes,
                showTitleFooter,
                isDoubleStarBook,
                isDoubleStarDebug,
                dueDays,
                decorationText,
                levelShape,
                colorBackground,
                colorBorder,
                activityBeanMap,
                bookImageOptions,
                isSavedOffline,
                useDefaultImageUrls,
                useDefaultNonBookImageUrls,
                languageForDefaultUrl,
                isFavoritingEnabled,
                isFavorited,
                bookListItemType,
                groupName,
                groupSubName,
                groupButtonType
            )
        }

        /**
         * Required by Parcelable.Creator so the platform can allocate typed arrays for
         * unparcelling. The slots start as null.
         */
        override fun newArray(size: Int): Array<BookListResourceItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookListResourceItem> = Creator()
    }
}
