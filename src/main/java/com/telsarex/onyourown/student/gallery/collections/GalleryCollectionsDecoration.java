package com.telsarex.onyourown.student.gallery.collections;

import com.telsarex.onyourown.student.gallery.GallerySliderDecoration;

/**
 * Spaces the collections of a gallery slider, as every slider is spaced.
 */
public class GalleryCollectionsDecoration extends GallerySliderDecoration {
}
