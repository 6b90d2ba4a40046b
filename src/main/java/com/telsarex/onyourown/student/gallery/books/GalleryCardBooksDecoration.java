package com.telsarex.onyourown.student.gallery.books;

import com.telsarex.onyourown.student.gallery.GallerySliderDecoration;

/**
 * Spaces the book cards of a gallery slider, as every slider is spaced.
 */
public class GalleryCardBooksDecoration extends GallerySliderDecoration {
}
