/*
 * Holds the display data for one gallery entry: type enums, optional image data, text, an action
 * with string parameters, and stats and background lists. Every field has a default, so callers
 * set only what they know. Any unset type falls back to UNKNOWN, or NONE for the header button.
 */
package com.telsarex.onyourown.domain.student.model.gallery

import com.telsarex.onyourown.domain.student.model.gallery.backgrounds.GalleryBackgroundItem
import com.telsarex.onyourown.domain.student.model.gallery.stats.GalleryStatsItem

data class GalleryViewItem(
    val id: String = "",
    val requestId: String = "",
    val itemType: GalleryItemType = GalleryItemType.UNKNOWN,
    val buttonType: GalleryButtonType = GalleryButtonType.UNKNOWN,
    val headerButtonType: GalleryHeaderButtonType = GalleryHeaderButtonType.NONE,
    val sliderType: GallerySliderType = GallerySliderType.UNKNOWN,
    val galleryViewImageData: GalleryViewImageData? = null,
    val title: String = "",
    val subheader: String = "",
    var action: String = "",
    var actionParams: List<String> = emptyList(),
    var moreText: String = "",
    var badgeText: String = "",
    var iconName: String = "",
    val statsList: List<GalleryStatsItem> = emptyList(),
    val backgroundList: List<GalleryBackgroundItem> = emptyList(),
) {
    /**
     * Returns true only for FAZ_PROGRESS_MAP or WAZ_PROGRESS_MAP. The default NONE, and every
     * other header button type, gives false.
     */
    fun showHeaderButtonMapIcon(): Boolean {
        return headerButtonType == GalleryHeaderButtonType.FAZ_PROGRESS_MAP ||
            headerButtonType == GalleryHeaderButtonType.WAZ_PROGRESS_MAP
    }
}
