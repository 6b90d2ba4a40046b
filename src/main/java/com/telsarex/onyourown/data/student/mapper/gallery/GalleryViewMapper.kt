/*
 * Turns a gallery response into a GalleryView. Each non-null row goes through
 * GalleryViewItemMapper, rows that cannot be shown are filtered out, and the alert goes through
 * AlertMessageMapper.
 */
package com.telsarex.onyourown.data.student.mapper.gallery

import com.telsarex.onyourown.data.student.mapper.explorezone.AlertMessageMapper
import com.telsarex.onyourown.data.student.model.gallery.GalleryViewResponse
import com.telsarex.onyourown.domain.student.model.gallery.GalleryButtonType
import com.telsarex.onyourown.domain.student.model.gallery.GalleryItemType
import com.telsarex.onyourown.domain.student.model.gallery.GallerySliderType
import com.telsarex.onyourown.domain.student.model.gallery.GalleryView

/**
 * Rows of an unknown type, and sliders or buttons of an unknown kind, are dropped, as the old
 * GalleryItemsListBean dropped them.
 */
class GalleryViewMapper(
    private val galleryViewItemMapper: GalleryViewItemMapper,
    private val alertMessageMapper: AlertMessageMapper
) {
    operator fun invoke(response: GalleryViewResponse): GalleryView {
        // Rows are mapped before filtering because the filter tests the enum types that the item
        // mapper resolves. For example, a SLIDER row whose slider key is not known gets
        // GallerySliderType.UNKNOWN and is dropped. A BUTTON_WITH_HEADER row with an unknown
        // button type is kept, since only plain BUTTON rows are tested.
        val items = response.galleryList.orEmpty().filterNotNull().map { galleryViewItemMapper(it) }.filter {
            it.itemType != GalleryItemType.UNKNOWN &&
                !(it.itemType == GalleryItemType.SLIDER && it.sliderType == GallerySliderType.UNKNOWN) &&
                !(it.itemType == GalleryItemType.BUTTON && it.buttonType == GalleryButtonType.UNKNOWN)
        }
        // The rows that are kept stay in server order.
        return GalleryView(items, alertMessageMapper(response.alertMessage))
    }
}
