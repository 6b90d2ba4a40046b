/*
 * Builds gallery screens without a server layout. The home gallery starts with the avatar, then
 * adds buttons in a fixed order, filtered by the student's activities. It ends with a backgrounds
 * row when the student has any backgrounds. The stats gallery turns each slider of the service's
 * counts into one stats row.
 */
package com.telsarex.onyourown.student.gallery.utils

import android.content.Context
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.domain.student.model.gallery.GalleryButtonType
import com.telsarex.onyourown.domain.student.model.gallery.GalleryItemType
import com.telsarex.onyourown.domain.student.model.gallery.GalleryView
import com.telsarex.onyourown.domain.student.model.gallery.GalleryViewItem
import com.telsarex.onyourown.domain.student.model.gallery.backgrounds.GalleryBackgroundItem
import com.telsarex.onyourown.domain.student.model.gallery.stats.GalleryAllStats

/**
 * The galleries built on the device: the home from the signed-in student (avatar, a button for each
 * of the student's activities that the gallery launches, the backgrounds), and the stats gallery
 * from the service's counts.
 */
object GalleryConfigUtils {

    @JvmStatic
    fun generateHomeGalleryItems(student: StudentBean, context: Context): GalleryView {
        val items = ArrayList<GalleryViewItem>()
        items.add(GalleryViewItem(id = "avatar", itemType = GalleryItemType.AVATAR))
        // Adds a button only when it has no activity key or the student has that activity. A keyed
        // button takes the student's title for the activity, with the string resource as fallback.
        // The icon name is built from the action, so "messages" looks up "gallery_home_messages".
        // A badge of 3 shows "3", while 0 or less shows no badge.
        fun button(action: String, titleRes: Int, activityKey: String?, badge: Int = 0) {
            // a button without an activity key is every student's
            if (activityKey == null || student.hasActivity(activityKey)) {
                items.add(
                    GalleryViewItem(
                        id = action,
                        itemType = GalleryItemType.BUTTON,
                        buttonType = GalleryButtonType.UNKNOWN,
                        title = if (activityKey == null) context.getString(titleRes) else student.getActivityTitle(activityKey, context.getString(titleRes)),
                        action = action,
                        iconName = "gallery_home_$action",
                        badgeText = if (badge > 0) badge.toString() else ""
                    )
                )
            }
        }
        button("avatar", R.string.gallery_home_avatar, "avatar")
        button("messages", R.string.gallery_home_messages, "message", student.totalMessages)
        button("badges", R.string.gallery_home_badges, null, student.totalBadges)
        button("dashboard", R.string.gallery_home_dashboard, null)
        button("donation", R.string.gallery_home_donation, "donation")
        button("star_zone", R.string.gallery_home_star_zone, "star zone")
        // A null list counts as empty, and then no backgrounds row is added.
        val backgrounds = student.backgroundsList.orEmpty()
        if (backgrounds.isNotEmpty()) {
            // A background is marked available only when the student's available list exists and
            // holds an entry with the same id. It is marked selected when its id matches the
            // student's current background.
            items.add(
                GalleryViewItem(
                    id = "backgrounds",
                    itemType = GalleryItemType.BACKGROUNDS,
                    title = context.getString(R.string.gallery_home_backgrounds),
                    backgroundList = backgrounds.map { bean ->
                        GalleryBackgroundItem(
                            bean.id, bean.lightImageName, bean.description, bean.cost,
                            student.availableBackgrounds?.any { it?.id == bean.id } == true,
                            student.background?.id == bean.id
                        )
                    }
                )
            )
        }
        return GalleryView(items)
    }

    @JvmStatic
    fun generateIntermediateStatsGalleryItems(galleryAllStats: GalleryAllStats?): GalleryView {
        // A null stats object or list gives an empty gallery. Each row's id is the slider header
        // prefixed with "stats_".
        return GalleryView(galleryAllStats?.galleryList.orEmpty().map { slider ->
            GalleryViewItem(id = "stats_" + slider.header, itemType = GalleryItemType.STATS, title = slider.header, statsList = slider.items)
        })
    }
}
