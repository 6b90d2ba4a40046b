package com.telsarex.onyourown.student.gallery.combined;

import com.telsarex.onyourown.student.gallery.GallerySliderDecoration;

/**
 * Spaces the book and collection cards of a gallery slider, as every slider is spaced.
 */
public class GalleryCardCombinedDecoration extends GallerySliderDecoration {
}
