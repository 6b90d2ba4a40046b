package com.telsarex.onyourown.student.gallery.cardcollections;

import com.telsarex.onyourown.student.gallery.GallerySliderDecoration;

/**
 * Spaces the collection cards of a gallery slider, as every slider is spaced.
 */
public class GalleryCardCollectionsDecoration extends GallerySliderDecoration {
}
