package com.telsarex.onyourown.student.gallery.backgrounds;

import com.telsarex.onyourown.student.gallery.GallerySliderDecoration;

/**
 * Spaces the backgrounds of a gallery slider, as every slider is spaced.
 */
public class GalleryBackgroundsDecoration extends GallerySliderDecoration {
}
