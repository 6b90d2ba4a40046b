package com.telsarex.onyourown.student.gallery;

/**
 * Declares the entry point for injecting a GalleryBaseFragment.
 */
public interface GalleryBaseFragment_GeneratedInjector {
  void injectGalleryBaseFragment(GalleryBaseFragment galleryBaseFragment);
}
