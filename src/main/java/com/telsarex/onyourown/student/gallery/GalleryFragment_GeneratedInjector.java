package com.telsarex.onyourown.student.gallery;

/**
 * Declares the entry point for injecting a GalleryFragment.
 */
public interface GalleryFragment_GeneratedInjector {
  void injectGalleryFragment(GalleryFragment galleryFragment);
}
