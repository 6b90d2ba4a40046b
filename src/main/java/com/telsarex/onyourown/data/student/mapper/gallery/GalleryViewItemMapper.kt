package com.telsarex.onyourown.data.student.mapper.gallery

import com.telsarex.onyourown.data.student.model.gallery.GalleryViewItemResponse
import com.telsarex.onyourown.domain.student.model.gallery.GalleryButtonType
import com.telsarex.onyourown.domain.student.model.gallery.GalleryHeaderButtonType
import com.telsarex.onyourown.domain.student.model.gallery.GalleryItemType
import com.telsarex.onyourown.domain.student.model.gallery.GallerySliderType
import com.telsarex.onyourown.domain.student.model.gallery.GalleryViewImageData
import com.telsarex.onyourown.domain.student.model.gallery.GalleryViewItem

/**
 * As the old GalleryItemBean: the button type only on button rows, the slider type only on
 * sliders, the picture only on image rows; a button's type is also its action. The id joins the
 * request id and the header.
 */
class GalleryViewItemMapper {
    operator fun invoke(response: GalleryViewItemResponse): GalleryViewItem {
        val itemType = GalleryItemType.fromKey(response.itemType)
        val isButton = itemType == GalleryItemType.BUTTON || itemType == GalleryItemType.BUTTON_WITH_HEADER
        val buttonType = if (isButton) GalleryButtonType.fromKey(response.buttonType) else GalleryButtonType.UNKNOWN
        val requestId = response.requestId ?: ""
        val title = response.title ?: ""
        return GalleryViewItem(
            id = requestId + "_" + title,
            requestId = requestId,
            itemType = itemType,
            buttonType = buttonType,
            headerButtonType = GalleryHeaderButtonType.fromKey(response.headerButtonType),
            sliderType = if (itemType == GalleryItemType.SLIDER) GallerySliderType.fromKey(response.sliderType) else GallerySliderType.UNKNOWN,
            galleryViewImageData = if (itemType == GalleryItemType.IMAGE && response.imagePath != null) {
                GalleryViewImageData(response.imagePath, response.imageHeight ?: 0, response.imageWidth ?: 0)
            } else null,
            title = title,
            subheader = response.subheader ?: "",
            action = buttonType.key
        )
    }
}
