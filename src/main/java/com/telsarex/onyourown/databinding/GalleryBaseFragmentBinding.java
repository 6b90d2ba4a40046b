/*
 * Binds the gallery base layout, a ConstraintLayout root with two FrameLayouts named for base and
 * overlay content, to public fields. inflate delegates to bind, which finds the base container and
 * then the overlay container. It throws a NullPointerException naming the first one not found.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class GalleryBaseFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout galleryBaseContent;

  /**
   * Looked up second, so its absence is reported only when the base container exists.
   */
  @NonNull
  public final FrameLayout galleryOverlayContent;

  private GalleryBaseFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout galleryBaseContent, @NonNull FrameLayout galleryOverlayContent) {
    this.rootView = rootView;
    this.galleryBaseContent = galleryBaseContent;
    this.galleryOverlayContent = galleryOverlayContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryBaseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryBaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. When it is true, the root is added below with
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.gallery_base_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryBaseFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each break reaches the throw with id set to the failing lookup, so the message names
    // gallery_overlay_content when only that child is absent.
    missingId: {
      id = R.id.gallery_base_content;
      FrameLayout galleryBaseContent = ViewBindings.findChildViewById(rootView, id);
      if (galleryBaseContent == null) {
        break missingId;
      }

      id = R.id.gallery_overlay_content;
      FrameLayout galleryOverlayContent = ViewBindings.findChildViewById(rootView, id);
      if (galleryOverlayContent == null) {
        break missingId;
      }

      return new GalleryBaseFragmentBinding((ConstraintLayout) rootView, galleryBaseContent,
          galleryOverlayContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
