package com.telsarex.onyourown.student.gallery.stats;

import com.telsarex.onyourown.student.gallery.GallerySliderDecoration;

/**
 * Spaces the stats of a gallery slider, as every slider is spaced.
 */
public class GalleryStatsDecoration extends GallerySliderDecoration {
}
